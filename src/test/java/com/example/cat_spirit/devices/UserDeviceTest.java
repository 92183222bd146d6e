/*
 * Tests for the user's device list. They cover its figures, copying the secret and code,
 * activating a device through the dialog, refreshing the list by pulling down, and the two buttons
 * that open the deposit screen. Each test signs in before openDevices, which waits for both rows.
 * Row 0 is the inactive device DEV2, so activation acts on it.
 */
package com.example.cat_spirit.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.cat_spirit.R;
import com.example.cat_spirit.activity.DepositHomeActivity;
import com.example.cat_spirit.activity.UserDeviceActivity;
import com.example.cat_spirit.utils.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** UserDeviceActivity with UserDeviceAdapter and DeviceButDialog: the user's devices (newest first: DEV2, not active, then DEV1). */
public class UserDeviceTest extends DevicesJobTest {
    /**
     * The device list's id, used by every row lookup.
     */
    private static final int LIST = R.id.mRecyclerView;

    /**
     * Callers must sign in first, since the list loads from the backend.
     */
    private UserDeviceActivity openDevices() throws Exception {
        UserDeviceActivity devices = open(UserDeviceActivity.class, new Intent());
        await(() -> rows(devices, LIST) == 2);
        return devices;
    }

    @Test
    public void theFiguresAndRowsShowAndTheSecretAndCodeAreCopied() throws Exception {
        signIn();
        UserDeviceActivity devices = openDevices();
        assertEquals("0.8", text(devices, R.id.tv_income));
        assertEquals("10T", text(devices, R.id.tv_t));
        assertEquals("25.6", text(devices, R.id.tv_moda));
        View row = row(devices, LIST, 0);
        assertEquals("Cat Miner S2", text(row, R.id.tv_name));
        // DEV2 is not active, so this field shows string_zanwei_kaiqi.
        assertEquals(Utils.getString(R.string.string_zanwei_kaiqi), text(row, R.id.tv_gonghao));

        // The secret's button copies the secret shown to the clipboard.
        row.findViewById(R.id.tv_siyao).performClick();
        assertEquals("0f302ba7fce5c04c", clipboard());
        row.findViewById(R.id.tv_shebei).performClick();
        // The code's button keeps showing the code and copies it too; the toast read is from this
        // second copy.
        assertEquals("DEV2", text(row, R.id.tv_shebei));
        assertEquals("DEV2", clipboard());
        assertEquals(Utils.getString(R.string.string_copy_success), toast());
    }

    @Test
    public void activateADeviceWithItsCodeAndSecret() throws Exception {
        signIn();
        UserDeviceActivity devices = openDevices();
        row(devices, LIST, 0).findViewById(R.id.tv_status).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog opens with the row's code filled in.
        assertEquals("DEV2", ((EditText) dialog.findViewById(R.id.et_code)).getText().toString());
        dialog.findViewById(R.id.tv_but).performClick();
        // The row reloads after activation, so each read looks up row 0 again.
        await(() -> text(row(devices, LIST, 0), R.id.tv_gonghao).equals(Utils.getString(R.string.string_jinxingzhong)));
        assertEquals(Utils.getString(R.string.string_yijihuo), text(row(devices, LIST, 0), R.id.tv_status));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void activationNeedsBothFieldsAndTheRightSecret() throws Exception {
        signIn();
        UserDeviceActivity devices = openDevices();
        row(devices, LIST, 0).findViewById(R.id.tv_status).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText secret = dialog.findViewById(R.id.et_siyao);
        // With the secret cleared, the tap sends nothing.
        secret.setText("");
        dialog.findViewById(R.id.tv_but).performClick();
        secret.setText("wrong");
        dialog.findViewById(R.id.tv_but).performClick();
        // The backend refuses the wrong secret; its message is shown as the toast.
        await(() -> "not found: secret wrong".equals(toast()));
        assertEquals(1, ShadowToast.shownToastCount()); // the empty secret went nowhere
        // A refused activation leaves the dialog open for another try.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void pullingDownReloadsTheDevices() throws Exception {
        String token = signIn();
        UserDeviceActivity devices = openDevices();
        // Activates the device through the API directly, so that only a reload can show the
        // change.
        call("/api/site/product/active", token, "code", "DEV2", "secret", "0f302ba7fce5c04c");
        SwipeRefreshLayout swipe = devices.findViewById(R.id.mSwipe);
        pullToRefresh(swipe);
        await(() -> text(row(devices, LIST, 0), R.id.tv_gonghao).equals(Utils.getString(R.string.string_jinxingzhong)));
        // The refresh indicator must stop once the reload is in.
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void pledgeAndReleaseOpenTheDepositScreen() throws Exception {
        signIn();
        UserDeviceActivity devices = openDevices();
        devices.findViewById(R.id.tv_but).performClick();
        Intent pledge = started(devices);
        devices.findViewById(R.id.tv_collect).performClick();
        Intent release = started(devices);
        assertEquals(DepositHomeActivity.class.getName(), pledge.getComponent().getClassName());
        // The default of -1 keeps a missing extra apart from type 0.
        assertEquals(0, pledge.getIntExtra("type", -1));
        assertEquals(DepositHomeActivity.class.getName(), release.getComponent().getClassName());
        assertEquals(1, release.getIntExtra("type", -1));
    }
}
