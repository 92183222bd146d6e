package com.example.cat_spirit.model;

/** One community reward level and the performance (T) it needs. */
public class RewardsLevel {
    private String name;
    private String condition;

    public String getName() {
        return name;
    }

    public String getCondition() {
        return condition;
    }
}
