/*
 * Stand-in for the news SDK's entry to the task centre (com.yd.em.pojo.ImportFlowVo): the
 * channel, and the icon the detail page shows for icon types 1 to 4.
 */
package com.yd.em.pojo;

public class ImportFlowVo {
    public String appCode;
    public int iconType;
    public String iconUrl;
}
