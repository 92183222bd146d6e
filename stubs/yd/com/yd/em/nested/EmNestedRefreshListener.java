/*
 * Stand-in for the news SDK's refresh listener (com.yd.em.nested.EmNestedRefreshListener).
 */
package com.yd.em.nested;

public interface EmNestedRefreshListener {
    void refreshSuccess();

    void refreshFailure();
}
