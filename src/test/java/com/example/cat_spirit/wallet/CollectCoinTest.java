/*
 * Tests the withdraw screen: the fee and total it computes as an amount is typed, the balance
 * check, the SMS and e-mail code rows, and the permissions asked for before the QR scanner opens.
 * withdraw() builds the loaded USDT screen and is shared with ScanningTest. The backend is
 * StandInServer, whose lastCode gives the code it sent so a test can type it back.
 */
package com.example.cat_spirit.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.EditText;

import com.example.cat_spirit.R;
import com.example.cat_spirit.activity.CollectCoinActivity;
import com.example.cat_spirit.activity.ScanningActivity;
import com.example.cat_spirit.utils.SpUtils;
import com.example.standin.StandInServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Withdrawing a coin: fee, balance, codes and the address scan. */
public class CollectCoinTest extends WalletTest {

    /** The USDT withdraw screen, loaded, for the demo user with its phone and e-mail stored as login stores them. */
    static CollectCoinActivity withdraw() throws Exception {
        // The phone and e-mail are stored before the screen opens, because the screen reads them
        // on creation to choose which code rows to show.
        signIn();
        SpUtils.setMobile("13800000001");
        SpUtils.setEmail("demo@example.com");
        CollectCoinActivity screen = open(CollectCoinActivity.class, host -> CollectCoinActivity.openActivityForValue(host, "USDT"));
        // Waiting for the balance means the coin list and its fee settings have arrived, so typed
        // amounts are priced at once.
        await(() -> text(screen, R.id.tv_money).equals("1000.00USDT"));
        return screen;
    }

