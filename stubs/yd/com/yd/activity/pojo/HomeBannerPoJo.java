/*
 * Stand-in for the task centre's banner (com.yd.activity.pojo.HomeBannerPoJo): one page per task.
 */
package com.yd.activity.pojo;

import java.util.List;

public class HomeBannerPoJo {
    public List<TaskPoJo> taskPoJos;
}
