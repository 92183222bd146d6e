package com.example.cat_spirit.shop;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.cat_spirit.JobTest;
import com.example.cat_spirit.R;

import java.util.List;

/** What the shop's tests share: the screen's list, its rows, and waiting for replies that change nothing. */
abstract class ShopJobTest extends JobTest {

    /** The data of the screen's mRecyclerView. */
    @SuppressWarnings("unchecked")
    static <T> List<T> rows(Activity activity) {
        return ((BaseQuickAdapter<T, ?>) ((RecyclerView) activity.findViewById(R.id.mRecyclerView)).getAdapter()).getData();
    }

    /** The bound row at a position of the screen's mRecyclerView. */
    static View row(Activity activity, int position) {
        return ((RecyclerView) activity.findViewById(R.id.mRecyclerView)).getChildAt(position);
    }

    /** Taps the visible TextView that shows the text, anywhere under root. */
    static boolean tap(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root.performClick();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (tap(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
