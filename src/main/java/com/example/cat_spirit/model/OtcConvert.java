package com.example.cat_spirit.model;

/** An OTC amount converted: the coin quantity and the USDT amount. */
public class OtcConvert {
    private java.math.BigDecimal number;
    private java.math.BigDecimal amount;

    public java.math.BigDecimal getNumber() {
        return number;
    }

    public java.math.BigDecimal getAmount() {
        return amount;
    }
}
