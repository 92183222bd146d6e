/*
 * Tests the address list and the add and edit screen against the shop backend. It covers listing,
 * setting the default, deleting with confirmation, refusals for an address deleted elsewhere,
 * filling the area from the device location or the area picker, and the required fields. list
 * opens the list and waits for the two seeded rows and the footer. edit taps a row's button and
 * builds the edit screen from the Intent that tap started. device grants the location permission,
 * sets the place returned by the edit screen's own Geocoder, and supplies a location either as
 * last known or as a live update.
 */
package com.example.cat_spirit.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.example.cat_spirit.R;
import com.example.cat_spirit.activity.AddressListActivity;
import com.example.cat_spirit.activity.EditAddressActivity;
import com.example.cat_spirit.model.AddressListModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.Locale;

/** AddressListActivity and EditAddressActivity with its AddressDialog. */
public class AddressTest extends ShopJobTest {

    private static AddressListModel.DataBeanX.DataBean address(AddressListActivity list, int position) {
        // This reads the list's bound data objects rather than its views, so that fields such as
        // defaultX can be checked.
        return ShopJobTest.<AddressListModel.DataBeanX.DataBean>rows(list).get(position);
    }

    /** The list, once its two seeded addresses and the footer are bound. */
    private static ActivityController<AddressListActivity> list() throws Exception {
        ActivityController<AddressListActivity> controller = Robolectric.buildActivity(AddressListActivity.class).setup();
        // Position 2 is the footer after the two addresses, so a non-null row there means binding
        // has finished.
        await(() -> rows(controller.get()).size() == 2 && row(controller.get(), 2) != null);
        return controller;
    }

    private static EditAddressActivity edit(AddressListActivity list, int button, int position) {
        row(list, position).findViewById(button).performClick();
        // Building the screen from the Intent the tap started gives it whatever extras that tap
        // put there.
        return Robolectric.buildActivity(EditAddressActivity.class, started(list)).setup().get();
    }

    /** The device: location permission, a fix, and the place that the geocoder finds for it. */
    private static void device(EditAddressActivity edit, boolean lastKnown) {
        shadowOf(edit.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Address place = new Address(Locale.CHINA);
        place.setAdminArea("广东省");
        place.setLocality("深圳市");
        place.setSubLocality("南山区");
        // The Geocoder is the instance inside the edit screen's locationUtils, so the shadow
        // result must be set on that object rather than on a new Geocoder.
        Object locationUtils = ReflectionHelpers.getField(edit, "locationUtils");
        shadowOf((Geocoder) ReflectionHelpers.getField(locationUtils, "geocoder")).setFromLocation(Collections.singletonList(place));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.54);
        fix.setLongitude(113.93);
        LocationManager manager = (LocationManager) edit.getSystemService(Context.LOCATION_SERVICE);
        // A last known location answers an immediate read. simulateLocation delivers a location to
        // listeners registered for updates.
        if (lastKnown) {
            shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        } else {
            shadowOf(manager).simulateLocation(fix);
        }
    }

    @Test
    public void listShowsTheAddressesAndSetsTheDefault() throws Exception {
        signIn();
        AddressListActivity list = list().get();
        // The row joins province, city and district with spaces, and puts the street directly
        // after them with no separator.
        assertEquals("Li Si 13800000003 北京市 北京市 朝阳区2 Sample Street", text(row(list, 0), R.id.tv_name) + " "
                + text(row(list, 0), R.id.tv_phone) + " " + text(row(list, 0), R.id.tv_address));
        assertEquals(0, address(list, 0).defaultX);
        row(list, 0).findViewById(R.id.switch_but).performClick();
        // Switching row 0 on turns row 1 off, leaving one default in the bound data.
        await(() -> address(list, 0).defaultX == 1 && address(list, 1).defaultX == 0);
        assertEquals("success", toast());
    }

