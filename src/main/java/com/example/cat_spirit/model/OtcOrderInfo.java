/*
 * A holder for one order row. The trader is nested as UserSimpleInfo and the coin as CoinDO, and
 * both are reached through getters with no setters.
 */
package com.example.cat_spirit.model;

import java.math.BigDecimal;

/** One of the user's OTC orders in the order list; createTime is in milliseconds. */
public class OtcOrderInfo {
    private String orderId;
    private String orderNum;
    private UserSimpleInfo userSimpleInfo;
    private long createTime;
    private CoinDO coinDO;
    private BigDecimal price;
    private BigDecimal amount;
    /**
     * true marks the seller side of the order.
     */
    private boolean blnSeller;

    public String getOrderId() {
        return orderId;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public UserSimpleInfo getUserSimpleInfo() {
        return userSimpleInfo;
    }

    public long getCreateTime() {
        return createTime;
    }

    public CoinDO getCoinDO() {
        return coinDO;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public boolean isBlnSeller() {
        return blnSeller;
    }

    /** The coin traded. */
    public static class CoinDO {
        /**
         * Read directly as a public field, not through a getter.
         */
        public String coin_name;
    }
}
