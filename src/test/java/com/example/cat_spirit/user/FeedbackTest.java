/*
 * Sends feedback from the feedback screen and reads it back in the feedback list. The sending test
 * types into the title and content fields, tries incomplete forms, and then follows the screen's
 * right-hand button to the list to find its feedback first. The list test checks the screen title,
 * the paged rows and the reply text built from a format string.
 */
package com.example.cat_spirit.user;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.example.cat_spirit.R;
import com.example.cat_spirit.activity.FeedbackListActivity;
import com.example.cat_spirit.activity.UserFeedBackActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** UserFeedBackActivity and FeedbackListActivity: send feedback, read it with the replies. */
public class FeedbackTest extends UserJobTest {

    @Test
    public void sendsFeedbackWithTitleAndContentOnly() throws Exception {
        signIn();
        Activity feedback = open(UserFeedBackActivity.class, null);
        type(feedback, R.id.et_title, "Withdraw");
        // Title alone and content alone are each tried, and neither may start a request.
        click(feedback, R.id.but);
        type(feedback, R.id.et_title, "");
        type(feedback, R.id.et_content, "It is slow.");
        click(feedback, R.id.but);
        // nothing was sent: no request started its loading dialog
        assertNull(ShadowDialog.getLatestDialog());
        type(feedback, R.id.et_title, "Withdraw");
        click(feedback, R.id.but);
        await(() -> "success".equals(toast()));
        // After success both fields are cleared.
        assertEquals("", text(feedback, R.id.et_title) + text(feedback, R.id.et_content));
        click(feedback, R.id.tv_right);
        Activity list = next(feedback, FeedbackListActivity.class);
        // The new entry makes four, and it is listed first.
        await(() -> count(list) == 4);
        assertEquals("Withdraw", rows(list, R.id.tv_title).get(0));
        assertEquals("It is slow.", rows(list, R.id.tv_content).get(0));
    }

    @Test
    public void theListHasItsOwnTitleShowsRepliesAndLoadsMore() throws Exception {
        signIn();
        Activity list = open(FeedbackListActivity.class, null);
        assertEquals(string(R.string.string_fankui_liebiao), text(list, R.id.tv_title));
        // the third comes with the second page
        await(() -> count(list) == 3);
        assertEquals(asList("Slow wallet", "Device not shown"), rows(list, R.id.tv_title));
        String reply = string(R.string.string_kefu_huifu_1);
        // Each reply is put into the same format string; feedback with no reply gets the no-reply
        // text in its place.
        assertEquals(asList(String.format(reply, "Fixed in the next update."),
                String.format(reply, string(R.string.string_zanwu_huifu))), rows(list, R.id.tv_reply));
        assertEquals("2024-05-03 10:00:00", rows(list, R.id.tv_time).get(0));
    }
}
