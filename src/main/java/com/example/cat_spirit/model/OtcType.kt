/*
 * Two-constant enum; declaration order gives BUY ordinal 0 and SELL ordinal 1.
 */
package com.example.cat_spirit.model

/**
 * 场外交易类型：BUY=买入, SELL=卖出。
 */
enum class OtcType {
    BUY,
    SELL
}
