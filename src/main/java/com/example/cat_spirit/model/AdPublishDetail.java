/*
 * Holds one advertisement's detail as private fields behind getters and setters that store and
 * return values unchanged. Price, the two single bounds and the totals are BigDecimal, which keeps
 * decimal amounts exact, while available, state and type stay as strings, and userDO links a
 * UserSimpleInfo. The fields match OtcInfo, except that OtcInfo also has id and createTime and
 * names its user field userSimpleInfo, so values copied between the two need that mapping.
 */
package com.example.cat_spirit.model;

import java.math.BigDecimal;

public class AdPublishDetail {

    private String available;
    private String currencyName;
    /**
     * Setters accept any BigDecimal, null included, and no check ties singleMinimum to
     * singleMaximum.
     */
    private BigDecimal price;
    private BigDecimal singleMaximum;
    private BigDecimal singleMinimum;
    private String state;
    private BigDecimal total;
    private BigDecimal totalNumber;
    private String tradeDesc;
    private String type;
    private UserSimpleInfo userDO;

    public String getAvailable() {
        return available;
    }

    public void setAvailable(String available) {
        this.available = available;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public BigDecimal getSingleMaximum() {
        return singleMaximum;
    }

    public void setSingleMaximum(BigDecimal singleMaximum) {
        this.singleMaximum = singleMaximum;
    }

    public BigDecimal getSingleMinimum() {
        return singleMinimum;
    }

    public void setSingleMinimum(BigDecimal singleMinimum) {
        this.singleMinimum = singleMinimum;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public BigDecimal getTotal() {
        return total;
    }

    public void setTotal(BigDecimal total) {
        this.total = total;
    }

    public BigDecimal getTotalNumber() {
        return totalNumber;
    }

    public void setTotalNumber(BigDecimal totalNumber) {
        this.totalNumber = totalNumber;
    }

    public String getTradeDesc() {
        return tradeDesc;
    }

    public void setTradeDesc(String tradeDesc) {
        this.tradeDesc = tradeDesc;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public UserSimpleInfo getUserDO() {
        return userDO;
    }

    public void setUserDO(UserSimpleInfo userDO) {
        this.userDO = userDO;
    }
}
