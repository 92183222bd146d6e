/*
 * Stand-in for one timed red packet (com.yd.activity.pojo.RedPackagePoJo): type 1 opens after a
 * rewarded video; the icons are image URLs.
 */
package com.yd.activity.pojo;

public class RedPackagePoJo {
    public boolean isOpen;
    public String openId;
    public String icon;
    public String iconOpen;
    public int type;
}
