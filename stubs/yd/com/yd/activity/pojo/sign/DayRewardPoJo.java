/*
 * Stand-in for one day's sign-in reward (com.yd.activity.pojo.sign.DayRewardPoJo), for example "20".
 */
package com.yd.activity.pojo.sign;

public class DayRewardPoJo {
    public String reward;
}