    /**
     * setText fires the field's text watchers, so the fee and total views change before the next
     * line checks them.
     */
    static void type(CollectCoinActivity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void withdrawWithTheSmsCodeFinishes() throws Exception {
        CollectCoinActivity screen = withdraw();
        assertEquals("USDT", text(screen, R.id.tv_coin_name));
        // With no amount yet, the fee shows USDT's minimum of 1.
        assertEquals("1USDT", text(screen, R.id.tv_fee));
        assertEquals(screen.getApplicationContext().getString(R.string.string_zuixiao_dibi_1, "10"),
                ((EditText) screen.findViewById(R.id.et_num)).getHint().toString());

        type(screen, R.id.et_address, "TReceiverAddress0002");
        // USDT's fee is 1 % of the amount, 1 USDT at least.
        type(screen, R.id.et_num, "500");
        // 500 × 1 % = 5, which is above the 1 minimum. The total shown is the amount alone, 500.
        assertEquals("5USDT", text(screen, R.id.tv_fee));
        assertEquals("500USDT", text(screen, R.id.tv_price));
        screen.findViewById(R.id.tv_sms).performClick();
        // The code is sent and the button counts down.
        await(() -> !screen.findViewById(R.id.tv_sms).isEnabled());
        // The SMS code is the one the backend recorded for the stored phone number.
        type(screen, R.id.et_sms, StandInServer.lastCode("13800000001"));
        screen.findViewById(R.id.tv_but).performClick();
        await(screen::isFinishing);
        assertEquals("success", toast());
        CollectCoinActivity again = open(CollectCoinActivity.class, host -> CollectCoinActivity.openActivityForValue(host, "USDT"));
        // Reopening shows the new balance: 1000 − 500 − 5 fee = 495.00.
        await(() -> text(again, R.id.tv_money).equals("495.00USDT"));
    }

    @Test
    public void theFeeFollowsTheCoinsModeAndAnAmountOverTheBalanceIsRefused() throws Exception {
        CollectCoinActivity screen = withdraw();
        type(screen, R.id.et_num, "50");
        // 50 × 1 % = 0.5, below the minimum, so the fee is 1.
        assertEquals("1USDT", text(screen, R.id.tv_fee));
        assertEquals("50USDT", text(screen, R.id.tv_price));
        type(screen, R.id.et_num, "");
        assertEquals("0USDT", text(screen, R.id.tv_price));
        // Neither an empty field nor a lone "." fails; both count as an amount of 0.
        type(screen, R.id.et_num, ".");
        assertEquals("0USDT", text(screen, R.id.tv_price));

        // "All" fills in the whole balance, which leaves nothing for the fee.
        screen.findViewById(R.id.tv_all).performClick();
        assertEquals("1000.00", text(screen, R.id.et_num));
        String insufficient = screen.getString(R.string.balance_insufficient);
        // All puts 1000.00 in the field. The fee is 1000 × 1 % = 10, and 1000 + 10 exceeds the
        // 1000.00 balance, so the total view shows the refusal text.
        assertEquals(insufficient, text(screen, R.id.tv_price));
        screen.findViewById(R.id.tv_but).performClick();
        assertEquals(insufficient, toast());
        // Submitting is refused locally with a toast, and the screen stays open.
        assertFalse(screen.isFinishing());

        // HMODA (the second withdrawable coin) takes a fixed fee of 2.
        screen.findViewById(R.id.fl_select).performClick();
        // Row 1 of the picker is HMODA. Picking it changes both the fee mode and the balance
        // shown.
        pick(1);
        assertEquals("2HMODA", text(screen, R.id.tv_fee));
        assertEquals("5000.00HMODA", text(screen, R.id.tv_money));
        type(screen, R.id.et_num, "4999");
        assertEquals("2HMODA", text(screen, R.id.tv_fee));
        // 4999 + 2 fee = 5001, which exceeds the 5000.00 balance. At 4998, 4998 + 2 = 5000 fits,
        // as the next check shows.
        assertEquals(insufficient, text(screen, R.id.tv_price));
        type(screen, R.id.et_num, "4998");
        assertEquals("4998HMODA", text(screen, R.id.tv_price));
    }

    @Test
    public void beforeTheCoinsArriveTypingPickingAndSubmittingDoNothing() throws Exception {
        signIn();
        CollectCoinActivity screen;
        // The backend answers nothing while the test holds it.
        synchronized (StandInServer.class) {
            screen = open(CollectCoinActivity.class, host -> CollectCoinActivity.openActivityForValue(host, "USDT"));
            type(screen, R.id.et_num, "50");
            screen.findViewById(R.id.tv_but).performClick();
            screen.findViewById(R.id.fl_select).performClick();
            // Before the coins arrive, typing, submitting and tapping the picker all run, but no
            // dialog opens and the screen does not finish.
            assertNull(ShadowDialog.getLatestDialog());
        }
        assertFalse(screen.isFinishing());
        // Once the lock is released, the held coin data arrives and the screen loads normally.
        await(() -> text(screen, R.id.tv_money).equals("1000.00USDT"));
    }

    @Test
    public void withAnEmailAloneOnlyItsCodeRowShowsAndNoAddressOrAWrongCodeGetsTheBackendsMessage() throws Exception {
        signIn();
        SpUtils.setEmail("demo@example.com");
        CollectCoinActivity screen = open(CollectCoinActivity.class, host -> CollectCoinActivity.openActivityForValue(host, "USDT"));
        // With only an e-mail stored, the phone code row is hidden and the e-mail row shown.
        assertEquals(View.GONE, screen.findViewById(R.id.fl_phone).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.fl_email).getVisibility());
        await(() -> text(screen, R.id.tv_money).equals("1000.00USDT"));
        screen.findViewById(R.id.tv_ems).performClick();
        // The test waits until the backend has recorded an e-mail code, so the later submit has a
        // code to get wrong.
        await(() -> StandInServer.lastCode("demo@example.com") != null);
        type(screen, R.id.et_num, "100");
        screen.findViewById(R.id.tv_but).performClick();
        // With the address empty the submit still goes to the backend, and its error text is shown
        // as the toast.
        await(() -> "address and amount are required".equals(toast()));
        type(screen, R.id.et_address, "TReceiverAddress0002");
        // Appending "0" makes the code wrong on purpose. The backend's message is toasted and the
        // screen stays open.
        type(screen, R.id.et_ems, StandInServer.lastCode("demo@example.com") + "0");
        screen.findViewById(R.id.tv_but).performClick();
        await(() -> "wrong verification code".equals(toast()));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void scanningAsksForTheCameraThenStorageThenOpensTheScanner() throws Exception {
        CollectCoinActivity screen = withdraw();
        ShadowActivity shadow = shadowOf(screen);
        screen.findViewById(R.id.tv_qr).performClick();
        // Each tap asks for the next missing permission: camera with code 11003, then storage with
        // code 11004. Only when both are granted does the tap start ScanningActivity for a result,
        // with code 11002.
        assertEquals(11003, shadow.getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.CAMERA, shadow.getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        screen.findViewById(R.id.tv_qr).performClick();
        assertEquals(11004, shadow.getLastRequestedPermission().requestCode);
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        screen.findViewById(R.id.tv_qr).performClick();
        ShadowActivity.IntentForResult scan = shadow.getNextStartedActivityForResult();
        assertEquals(ScanningActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals(11002, scan.requestCode);
    }
}
