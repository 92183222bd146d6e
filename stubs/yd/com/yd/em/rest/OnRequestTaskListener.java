/*
 * Stand-in for the news SDK's reply listener (com.yd.em.rest.OnRequestTaskListener); called on
 * the main thread.
 */
package com.yd.em.rest;

import com.yd.em.pojo.TaskPojo;

public interface OnRequestTaskListener {
    void success(TaskPojo pojo);

    void failed();
}
