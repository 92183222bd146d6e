package com.yd.em.h5;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.example.cat_spirit.Await;
import com.yd.em.EmConfig;
import com.yd.em.R;
import com.yd.em.pojo.ImportFlowVo;
import com.yd.em.pojo.TaskPojo;
import com.yd.em.rest.EmApiHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class EmH5ActivityTest {
    @Test
    public void loadsItsUrlAndReportsTheRewardWhenTheCountdownEnds() throws Exception {
        EmConfig.userId = "u1";
        ImportFlowVo importFlow = new ImportFlowVo();
        importFlow.iconType = 1;
        TaskPojo task = new TaskPojo();
        task.tips = "阅读2秒得金币";
        task.completeUrl = "https://example.com/complete?news=n1";
        task.costTime = 2;
        EmApiHelper.getInstance().setImportFlow(importFlow);
        EmApiHelper.getInstance().setTask(task);
        EmApiHelper.getInstance().setRewardText("+10 金币");

        Application app = RuntimeEnvironment.getApplication();
        EmH5Activity.launch(app, "https://example.com/news/n1", "home", "1", "n1");
        Intent intent = shadowOf(app).getNextStartedActivity();
        EmH5Activity activity = Robolectric.buildActivity(EmH5Activity.class, intent).setup().get();
        EmWebView webView = activity.findViewById(R.id.webView);
        assertEquals("https://example.com/news/n1", shadowOf(webView).getLastLoadedUrl());

        View countDown = activity.findViewById(R.id.countDownView);
        Await.until(() -> countDown.getVisibility() == View.VISIBLE);
        long now = SystemClock.uptimeMillis();
        webView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Await.until(() -> "+10 金币".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, countDown.getVisibility());
    }
}
