/*
 * Stand-in for a named group of tasks (com.yd.activity.pojo.TaskTeamPoJo): one row each.
 */
package com.yd.activity.pojo;

import java.util.List;

public class TaskTeamPoJo {
    public String name;
    public List<TaskPoJo> tasks;
}
