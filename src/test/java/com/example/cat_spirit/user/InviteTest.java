/*
 * Checks the invite screen after logging in as the demo account: the invite code, the link, the
 * header name, and a QR image that must decode back to the link. Tapping the code or the link
 * copies it, which is read back from the system clipboard. Sharing is checked by registering an
 * app that accepts image/jpeg sends and capturing the bytes written to the first media-store
 * image. The test then reads the chooser intent and decodes the saved picture.
 */
package com.example.cat_spirit.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.example.cat_spirit.R;
import com.example.cat_spirit.activity.UserInviteActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;

/** UserInviteActivity: the code, the link and its QR code; copy them; share the card. */
public class InviteTest extends UserJobTest {
    /**
     * The link must appear both in the text and inside the QR code.
     */
    private static final String LINK = "http://app.invite-site.example/invite.html?code=CAT001";

    private static Activity invite() throws Exception {
        logIn("demo1234");
        return open(UserInviteActivity.class, null);
    }

    /**
     * Reads the first item of the primary clip; if nothing was copied, this throws instead of
     * returning.
     */
    private static String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void showsTheCodeTheLinkAndItsQrCode() throws Exception {
        Activity invite = invite();
        assertEquals("CAT001", text(invite, R.id.tv_code));
        assertEquals(LINK, text(invite, R.id.tv_invite));
        // The header is the format string filled with "demo" and "1".
        assertEquals(String.format(string(R.string.string_nide_haotou_2), "demo", "1"), text(invite, R.id.tv_name));
        Bitmap qr = ((BitmapDrawable) ((ImageView) invite.findViewById(R.id.iv_code)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        // The QR bitmap's pixels go to ZXing as luminance data, and decoding them must give back
        // the exact link.
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        assertEquals(LINK, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText());
    }

    @Test
    public void copiesTheCodeAndTheLink() throws Exception {
        Activity invite = invite();
        click(invite, R.id.tv_code);
        assertEquals("CAT001", clipboard());
        assertEquals(string(R.string.string_copy_success), toast());
        click(invite, R.id.tv_invite);
        assertEquals(LINK, clipboard());
    }

    @Test
    public void sharesTheCardAsAnImage() throws Exception {
        Activity invite = invite();
        // Without an activity that handles ACTION_SEND for image/jpeg, there would be no target
        // for the share intent.
        ResolveInfo sharer = new ResolveInfo();
        sharer.activityInfo = new ActivityInfo();
        sharer.activityInfo.packageName = "com.example.sharer";
        sharer.activityInfo.name = "Share";
        shadowOf(invite.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("image/jpeg"), sharer);
        // the media store keeps the first picture inserted as .../media/1
        Uri picture = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1);
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        // Bytes the app writes to that image URI are collected in the saved stream.
        shadowOf(invite.getContentResolver()).registerOutputStream(picture, saved);
        click(invite, R.id.tv_share);
        Intent chooser = started(invite);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", send.getType());
        assertEquals(picture, send.getParcelableExtra(Intent.EXTRA_STREAM));
        // The saved picture decodes to the same width as the card's frame layout, so the whole
        // card was drawn into it.
        Bitmap card = BitmapFactory.decodeByteArray(saved.toByteArray(), 0, saved.size());
        assertEquals(invite.findViewById(R.id.frame_layout).getWidth(), card.getWidth());
    }
}
