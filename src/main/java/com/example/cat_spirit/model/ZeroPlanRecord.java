package com.example.cat_spirit.model;

import java.math.BigDecimal;

/** One record of the zero plan: what, when, how much. */
public class ZeroPlanRecord {
    private String note;
    private String time;
    private BigDecimal money;

    public String getNote() {
        return note;
    }

    public String getTime() {
        return time;
    }

    public BigDecimal getMoney() {
        return money;
    }
}
