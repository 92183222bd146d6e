/*
 * Stand-in for the news SDK's list page inside a scrolling host page
 * (com.yd.em.nested.EmNestedNewsFragment): EmEasyNewsFragment's list, which NestedDelegate can
 * refresh.
 */
package com.yd.em.nested;

import com.yd.em.EmH5BarStyle;
import com.yd.em.EmTextStyle;
import com.yd.em.full.EmEasyNewsFragment;

public class EmNestedNewsFragment extends EmEasyNewsFragment {
    public static EmNestedNewsFragment newInstance(String locationId, String catId, EmH5BarStyle emH5BarStyle, EmTextStyle emTextStyle) {
        EmNestedNewsFragment fragment = new EmNestedNewsFragment();
        fragment.setArguments(arguments(locationId, catId, emH5BarStyle, emTextStyle));
        return fragment;
    }

    public void refreshData(EmNestedRefreshListener listener) {
        if (loadNews()) {
            listener.refreshSuccess();
        } else {
            listener.refreshFailure();
        }
    }
}
