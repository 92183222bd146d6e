/*
 * Tests the deposit screen: it fetches the rechargeable coins and the chosen coin's address from
 * the backend, lets the user switch coins in a picker, copies the address and saves its QR code as
 * a picture. Each test signs in first and opens the screen through its own openActivityForValue,
 * so the intent extras are the ones the app builds. The nested shadow replaces one ImageDecoder
 * native so the picture's insertion into MediaStore can run under Robolectric.
 */
package com.example.cat_spirit.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.ImageDecoder;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.example.cat_spirit.R;
import com.example.cat_spirit.activity.CoinRechargeActivity;
import com.example.standin.StandInServer;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowImageDecoder;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.util.List;

/** The deposit address of a coin, as text and QR code. */
@Config(shadows = CoinRechargeTest.FileImageDecoder.class)
public class CoinRechargeTest extends WalletTest {

    /**
     * Robolectric's legacy graphics has no ImageDecoder from a file descriptor at SDK 35, which
     * MediaStore.Images.Media.insertImage(path) uses: read the file as a stream, as it does there.
     */
    @Implements(value = ImageDecoder.class, isInAndroidSdk = false)
    public static class FileImageDecoder extends ShadowImageDecoder {
        /**
         * Delegates to the stream overload of nCreate and uses an 8192-byte scratch buffer. The
         * length and the descriptor's position are not used; the stream reads from wherever the
         * descriptor currently stands.
         */
        @Implementation
        protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation,
                ImageDecoder.Source source) {
            return nCreate(new FileInputStream(fd), new byte[8192], preferAnimation, source);
        }
    }

    @Test
    public void rechargeShowsTheCoinsAddressPicksAnotherCopiesItAndSavesTheQrCode() throws Exception {
        signIn();
        CoinRechargeActivity screen = open(CoinRechargeActivity.class, host -> CoinRechargeActivity.openActivityForValue(host, "HMODA"));
        // The address is loaded asynchronously, so the test waits for the exact HMODA address text
        // before checking the title and name views.
        await(() -> text(screen, R.id.tv_coin_address).equals("0xStandInHmodaAddress0008"));
        assertEquals("HMODA", text(screen, R.id.tv_coin_name));
        assertEquals(screen.getApplicationContext().getString(R.string.string_chongzhi_1, "HMODA"), text(screen, R.id.tv_title));

        // The rechargeable coins are USDT and HMODA (HAI is not).
        screen.findViewById(R.id.fl_select).performClick();
        // Row 0 of the picker is USDT, because the list holds only rechargeable coins in that
        // order.
        pick(0);
        await(() -> text(screen, R.id.tv_coin_address).equals("TStandInUsdtAddress0001"));
        assertEquals("USDT", text(screen, R.id.tv_coin_name));

        // Copy puts the current address on the system clipboard and shows a toast, and both are
        // checked.
        screen.findViewById(R.id.tv_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("TStandInUsdtAddress0001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(screen.getApplicationContext().getString(R.string.string_copy_success), toast());

        screen.findViewById(R.id.tv_save).performClick();
        File folder = new File(Environment.getExternalStorageDirectory(), "cat");
        List<Intent> broadcasts = shadowOf(screen.getApplication()).getBroadcastIntents();
        // The media-scanner broadcast is sent once the save has finished, so waiting for it makes
        // sure the file exists before the folder is listed.
        await(() -> broadcasts.stream().anyMatch(b -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(b.getAction())));
        File[] saved = folder.listFiles();
        // The test expects the folder to hold exactly this one picture, so any other file in "cat"
        // would make it fail.
        assertEquals(1, saved.length);
        // Decoding the saved PNG back to text proves it holds the USDT address and not the HMODA
        // address shown earlier.
        assertEquals("TStandInUsdtAddress0001", decode(saved[0]));
        assertEquals(Uri.fromFile(saved[0]), broadcasts.get(broadcasts.size() - 1).getData());
        // The picture is also inserted into MediaStore's external images; this is the path that
        // needs FileImageDecoder.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(screen.getContentResolver()).getInsertStatements().get(0).getUri());
        assertEquals(screen.getApplicationContext().getString(R.string.string_save_success), toast());
    }

    @Test
    public void beforeTheCoinsArriveThePickerDoesNotOpen() throws Exception {
        signIn();
        // The backend answers nothing while the test holds it.
        synchronized (StandInServer.class) {
            CoinRechargeActivity screen = open(CoinRechargeActivity.class, host -> CoinRechargeActivity.openActivityForValue(host, "USDT"));
            screen.findViewById(R.id.fl_select).performClick();
            // The click and the check both run while the lock is held, so the coin list cannot
            // arrive before the assertion.
            assertNull(ShadowDialog.getLatestDialog());
        }
    }

    @Test
    public void rechargeOfACoinNotInTheListShowsTheFirstRechargeableCoin() throws Exception {
        signIn();
        CoinRechargeActivity screen = open(CoinRechargeActivity.class, host -> CoinRechargeActivity.openActivityForValue(host, "BTC"));
        // BTC is not rechargeable, so the screen falls back to row 0 of the list, USDT, and loads
        // its address.
        await(() -> text(screen, R.id.tv_coin_address).equals("TStandInUsdtAddress0001"));
        assertEquals("USDT", text(screen, R.id.tv_coin_name));
    }
}
