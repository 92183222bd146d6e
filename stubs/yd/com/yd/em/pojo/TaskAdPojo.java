/*
 * Stand-in for the ad that goes with a reading task's reward (the type of TaskPojo.taskAd).
 */
package com.yd.em.pojo;

import java.io.Serializable;

public class TaskAdPojo implements Serializable {
    public String nativeMedia;
    public String nativeTemplateMedia;
}
