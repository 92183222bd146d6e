/*
 * Stand-in for the news SDK's reward reply listener (com.yd.em.h5.OnRewardListener); the text
 * holds the reward, for example "+10 金币". Called on the main thread.
 */
package com.yd.em.h5;

public interface OnRewardListener {
    void success(String text);

    void failed();
}
