/*
 * Stand-in for the task centre's user assets (com.yd.activity.pojo.AssetPoJo): gold, withdrawals
 * and vouchers, as texts.
 */
package com.yd.activity.pojo;

public class AssetPoJo {
    public String balance;
    public String withdrawNum;
    public String voucherNum;
}
