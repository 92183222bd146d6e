/*
 * Stand-in for SmartRefreshLayout 1.x's RefreshLayout (com.scwang.smartrefresh.layout.api): the type
 * the refresh and load-more listeners receive. The app's listeners read nothing from it.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
