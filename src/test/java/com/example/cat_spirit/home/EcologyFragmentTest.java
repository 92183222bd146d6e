/*
 * Checks the third Home tab, at pager index 2. After sign-in, its banner fills with one page. The
 * mall tile opens a web page whose URL carries the session token. Each of the other eleven tiles
 * shows the same not-yet-open toast.
 */
package com.example.cat_spirit.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.example.cat_spirit.R;
import com.example.cat_spirit.activity.HomeActivity;
import com.example.cat_spirit.activity.WebViewActivity;
import com.example.cat_spirit.utils.SpUtils;
import com.example.cat_spirit.utils.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class EcologyFragmentTest extends HomeTest {

    @Test
    public void theBannerShowsAndTheMallOpensWithTheTokenWhileTheOtherTilesToast() throws Exception {
        String token = signIn();
        HomeActivity home = home();
        View page = tab(home, 2);
        // The banner loads asynchronously, so the test waits for exactly one page in its pager
        // before checking the saved image URL.
        await(() -> ((ViewGroup) page.findViewById(R.id.mViewPager)).getChildCount() == 1);
        assertEquals(BASE + "/img.png", SpUtils.get("wechat_url"));
        page.findViewById(R.id.tv_mall).performClick();
        Intent mall = started(home);
        assertEquals(WebViewActivity.class.getName(), mall.getComponent().getClassName());
        assertEquals(BASE + ":8082/newLogin?token=" + token, mall.getStringExtra("url"));
        assertEquals(home.getString(R.string.string_maoling_shangcheng), mall.getStringExtra("title"));
        int[] tiles = {R.id.tv_img, R.id.tv_video, R.id.tv_audio, R.id.tv_file, R.id.tv_upload, R.id.tv_download,
                R.id.tv_space, R.id.tv_manage, R.id.tv_game, R.id.tv_global, R.id.tv_node};
        for (int tile : tiles) {
            page.findViewById(tile).performClick();
        }
        // Each click gives one toast, so eleven tiles give eleven toasts, and the latest toast's
        // text is the shared message.
        assertEquals(tiles.length, ShadowToast.shownToastCount());
        assertEquals(Utils.getString(R.string.string_zanweikaifang_11), toast());
    }
}
