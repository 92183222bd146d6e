/*
 * Stand-in for the news SDK's full-screen news page (com.yd.em.full.EmFullNewsActivity), which
 * NestedDelegate's header row opens: FullNewsDelegate on the whole screen, with the given styles.
 */
package com.yd.em.full;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.yd.em.EmConfig;
import com.yd.em.EmH5BarStyle;
import com.yd.em.EmTabStyle;
import com.yd.em.FullNewsDelegate;

public class EmFullNewsActivity extends AppCompatActivity {
    public static void launch(Context context, String locationId, EmH5BarStyle emH5BarStyle, EmTabStyle emTabStyle) {
        Intent intent = new Intent(context, EmFullNewsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("location_id", locationId);
        intent.putExtra("h5_bar_style", emH5BarStyle);
        intent.putExtra("tab_style", emTabStyle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        setContentView(content);
        FullNewsDelegate delegate = new FullNewsDelegate();
        delegate.setEmH5BarStyle((EmH5BarStyle) getIntent().getSerializableExtra("h5_bar_style"));
        delegate.setEmTabStyle((EmTabStyle) getIntent().getSerializableExtra("tab_style"));
        delegate.init(this, content, EmConfig.userId, getIntent().getStringExtra("location_id"), EmConfig.channelId, null);
    }
}
