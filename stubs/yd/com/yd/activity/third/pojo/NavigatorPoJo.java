/*
 * Stand-in for the task centre's entry data (com.yd.activity.third.pojo.NavigatorPoJo).
 */
package com.yd.activity.third.pojo;

public class NavigatorPoJo {
    private String channel;
    private String userId;
    private int type;
    private String marker;

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setMarker(String marker) {
        this.marker = marker;
    }

    @Override
    public String toString() {
        return "channel " + channel + ", user " + userId + ", type " + type + ", marker " + marker;
    }
}
