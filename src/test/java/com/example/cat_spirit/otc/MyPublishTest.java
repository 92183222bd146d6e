/*
 * Tests the owner's advert list and the advert detail. Rows show state, type and dealt progress.
 * Pull-down refreshes the first page of 20, and pull-up appends the next. Revoking from the detail
 * finishes it, and the row turns to cancelled once the list resumes.
 */
package com.example.cat_spirit.otc;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.example.cat_spirit.R;
import com.example.cat_spirit.activity.MyPublishActivity;
import com.example.cat_spirit.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** MyPublishActivity (my adverts, refresh, load more) and AdDetailActivity (the detail, revoke). */
public class MyPublishTest extends OtcJobTest {

    @Test
    public void myAdvertsWithStateAndProgressRefreshAndLoadMore() throws Exception {
        Activity mine = menu(R.id.tv_my_publish);
        // The token saved once the menu has opened the list is used to add adverts for the same
        // account.
        String token = SpUtils.getToken();
        RecyclerView adverts = mine.findViewById(R.id.rv_publish);
        await(() -> count(adverts) == 2);
        View revoked = row(adverts, 0);
        assertEquals("6", text(revoked, R.id.tv_name));
        assertEquals(mine.getString(R.string.cancelled), text(revoked, R.id.tv_status));
        assertEquals(mine.getString(R.string.buy), text(revoked, R.id.tv_coin_hint));
        View selling = row(adverts, 1);
        assertEquals(mine.getString(R.string.announcing), text(selling, R.id.tv_status));
        // 200 of 500 dealt.
        assertEquals("200HMODA", text(selling, R.id.tv_deal_amount));
        // Progress is dealt over total: 200 / 500 = 40%, shown both as text and as the bar's
        // value.
        assertEquals("40%", text(selling, R.id.tv_progress));
        assertEquals(40, ((ProgressBar) selling.findViewById(R.id.pb_deal)).getProgress());

        // 19 more adverts plus the 2 existing make 21, one more than a page of 20.
        for (int i = 0; i < 19; i++) {
            call("/java_api/advertisementApp/add", token, "password", PAY_PASSWORD, "type", "BUY", "total", "10",
                    "price", "0.5", "singleMinimum", "1", "singleMaximum", "5");
        }
        View refresh = mine.findViewById(R.id.refresh);
        // Pulling down reloads page one, which holds 20, and pulling up then appends the one
        // advert left over on the second page.
        pull(refresh, adverts, 400);
        await(() -> count(adverts) == 20);
        pull(refresh, adverts, -400);
        await(() -> count(adverts) == 21);
        assertEquals("5", text(row(adverts, 20), R.id.tv_name));
    }

    @Test
    public void theDetailThenRevokeChangesTheStateAndHidesTheButton() throws Exception {
        signIn();
        ActivityController<MyPublishActivity> list = Robolectric.buildActivity(MyPublishActivity.class).setup();
        RecyclerView adverts = list.get().findViewById(R.id.rv_publish);
        await(() -> count(adverts) == 2);
        row(adverts, 1).performClick();
        Activity detail = open(started(list.get()));
        // Waiting on the price shows the detail reply has been bound before the other fields are
        // read.
        await(() -> text(detail, R.id.et_price).equals("0.55"));
        assertEquals(detail.getString(R.string.sell), text(detail, R.id.tv_type));
        assertEquals("HMODA", text(detail, R.id.tv_coin));
        assertEquals("500", text(detail, R.id.et_number));
        assertEquals("10", text(detail, R.id.et_min_money));
        assertEquals("100", text(detail, R.id.et_max_money));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_cancel).getVisibility());
        detail.findViewById(R.id.tv_cancel).performClick();
        // Revoking succeeds when the detail finishes itself and shows the cancel_success toast.
        await(detail::isFinishing);
        assertEquals(detail.getString(R.string.cancel_success), toast());

        // Pausing and resuming the list makes it reload, so the revoked advert's row then shows
        // cancelled.
        list.pause().resume();
        await(() -> text(row(adverts, 1), R.id.tv_status).equals(list.get().getString(R.string.cancelled)));
        row(adverts, 1).performClick();
        Activity again = open(started(list.get()));
        // A cancelled advert's detail hides the revoke button.
        await(() -> again.findViewById(R.id.tv_cancel).getVisibility() == View.GONE);
    }
}
