package com.example.cat_spirit.model;

/** One record of the zero plan: what, when, how much. */
public class ZeroPlanRecord {
    private String note;
    private String time;
    private java.math.BigDecimal money;

    public String getNote() {
        return note;
    }

    public String getTime() {
        return time;
    }

    public java.math.BigDecimal getMoney() {
        return money;
    }
}
