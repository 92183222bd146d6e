/*
 * Stand-in for the news SDK's reward dialog data (com.yd.em.pojo.dialog.DialogRewardPoJo).
 */
package com.yd.em.pojo.dialog;

import com.yd.em.pojo.TaskAdPojo;

import java.io.Serializable;

public class DialogRewardPoJo implements Serializable {
    public int reward;
    public String tip;
    public TaskAdPojo adPoJo;
}
