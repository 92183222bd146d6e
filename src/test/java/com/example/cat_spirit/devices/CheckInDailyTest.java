/*
 * Signs in, opens CheckInDailyActivity and waits until its day count reads 3 and the task list
 * holds three rows before any check runs. One test checks in and reads the reloaded figures; the
 * other runs one task.
 */
package com.example.cat_spirit.devices;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.example.cat_spirit.R;
import com.example.cat_spirit.activity.CheckInDailyActivity;

import org.junit.Test;

/** CheckInDailyActivity: three days in a row, 0.5 HAI a day; three video tasks to do. */
public class CheckInDailyTest extends DevicesJobTest {
    private static final int TASKS = R.id.rv_task;

    private CheckInDailyActivity openCheckIn() throws Exception {
        signIn();
        CheckInDailyActivity checkIn = open(CheckInDailyActivity.class, new Intent());
        await(() -> text(checkIn, R.id.tv_check_in_day).equals("3") && rows(checkIn, TASKS) == 3);
        return checkIn;
    }

    @Test
    public void checkInAndTheFiguresReload() throws Exception {
        CheckInDailyActivity checkIn = openCheckIn();
        assertEquals("+0.5HAI", text(checkIn, R.id.tv_today_check_in));
        assertEquals("+6.5HAI", text(checkIn, R.id.tv_total_check_in));
        View button = checkIn.findViewById(R.id.check_in);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        await(() -> text(checkIn, R.id.tv_check_in_day).equals("4"));
        // The total grows by the daily 0.5, 6.5 + 0.5 = 7.0, while the day count goes from 3 to 4.
        assertEquals("+7.0HAI", text(checkIn, R.id.tv_total_check_in));
        assertEquals(View.INVISIBLE, button.getVisibility());
        // A second check-in the same day is refused.
        button.performClick();
        await(() -> "already checked in today".equals(toast()));
    }

    @Test
    public void aTaskToDoPlaysItsVideoAndIsDoneOnceRewarded() throws Exception {
        CheckInDailyActivity checkIn = openCheckIn();
        assertEquals(checkIn.getString(R.string.to_do), text(row(checkIn, TASKS, 1), R.id.tv_status));
        row(checkIn, TASKS, 1).performClick();
        // Only the tapped row changes: row 1 turns done after its reward while row 0 stays to do.
        await(() -> text(row(checkIn, TASKS, 1), R.id.tv_status).equals(checkIn.getString(R.string.done)));
        assertEquals(checkIn.getString(R.string.to_do), text(row(checkIn, TASKS, 0), R.id.tv_status));
    }
}
