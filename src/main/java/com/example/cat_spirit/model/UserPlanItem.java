/*
 * Holds one record's note, time, amount and allow_release text behind getters.
 */
package com.example.cat_spirit.model;

/** One release or reward record; createtime is in seconds. */
public class UserPlanItem {
    private String note;
    /**
     * In seconds: multiply by 1000 before building a Date. OtcOrderInfo uses milliseconds.
     */
    private long createtime;
    private String money;
    private String allow_release;

    public String getNote() {
        return note;
    }

    public long getCreatetime() {
        return createtime;
    }

    public String getMoney() {
        return money;
    }

    public String getAllow_release() {
        return allow_release;
    }
}
