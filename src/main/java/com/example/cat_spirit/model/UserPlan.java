package com.example.cat_spirit.model;

/** The user's HMODA plan: pledged, frozen, released, and yesterday's release. */
public class UserPlan {
    private String total;
    private String frozen;
    private String release;
    private String yesterday;

    public String getTotal() {
        return total;
    }

    public String getFrozen() {
        return frozen;
    }

    public String getRelease() {
        return release;
    }

    public String getYesterday() {
        return yesterday;
    }
}