    @Test
    public void deleteAsksFirstAndRemovesTheRow() throws Exception {
        signIn();
        AddressListActivity list = list().get();
        row(list, 1).findViewById(R.id.tv_delete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要删除该地址吗？", shadowOf(confirm).getMessage().toString());
        // Cancelling only closes the dialog. settle lets the dismissal run before isShowing is
        // read.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertFalse(confirm.isShowing());
        row(list, 1).findViewById(R.id.tv_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> rows(list).size() == 1);
        assertEquals("Li Si", address(list, 0).receiver);
        assertEquals("success", toast());
    }

    @Test
    public void anAddressGoneMeanwhileIsRefusedAndItsRowStays() throws Exception {
        signIn();
        // Two list screens show the same data. Deleting through the second makes the first one out
        // of date.
        AddressListActivity stale = list().get();
        AddressListActivity other = list().get();
        row(other, 1).findViewById(R.id.tv_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> rows(other).size() == 1);

        row(stale, 1).findViewById(R.id.switch_but).performClick();
        // Id 1 is the row's address, which has already been deleted, and the backend's message is
        // shown as a toast.
        await(() -> "not found: id 1".equals(toast()));
        // Both refusals show the same text, so the toast is reset so that the second wait needs a
        // new one.
        ShadowToast.reset();
        row(stale, 1).findViewById(R.id.tv_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "not found: id 1".equals(toast()));
        // The refused calls leave both rows in the out-of-date list.
        assertEquals(2, rows(stale).size());
    }

    @Test
    public void addAsksForLocationFillsTheAreaFromItAndTheListShowsTheNewAddress() throws Exception {
        signIn();
        ActivityController<AddressListActivity> controller = list();
        AddressListActivity list = controller.get();
        EditAddressActivity edit = edit(list, R.id.tv_add, 2);
        assertEquals("添加地址", text(edit, R.id.tv_title));
        // With no permission granted yet, opening the add screen requests fine location with
        // request code 100.
        assertEquals(100, shadowOf(edit).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(edit).getLastRequestedPermission().requestedPermissions[0]);
        device(edit, true);
        // The grant is passed back by hand as the system's reply. The screen then reads the last
        // known location and fills the area with the geocoded province, city and district.
        edit.onRequestPermissionsResult(100, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("广东省 深圳市 南山区", text(edit, R.id.tv_real_name));

        ((TextView) edit.findViewById(R.id.et_name)).setText("Wang Wu");
        ((TextView) edit.findViewById(R.id.et_phone)).setText("13900000000");
        ((TextView) edit.findViewById(R.id.et_desc)).setText("3 New Road");
        edit.findViewById(R.id.tv_add).performClick();
        await(edit::isFinishing);
        assertEquals("success", toast());
        // Pausing and resuming the list makes it load again, which brings the new address in at
        // position 0.
        controller.pause().resume();
        await(() -> rows(list).size() == 3);
        assertEquals("Wang Wu 13900000000 广东省 深圳市 南山区 3 New Road", address(list, 0).receiver + " " + address(list, 0).mobile
                + " " + address(list, 0).receiving_area + " " + address(list, 0).address);
    }

    @Test
    public void withThePermissionAlreadyGivenTheAreaComesWithTheNextFix() throws Exception {
        signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        EditAddressActivity edit = Robolectric.buildActivity(EditAddressActivity.class).setup().get();
        // With the permission granted before the screen opens, no request is made.
        assertNull(shadowOf(edit).getLastRequestedPermission());
        device(edit, false);
        // Idling the main looper delivers the simulated location to the screen, which then
        // geocodes it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("广东省 深圳市 南山区", text(edit, R.id.tv_real_name));
    }

    @Test
    public void editFillsTheFormAndTheListShowsTheChange() throws Exception {
        signIn();
        ActivityController<AddressListActivity> controller = list();
        AddressListActivity list = controller.get();
        EditAddressActivity edit = edit(list, R.id.tv_edit, 0);
        assertEquals("编辑地址", text(edit, R.id.tv_title));
        // In edit mode the form is filled from the row, with the area and the street in separate
        // fields.
        assertEquals("Li Si 13800000003 北京市 北京市 朝阳区 2 Sample Street", text(edit, R.id.et_name) + " "
                + text(edit, R.id.et_phone) + " " + text(edit, R.id.tv_real_name) + " " + text(edit, R.id.et_desc));
        ((TextView) edit.findViewById(R.id.et_name)).setText("Li Si Jr");
        edit.findViewById(R.id.tv_add).performClick();
        await(edit::isFinishing);
        controller.pause().resume();
        await(() -> address(list, 0).receiver.equals("Li Si Jr"));
        // Editing changes the row in place, so there are still two addresses.
        assertEquals(2, rows(list).size());
    }

    @Test
    public void everyFieldIsRequired() throws Exception {
        signIn();
        EditAddressActivity edit = Robolectric.buildActivity(EditAddressActivity.class).setup().get();
        int[] fields = {R.id.et_name, R.id.et_phone, R.id.et_desc, R.id.tv_real_name};
        for (int blank : fields) {
            for (int field : fields) {
                ((TextView) edit.findViewById(field)).setText(field == blank ? " " : "x");
            }
            edit.findViewById(R.id.tv_add).performClick();
            assertNull(ShadowDialog.getLatestDialog());
        }
        assertFalse(edit.isFinishing());
    }

    @Test
    public void areaPickerCascadesProvinceCityDistrictFromAddressJson() throws Exception {
        EditAddressActivity edit = Robolectric.buildActivity(EditAddressActivity.class).setup().get();
        edit.findViewById(R.id.ll_location).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Each level of the picker fills in after the previous tap, so the looper is settled
        // before the next name is looked for.
        settle();
        assertTrue(tap(picker.getWindow().getDecorView(), "浙江省"));
        settle();
        assertTrue(tap(picker.getWindow().getDecorView(), "宁波市"));
        settle();
        assertTrue(tap(picker.getWindow().getDecorView(), "鄞州区"));
        // Choosing a district closes the picker and writes all three names, separated by spaces,
        // to the area field.
        assertFalse(picker.isShowing());
        assertEquals("浙江省 宁波市 鄞州区", text(edit, R.id.tv_real_name));

        edit.findViewById(R.id.ll_location).performClick();
        // The same dialog is shown again rather than a new one.
        assertTrue(picker.isShowing());
        picker.findViewById(R.id.view_clean).performClick();
        // view_clean closes the picker and keeps the earlier choice.
        assertFalse(picker.isShowing());
        assertEquals("浙江省 宁波市 鄞州区", text(edit, R.id.tv_real_name));
    }
}
