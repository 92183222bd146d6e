/*
 * Holds one coin's price snapshot behind plain accessors, with last and vol as strings and
 * riseRate as a double.
 */
package com.example.cat_spirit.model;

public class CoinPrice {

    private int coin_id;
    private String last;
    private String vol;
    /**
     * A double, unlike the string fields, so it carries binary floating-point rounding and is 0.0
     * until set.
     */
    private double riseRate;

    public int getCoin_id() {
        return coin_id;
    }

    public void setCoin_id(int coin_id) {
        this.coin_id = coin_id;
    }

    public String getLast() {
        return last;
    }

    public void setLast(String last) {
        this.last = last;
    }

    public double getRiseRate() {
        return riseRate;
    }

    public void setRiseRate(double riseRate) {
        this.riseRate = riseRate;
    }

    public String getVol() {
        return vol;
    }

    public void setVol(String vol) {
        this.vol = vol;
    }
}
