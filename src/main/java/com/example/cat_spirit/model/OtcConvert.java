package com.example.cat_spirit.model;

import java.math.BigDecimal;

/** An OTC amount converted: the coin quantity and the USDT amount. */
public class OtcConvert {
    private BigDecimal number;
    private BigDecimal amount;

    public BigDecimal getNumber() {
        return number;
    }

    public BigDecimal getAmount() {
        return amount;
    }
}
