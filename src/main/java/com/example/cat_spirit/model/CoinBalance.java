package com.example.cat_spirit.model;

/** A coin's available balance. */
public class CoinBalance {
    private java.math.BigDecimal money;

    public java.math.BigDecimal getMoney() {
        return money;
    }
}
