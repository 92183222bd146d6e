package com.example.cat_spirit.model;

/** One OTC order: number, side, time (milliseconds), price, coin quantity and USDT amount. */
public class OtcOrderDetail {
    private String orderNum;
    private boolean blnSeller;
    private long createTime;
    private java.math.BigDecimal price;
    private java.math.BigDecimal total;
    private java.math.BigDecimal amount;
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

    public java.math.BigDecimal getPrice() {
        return price;
    }

    public java.math.BigDecimal getTotal() {
        return total;
    }

    public java.math.BigDecimal getAmount() {
        return amount;
    }

    public String getCurrencyName() {
        return currencyName;
    }
}
