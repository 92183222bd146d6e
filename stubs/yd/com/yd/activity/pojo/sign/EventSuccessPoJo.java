/*
 * Stand-in for a red packet draw result (com.yd.activity.pojo.sign.EventSuccessPoJo): the
 * milliseconds until the next packets.
 */
package com.yd.activity.pojo.sign;

import java.io.Serializable;

public class EventSuccessPoJo implements Serializable {
    public long time;
}
