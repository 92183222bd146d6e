/*
 * Stand-in for one task of the task centre (com.yd.activity.pojo.TaskPoJo); the rows show its
 * name.
 */
package com.yd.activity.pojo;

public class TaskPoJo {
    public String taskId;
    public int taskType;
    public String name;
}
