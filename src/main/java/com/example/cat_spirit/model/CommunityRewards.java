/*
 * Groups a list of RewardsLevel entries with two running totals kept as strings, exposed through
 * plain getters and setters.
 */
package com.example.cat_spirit.model;

import java.util.List;

@SuppressWarnings("all")
public class CommunityRewards {

    /**
     * Null until setLevels is called; the setter keeps the caller's list itself, so later changes
     * to that list show through getLevels.
     */
    private List<RewardsLevel> levels;
    private String releaseAmount; //  累计释放
    private String performance;  // 累计业绩

    public List<RewardsLevel> getLevels() {
        return levels;
    }

    public void setLevels(List<RewardsLevel> levels) {
        this.levels = levels;
    }

    public String getReleaseAmount() {
        return releaseAmount;
    }

    public void setReleaseAmount(String releaseAmount) {
        this.releaseAmount = releaseAmount;
    }

    public String getPerformance() {
        return performance;
    }

    public void setPerformance(String performance) {
        this.performance = performance;
    }
}
