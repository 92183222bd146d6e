/*
 * Stand-in for an ad of the ad service (com.yd.activity.pojo.ad.AdPoJo), which is not rebuilt:
 * handed to the rewarded video as it is.
 */
package com.yd.activity.pojo.ad;

public class AdPoJo {
}
