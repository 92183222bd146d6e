/*
 * Stand-in for the news SDK's reply listener (com.yd.em.rest.OnRequestImportFlowListener); called on
 * the main thread.
 */
package com.yd.em.rest;

import com.yd.em.pojo.ImportFlowVo;

public interface OnRequestImportFlowListener {
    void success(ImportFlowVo pojo);

    void failed();
}
