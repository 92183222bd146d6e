/*
 * Robolectric tests of EmH5Activity's reading reward. Each test fills the EmApiHelper singleton
 * with a user, an import-flow record, a task and a reward text. It then starts the activity, waits
 * for the countdown view and sends one move event to the web view. After that it advances the main
 * looper by the task's costTime in seconds. Without an ad, the reward text appears as a toast and
 * the countdown hides. With a native ad, a fragment tagged em_reward appears, and its
 * DialogRewardPoJo argument holds the first number of the reward text, or 0, with the whole text
 * as tip.
 */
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
import com.yd.em.pojo.TaskAdPojo;
import com.yd.em.pojo.TaskPojo;
import com.yd.em.pojo.dialog.DialogRewardPoJo;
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
        // EmConfig.userId is static and outlives a test, so each test sets it itself.
        EmConfig.userId = "u1";
        ImportFlowVo importFlow = new ImportFlowVo();
        importFlow.iconType = 1;
        TaskPojo task = new TaskPojo();
        task.tips = "阅读2秒得金币";
        task.completeUrl = "https://example.com/complete?news=n1";
        // Two seconds here is matched by the two-second idleFor below.
        task.costTime = 2;
        EmApiHelper.getInstance().setImportFlow(importFlow);
        EmApiHelper.getInstance().setTask(task);
        EmApiHelper.getInstance().setRewardText("+10 金币");

        Application app = RuntimeEnvironment.getApplication();
        // launch only starts an intent, which Robolectric records instead of creating an activity.
        // The test builds the activity from that intent, so the URL reaches the activity through
        // launch's extras.
        EmH5Activity.launch(app, "https://example.com/news/n1", "home", "1", "n1");
        Intent intent = shadowOf(app).getNextStartedActivity();
        EmH5Activity activity = Robolectric.buildActivity(EmH5Activity.class, intent).setup().get();
        EmWebView webView = activity.findViewById(R.id.webView);
        // The shadow remembers the last URL handed to loadUrl, so this shows the activity loaded
        // the URL it was launched with.
        assertEquals("https://example.com/news/n1", shadowOf(webView).getLastLoadedUrl());

        View countDown = activity.findViewById(R.id.countDownView);
        Await.until(() -> countDown.getVisibility() == View.VISIBLE);
        long now = SystemClock.uptimeMillis();
        // The arguments are downTime, eventTime, action, x, y and metaState; a single ACTION_MOVE
        // at (10, 10) is sent before the clock moves.
        webView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 10, 0));
        // Runs the main-looper tasks due within the next two seconds, which is the task's
        // costTime.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The toast must show exactly the reward text set on the helper above.
        Await.until(() -> "+10 金币".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, countDown.getVisibility());
    }

    @Test
    public void aRewardWithAnAdGivesTheDialogTheFirstNumberOfItsText() throws Exception {
        // The text holds 10 and 3, and reward is 10, so the first number in the text is the one
        // taken.
        assertEquals(10, dialogReward("+10 金币，今日已读3篇").reward);
        // With no digit in the text, reward stays 0 and the tip is the whole text.
        DialogRewardPoJo noNumber = dialogReward("金币已到账");
        assertEquals(0, noNumber.reward);
        assertEquals("金币已到账", noNumber.tip);
    }

    /**
     * The same flow as the first test, but the task carries a native ad and a costTime of 1, and
     * the activity starts with no intent extras.
     */
    private static DialogRewardPoJo dialogReward(String text) throws Exception {
        EmConfig.userId = "u1";
        EmApiHelper.getInstance().setImportFlow(new ImportFlowVo());
        TaskPojo task = new TaskPojo();
        task.completeUrl = "https://example.com/complete?news=n2";
        task.costTime = 1;
        task.taskAd = new TaskAdPojo();
        task.taskAd.nativeMedia = "native";
        EmApiHelper.getInstance().setTask(task);
        EmApiHelper.getInstance().setRewardText(text);

        EmH5Activity activity = Robolectric.buildActivity(EmH5Activity.class).setup().get();
        View countDown = activity.findViewById(R.id.countDownView);
        Await.until(() -> countDown.getVisibility() == View.VISIBLE);
        long now = SystemClock.uptimeMillis();
        activity.findViewById(R.id.webView).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 10, 0));
        // One second matches this task's costTime of 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Await.until(() -> activity.getSupportFragmentManager().findFragmentByTag("em_reward") != null);
        // The key must be the one under which the activity stores the DialogRewardPoJo in the
        // fragment's arguments.
        return (DialogRewardPoJo) activity.getSupportFragmentManager().findFragmentByTag("em_reward")
                .requireArguments().getSerializable("jD$JJ&82R$#j.^Yx");
    }
}
