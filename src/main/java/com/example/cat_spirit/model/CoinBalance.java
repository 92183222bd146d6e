/*
 * Holds one BigDecimal amount, read through a getter.
 */
package com.example.cat_spirit.model;

import java.math.BigDecimal;

/** A coin's available balance. */
public class CoinBalance {
    private BigDecimal money;

    public BigDecimal getMoney() {
        return money;
    }
}
