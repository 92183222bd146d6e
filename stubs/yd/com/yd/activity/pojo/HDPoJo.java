/*
 * Stand-in for the task centre's page data (com.yd.activity.pojo.HDPoJo), which
 * ActivityTaskAdapter.setData lays out. type 1 is the bus page, 2 and 3 the money pages, 0 has
 * no notice or sign-in row.
 */
package com.yd.activity.pojo;

import com.yd.activity.pojo.ad.AdPoJo;
import com.yd.activity.pojo.sign.SignInPoJo;

import java.util.List;

public class HDPoJo {
    public int type;
    public AdPoJo adPoJo;
    public AssetPoJo assetPoJo;
    public SignInPoJo signInPoJo;
    public TimeRewardPoJo timeRewardPoJo;
    public List<TaskPoJo> iconTaskPoJos;
    public List<TaskTeamPoJo> taskTeamPoJos;
}
