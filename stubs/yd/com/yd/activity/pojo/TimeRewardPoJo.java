/*
 * Stand-in for the timed red packets (com.yd.activity.pojo.TimeRewardPoJo): the packets, and the
 * milliseconds until the next ones once all are open.
 */
package com.yd.activity.pojo;

import com.yd.activity.pojo.ad.AdPoJo;

import java.util.List;

public class TimeRewardPoJo {
    public List<RedPackagePoJo> redPackagePoJos;
    public boolean openAll;
    public long time;
    public AdPoJo adPoJo;
}
