/*
 * Stand-in for the news SDK's reply listener (com.yd.em.rest.OnRequestCatListener); called on
 * the main thread.
 */
package com.yd.em.rest;

import com.yd.em.pojo.CatPojo;

import java.util.List;

public interface OnRequestCatListener {
    void success(List<CatPojo> catList);

    void failed();
}
