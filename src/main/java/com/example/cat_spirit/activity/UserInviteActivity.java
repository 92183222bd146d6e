/*
 * Builds the invite screen from the stored referral code. The code is put into an invite URL, and
 * that URL is drawn as a QR bitmap and shown as text. The screen also shows the code and a line
 * with the nickname and id. Tapping the code or the URL copies that text to the clipboard. Sharing
 * draws the container view into a bitmap, saves it to the MediaStore, and offers it through an
 * ACTION_SEND chooser.
 */
package com.example.cat_spirit.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.cat_spirit.R;
import com.example.cat_spirit.base.BaseActivity;
import com.example.cat_spirit.utils.SpUtils;
import com.example.cat_spirit.utils.ToastUtils;
import com.example.cat_spirit.utils.Utils;
import com.uuzuche.lib_zxing.activity.CodeUtils;

public class UserInviteActivity extends BaseActivity {

    /**
     * Holds the view with id frame_layout. What it draws at share time is the image that gets
     * shared.
     */
    private FrameLayout mScrollView;
    private TextView tv_share;
    private TextView tv_code;
    private TextView tv_invite;
    private ImageView iv_code;
    private TextView tv_name;

    public static void openActivityForValue(Context context) {
        Intent intent = new Intent(context, UserInviteActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_invite);
        setWhiteStatusBar(true);
        initView();
    }

    private void initView() {
        FrameLayout fl_content = findViewById(R.id.fl_content);
        ImageView iv_back = findViewById(com.ex.cat.R.id.iv_back);
        TextView tv_title = findViewById(com.ex.cat.R.id.tv_title);
        tv_title.setText(Utils.getString(R.string.string_yaoqing_haoyou));
        fl_content.setPadding(0, Utils.getStatusHeight(), 0, 0);
        iv_back.setOnClickListener(view -> {
            finishActivity();
        });
        mScrollView = findViewById(R.id.frame_layout);
        tv_share = findViewById(R.id.tv_share);
        tv_share.setOnClickListener(view -> {
            show();
        });
        tv_code = findViewById(R.id.tv_code);
        tv_invite = findViewById(R.id.tv_invite);
        iv_code = findViewById(R.id.iv_code);
        tv_name=findViewById(com.ex.cat.R.id.tv_name);

        // The referral code fills the %s. This one url string feeds the QR image, the visible text
        // and the copy action, so all three always match.
        String url=String.format("http://app.invite-site.example/invite.html?code=%s", SpUtils.getRefer_code());
        //生成二维码
        Bitmap mBitmap = CodeUtils.createImage(url, Utils.getDimension(R.dimen.px460), Utils.getDimension(R.dimen.px460), null);
        tv_code.setText(SpUtils.getRefer_code());
        tv_invite.setText(url);
        iv_code.setImageBitmap(mBitmap);


        // 复制邀请码
        tv_code.setOnClickListener(view -> {
            // Utils.copy reports success as a boolean, and the toast picks the success or failure
            // string from it.
            boolean copy = Utils.copy(SpUtils.getRefer_code());
            ToastUtils.toastShort(copy ? Utils.getString(R.string.string_copy_success) : Utils.getString(R.string.string_copy_failed));
        });

        tv_invite.setOnClickListener(view -> {
            boolean copy = Utils.copy(url);
            ToastUtils.toastShort(copy ? Utils.getString(R.string.string_copy_success) : Utils.getString(R.string.string_copy_failed));
        });


        // The format string takes the nickname first and the id second, in placeholder order.
        tv_name.setText(String.format(Utils.getString(R.string.string_nide_haotou_2),SpUtils.getNickname(),SpUtils.getId()));
    }

    //得到View的图片
    public Bitmap getBitmapByView(FrameLayout layout) {
        // Uses the layout's current size, so it needs the layout to be measured. A zero width or
        // height makes createBitmap throw, and show catches that. RGB_565 keeps no alpha and uses
        // 2 bytes per pixel.
        Bitmap bitmap = Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        layout.draw(canvas);
        return bitmap;
    }

    //分享图片
    public void show() {
        try {
            Bitmap bitmapByView = getBitmapByView(mScrollView);
            // insertImage returns the new content URI as a string. An empty or null result means
            // the save failed, and the user sees the invite hint instead.
            String imageUri = MediaStore.Images.Media.insertImage(getContentResolver(), bitmapByView, null, null);
            if (TextUtils.isEmpty(imageUri)) {
                ToastUtils.toastShort(Utils.getString(R.string.string_invite_hint));
                return;
            }
            Uri uri = Uri.parse(imageUri);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/jpeg");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // The chooser opens only if some app can handle an image ACTION_SEND. Otherwise the
            // tap does nothing.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(Intent.createChooser(intent, Utils.getString(R.string.string_fenxiang)));
            }
        } catch (Exception e) {
            ToastUtils.toastShort(Utils.getString(R.string.string_share_failed));
            e.printStackTrace();
        }

    }
}
