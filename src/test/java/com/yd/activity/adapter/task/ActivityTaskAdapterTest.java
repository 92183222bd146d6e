/*
 * Tests the task page adapter by binding a built HDPoJo into a real RecyclerView and reading each
 * row's holder. The fixed rows come first: head, notice, sign-in, red package and icon tasks,
 * followed by one row per task team. Other tests show which rows stay when parts of the data are
 * null. A tap on the sign-in button updates the sign-in row asynchronously, and the test lays the
 * list out again while polling.
 */
package com.yd.activity.adapter.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.cat_spirit.Await;
import com.yd.activity.R;
import com.yd.activity.adapter.task.holder.HeadViewHolder;
import com.yd.activity.adapter.task.holder.IconViewHolder;
import com.yd.activity.adapter.task.holder.NoticeViewHolder;
import com.yd.activity.adapter.task.holder.RedPackageViewHolder;
import com.yd.activity.adapter.task.holder.SignInViewHolder;
import com.yd.activity.adapter.task.holder.TaskContainerViewHolder;
import com.yd.activity.pojo.AssetPoJo;
import com.yd.activity.pojo.HDPoJo;
import com.yd.activity.pojo.NoticePoJo;
import com.yd.activity.pojo.RedPackagePoJo;
import com.yd.activity.pojo.TaskPoJo;
import com.yd.activity.pojo.TaskTeamPoJo;
import com.yd.activity.pojo.TimeRewardPoJo;
import com.yd.activity.pojo.sign.DayRewardPoJo;
import com.yd.activity.pojo.sign.SignInPoJo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivityTaskAdapterTest {
    @Test
    public void laysOutEveryRowAndASignInTapUpdatesTheSignInRow() throws Exception {
        // The list is hosted by a plain AppCompatActivity but never attached to its window;
        // measure and layout are called directly.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // With no item animator, updating the sign-in row rebinds it without an animation step, so
        // the poll below sees the new texts once the list is laid out.
        list.setItemAnimator(null);
        ActivityTaskAdapter adapter = new ActivityTaskAdapter();
        list.setAdapter(adapter);
        NoticePoJo notice = new NoticePoJo();
        notice.content = "签到7天可领大奖";
        adapter.setData(page());
        // Notices are set separately from the page data and fill row 1.
        adapter.setNoticeData(Collections.singletonList(notice));
        layOut(list);

        // Seven rows: head, notice, sign-in, red package, icons, and one row for each of the two
        // teams.
        assertEquals(7, adapter.getItemCount());
        assertTrue(list.findViewHolderForAdapterPosition(0) instanceof HeadViewHolder);
        NoticeViewHolder notices = (NoticeViewHolder) list.findViewHolderForAdapterPosition(1);
        assertEquals("签到7天可领大奖", ((TextView) ((LinearLayout) notices.itemView).getChildAt(0)).getText().toString());
        SignInViewHolder sign = (SignInViewHolder) list.findViewHolderForAdapterPosition(2);
        // The check-in count is 2, so the tip shows the reward at index 2, the third day: 3 × 10 =
        // 30.
        assertEquals("今日签到 +30 金币", sign.tipTextView.getText().toString());
        // Progress is the check-in count over the number of day rewards, 2/7.
        assertEquals("2/7", sign.progressTextView.getText().toString());
        assertEquals(2, ((RedPackageViewHolder) list.findViewHolderForAdapterPosition(3)).listLinearLayout.getChildCount());
        assertEquals(3, ((LinearLayout) list.findViewHolderForAdapterPosition(4).itemView).getChildCount());
        assertTrue(list.findViewHolderForAdapterPosition(4) instanceof IconViewHolder);
        for (int team = 0; team < 2; team++) {
            TaskContainerViewHolder row = (TaskContainerViewHolder) list.findViewHolderForAdapterPosition(5 + team);
            assertEquals("团队" + team, row.titleTextView.getText().toString());
            assertEquals(2, ((LinearLayout) row.itemView.findViewById(R.id.hd_team_list)).getChildCount());
        }

        sign.signInButton.performClick();
        Await.until(() -> {
            layOut(list);
            // Layout is redone on every poll, because the updated row is only rebound on layout.
            return "3/7".equals(signRow(list).progressTextView.getText().toString());
        });
        // After signing in the count is 3, so the tip moves to tomorrow's reward at index 3: 4 ×
        // 10 = 40. The button is disabled.
        assertEquals("明日签到 +40 金币", signRow(list).tipTextView.getText().toString());
        assertFalse(signRow(list).signInButton.isEnabled());
    }

    @Test
    public void aFinishedRunNotYetSignedInTodayAsksForTodaysSignIn() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        ActivityTaskAdapter adapter = new ActivityTaskAdapter();
        list.setAdapter(adapter);
        HDPoJo page = page();
        // All 7 days are done, so the tip asks for today's sign-in without naming an amount.
        page.signInPoJo.checkInDays = 7;
        adapter.setData(page);
        layOut(list);

        assertEquals("今日签到得金币", signRow(list).tipTextView.getText().toString());
    }

    @Test
    public void teamRowsFollowTheFixedRowsWhenTheTimeRewardIsMissing() {
        HDPoJo page = page();
        page.timeRewardPoJo = null;
        RecyclerView list = listOf(page);

        // Even with no time reward the count stays 7, and the teams are still at positions 5 and
        // 6.
        assertEquals(7, list.getAdapter().getItemCount());
        for (int team = 0; team < 2; team++) {
            TaskContainerViewHolder row = (TaskContainerViewHolder) list.findViewHolderForAdapterPosition(5 + team);
            assertEquals("团队" + team, row.titleTextView.getText().toString());
        }
    }

    @Test
    public void aPageWithoutSignInDataStillShowsItsIconTasksAndTeams() {
        HDPoJo page = page();
        page.signInPoJo = null;
        RecyclerView list = listOf(page);

        // Even without sign-in data, the icon row stays at position 4 and the first team at 5.
        assertEquals(3, ((LinearLayout) list.findViewHolderForAdapterPosition(4).itemView).getChildCount());
        TaskContainerViewHolder row = (TaskContainerViewHolder) list.findViewHolderForAdapterPosition(5);
        assertEquals("团队0", row.titleTextView.getText().toString());
        assertEquals(2, ((LinearLayout) row.itemView.findViewById(R.id.hd_team_list)).getChildCount());
    }

    /**
     * Builds and lays out the list like the first test, but keeps the default item animator.
     */
    private static RecyclerView listOf(HDPoJo page) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        ActivityTaskAdapter adapter = new ActivityTaskAdapter();
        list.setAdapter(adapter);
        adapter.setData(page);
        layOut(list);
        return list;
    }

    /**
     * The sign-in row is always at position 2. It is fetched again after each layout because its
     * holder can change.
     */
    private static SignInViewHolder signRow(RecyclerView list) {
        return (SignInViewHolder) list.findViewHolderForAdapterPosition(2);
    }

    /**
     * 20000 pixels is tall enough for all seven rows to be laid out.
     * findViewHolderForAdapterPosition only returns holders for rows that are laid out.
     */
    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
    }

    /**
     * The page has 2 of 7 days signed in with day rewards of 10 to 70, two red packages, three
     * icon tasks and two teams with two tasks each.
     */
    private static HDPoJo page() {
        HDPoJo page = new HDPoJo();
        page.type = 1;
        page.assetPoJo = new AssetPoJo();
        page.assetPoJo.balance = "1200";
        page.signInPoJo = new SignInPoJo();
        page.signInPoJo.type = 1;
        page.signInPoJo.checkInDays = 2;
        page.signInPoJo.dayRewardPoJos = new ArrayList<>();
        for (int day = 1; day <= 7; day++) {
            DayRewardPoJo reward = new DayRewardPoJo();
            reward.reward = String.valueOf(day * 10);
            page.signInPoJo.dayRewardPoJos.add(reward);
        }
        page.timeRewardPoJo = new TimeRewardPoJo();
        page.timeRewardPoJo.redPackagePoJos = Arrays.asList(new RedPackagePoJo(), new RedPackagePoJo());
        page.iconTaskPoJos = tasks(3);
        page.taskTeamPoJos = new ArrayList<>();
        for (int team = 0; team < 2; team++) {
            TaskTeamPoJo taskTeam = new TaskTeamPoJo();
            taskTeam.name = "团队" + team;
            taskTeam.tasks = tasks(2);
            page.taskTeamPoJos.add(taskTeam);
        }
        return page;
    }

    /**
     * Tasks are numbered from 0, with ids "t0", "t1", … and names "任务0", "任务1", ….
     */
    private static List<TaskPoJo> tasks(int count) {
        List<TaskPoJo> tasks = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            TaskPoJo task = new TaskPoJo();
            task.taskId = "t" + i;
            task.name = "任务" + i;
            tasks.add(task);
        }
        return tasks;
    }
}
