/*
 * Tests the QR scanner that the withdraw screen's scan button opens, with the camera's input set
 * by a system property that CaptureFragment reads. A test either gives the camera a picture made
 * by picture() or leaves the property unset and picks a file through the album's content picker.
 * Each test checks the withdraw screen's address field, the scanner's result and whether it
 * finishes.
 */
package com.example.cat_spirit.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.example.cat_spirit.R;
import com.example.cat_spirit.activity.CollectCoinActivity;
import com.example.cat_spirit.activity.ScanningActivity;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/** The scanner that the withdraw screen opens: the camera (a picture a tester made) or a picked picture. */
public class ScanningTest extends WalletTest {
    /**
     * The withdraw screen behind the latest scan() call, kept so tests can read its address field
     * after the scanner has run.
     */
    private CollectCoinActivity withdraw;

    @After
    public void cameraOff() {
        // The property is read when the scanner starts, so it is cleared to keep a picture from
        // one scan out of the next.
        System.clearProperty(CaptureFragment.SCAN_IMAGE_PROPERTY);
    }

    /** The scanner, opened from the withdraw screen's scan button, the camera seeing the picture (or nothing). */
    private ScanningActivity scan(File seen) throws Exception {
        withdraw = CollectCoinTest.withdraw();
        // Both permissions are granted up front, so the single tap below goes straight to the
        // scanner instead of asking for them.
        shadowOf(withdraw.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (seen != null) {
            // The property is set before the scanner is built, so its camera sees this picture
            // during setup().
            System.setProperty(CaptureFragment.SCAN_IMAGE_PROPERTY, seen.getPath());
        }
        withdraw.findViewById(R.id.tv_qr).performClick();
        // The scanner is built from the exact intent the withdraw screen started for a result.
        return Robolectric.buildActivity(ScanningActivity.class,
                shadowOf(withdraw).getNextStartedActivityForResult().intent).setup().get();
    }

    /** Taps "album" and picks the picture in the system's picker. */
    private static void pickFromAlbum(ScanningActivity scanner, File picture) {
        scanner.findViewById(R.id.tv_right).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(scanner).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertEquals("image/*", picker.intent.getType());
        // The picker's result is handed back as a file URI to the picture, as a gallery would
        // return it.
        shadowOf(scanner).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    @Test
    public void aScannedCodeFillsTheWithdrawAddress() throws Exception {
        ScanningActivity scanner = scan(picture("0xScannedAddress0003"));
        // The decoded address reaches the withdraw screen's field without the test delivering the
        // scanner's result to it.
        assertEquals("0xScannedAddress0003", text(withdraw, R.id.et_address));
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        assertEquals("0xScannedAddress0003", shadowOf(scanner).getResultIntent().getStringExtra(CodeUtils.RESULT_STRING));
    }

    @Test
    public void aCodePickedFromTheAlbumFillsTheWithdrawAddress() throws Exception {
        ScanningActivity scanner = scan(null);
        // With the camera seeing nothing, the scanner stays open and waits for the album.
        assertFalse(scanner.isFinishing());
        pickFromAlbum(scanner, picture("0xPickedAddress0004"));
        assertEquals("0xPickedAddress0004", text(withdraw, R.id.et_address));
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void aPictureWithoutACodeFailsAndLeavesTheAddress() throws Exception {
        File blank = picture(null);
        ScanningActivity camera = scan(blank);
        assertTrue(camera.isFinishing());
        // A camera picture with no code finishes the scanner with RESULT_FAILED as its result
        // type.
        assertEquals(CodeUtils.RESULT_FAILED, shadowOf(camera).getResultIntent().getIntExtra(CodeUtils.RESULT_TYPE, 0));

        // The property is cleared before the second scan, so that scanner's camera sees nothing
        // and only the album pick is tried.
        cameraOff();
        ScanningActivity album = scan(null);
        pickFromAlbum(album, blank);
        assertEquals(album.getApplicationContext().getString(R.string.string_parsing_fail), toast());
        assertFalse(album.isFinishing());
        // A failed album pick shows the parsing-failure toast and keeps the scanner open, and the
        // address field stays empty.
        assertEquals("", text(withdraw, R.id.et_address));
    }
}
