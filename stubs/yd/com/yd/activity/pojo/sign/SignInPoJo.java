/*
 * Stand-in for the sign-in state (com.yd.activity.pojo.sign.SignInPoJo): type 1 is the progress
 * layout, 2 the seven round slots; checkInMult means a double reward by video is pending.
 */
package com.yd.activity.pojo.sign;

import com.yd.activity.pojo.ad.AdPoJo;

import java.util.List;

public class SignInPoJo {
    public int type;
    public String tip;
    public int checkInDays;
    public boolean checkInMult;
    public boolean checkInToday;
    public boolean checkInAuto;
    public List<DayRewardPoJo> dayRewardPoJos;
    public AdPoJo adPoJo;
    public String callback;
    public String uuid;
}
