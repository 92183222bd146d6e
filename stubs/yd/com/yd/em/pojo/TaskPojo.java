/*
 * Stand-in for the news SDK's reading task (com.yd.em.pojo.TaskPojo): read for costTime seconds
 * (pausing after scrollTime seconds without a touch), then completeUrl reports the reward.
 */
package com.yd.em.pojo;

public class TaskPojo {
    public int tipType;
    public String tips;
    public String icon;
    public String completeUrl;
    public int costTime;
    public int scrollTime;
    /** The ad shown with the reward; without one the reward is a toast. */
    public TaskAdPojo taskAd;
}
