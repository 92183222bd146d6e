/*
 * A holder for one order. Each field is returned by a getter, with no setter or conversion.
 */
package com.example.cat_spirit.model;

import java.math.BigDecimal;

/** One OTC order: number, side, time (milliseconds), price, coin quantity and USDT amount. */
public class OtcOrderDetail {
    private String orderNum;
    private boolean blnSeller;
    /**
     * Milliseconds since the epoch, so it can go straight into a Date without scaling.
     */
    private long createTime;
    private BigDecimal price;
    private BigDecimal total;
    private BigDecimal amount;
    private String currencyName;

    public String getOrderNum() {
        return orderNum;
    }

    public boolean isBlnSeller() {
        return blnSeller;
    }

    public long getCreateTime() {
        return createTime;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public BigDecimal getTotal() {
        return total;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public String getCurrencyName() {
        return currencyName;
    }
}
