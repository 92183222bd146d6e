/*
 * Holds a sign-in flag plus three values kept as strings, with plain getters and setters.
 */
package com.example.cat_spirit.model;

/**
 * 签到实体
 */
@SuppressWarnings("all")
public class CheckIn {

    /**
     * A primitive boolean, so it is false until set.
     */
    private boolean is_sign;
    private String day_gain;  // 今日收益
    private String amount_gain; // 累计收益
    private String continuous_sign; // 连续签到

    /**
     * Bean-style getter for the boolean field is_sign, which is why the prefix is doubled.
     */
    public boolean isIs_sign() {
        return is_sign;
    }

    public void setIs_sign(boolean is_sign) {
        this.is_sign = is_sign;
    }

    public String getDay_gain() {
        return day_gain;
    }

    public void setDay_gain(String day_gain) {
        this.day_gain = day_gain;
    }

    public String getAmount_gain() {
        return amount_gain;
    }

    public void setAmount_gain(String amount_gain) {
        this.amount_gain = amount_gain;
    }

    public String getContinuous_sign() {
        return continuous_sign;
    }

    public void setContinuous_sign(String continuous_sign) {
        this.continuous_sign = continuous_sign;
    }
}
