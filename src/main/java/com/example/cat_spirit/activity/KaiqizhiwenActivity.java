/*
 * Turns on fingerprint unlock. A tap on the button runs one FingerprintManager scan, and a match
 * stores the setting through SpUtils.setZhiwen(true) and closes the screen. show checks the API
 * level, the sensor and the enrolled prints before it calls authenticate. The scan callbacks post
 * messages 1 (error), 2 (success) and 3 (no match) to handler, which does all UI work. The one
 * CancellationSignal is shared by every scan and cancelled in onDestroy.
 */
package com.example.cat_spirit.activity;

import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Message;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.cat_spirit.R;
import com.example.cat_spirit.base.BaseActivity;
import com.example.cat_spirit.utils.SpUtils;
import com.example.cat_spirit.utils.ToastUtils;
import com.example.cat_spirit.utils.Utils;

/**
 * 开启指纹解锁
 */
public class KaiqizhiwenActivity extends BaseActivity {
    /**
     * Once assigned, this field also gates show(): it is set while a scan runs. A scan that ends
     * with an error clears it, so the next tap that gets past the checks starts another.
     */
    private FingerprintManager fingerprint;
    /**
     * A null CryptoObject runs a plain match with no key tied to it, and 0 is the only flags value
     * the call takes.
     */
    private FingerprintManager.CryptoObject crypto = null;
    private int flags = 0;
    /**
     * This single signal is passed to each authenticate call. onDestroy cancels it to stop a scan
     * that is still running.
     */
    private CancellationSignal cancel = new CancellationSignal();
    private TextView but; //开启指纹

    public static void openActivityForValue(Context context) {
        context.startActivity(new Intent(context, KaiqizhiwenActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhiwen);
        setWhiteStatusBar(true);
        initView();
    }

    private void initView() {
        FrameLayout fl_content = (FrameLayout) findViewById(R.id.fl_content);
        ImageView iv_back = (ImageView) findViewById(com.ex.cat.R.id.iv_back);
        TextView tv_title = (TextView) findViewById(com.ex.cat.R.id.tv_title);
        fl_content.setPadding(0, Utils.getStatusHeight(), 0, 0);
        iv_back.setOnClickListener(view -> finishActivity());
        tv_title.setText(Utils.getString(R.string.string_ziwen_jiesuo));
        but = (TextView) findViewById(R.id.but);
        but.setOnClickListener(view -> show());
    }

    @Override
    protected void onDestroy() {
        // A scan still running when the screen goes is stopped.
        cancel.cancel();
        super.onDestroy();
    }

    private void show() {
        // FingerprintManager exists only from API 23 (M), so older devices get the "not supported"
        // toast below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //获取指纹管理器
            //FingerprintManager 类主要用于管理手机中的指纹。我们可以通过调用 Activity 的 getSystemService 方法来获取它的一个实例，
            if ( fingerprint == null) {
                // The service can be null, so the null check follows before any call on it.
                fingerprint = (FingerprintManager) getSystemService(FINGERPRINT_SERVICE);
                //判断是否支持指纹识别
                if (fingerprint == null || !fingerprint.isHardwareDetected()) {
                    //不支持！
                    fingerprint = null;
                    ToastUtils.toastShort(Utils.getString(R.string.string_shebeibuzhichi));
                    return;
                }

                if (!fingerprint.hasEnrolledFingerprints()) {
                    //未录入指纹！
                    fingerprint = null;
                    ToastUtils.toastShort(Utils.getString(R.string.string_shebeiweiluru));
                    return;
                }

                ToastUtils.toastShort(Utils.getString(R.string.string_qingchumojiesuo));
                // Passing handler makes the callbacks arrive on that handler's looper. The
                // callbacks still post messages, so all outcomes are handled in one switch.
                fingerprint.authenticate(crypto, cancel, flags, new FingerprintManager.AuthenticationCallback() {
                    //错误回调
                    @Override
                    public void onAuthenticationError(int errorCode, CharSequence errString) {
                        super.onAuthenticationError(errorCode, errString);
                        // The error code travels in arg1, which handleMessage passes to
                        // handleErrorCode.
                        handler.obtainMessage(1,errorCode,0).sendToTarget();
                    }

                    //帮助回调
                    @Override
                    public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                        // Help hints, such as moving the finger, are dropped and the scan keeps
                        // going.
                        super.onAuthenticationHelp(helpCode, helpString);
                    }

                    //验证成功回调
                    @Override
                    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                        super.onAuthenticationSucceeded(result);
                        handler.obtainMessage(2).sendToTarget();
                    }

                    //指纹错误回调
                    @Override
                    public void onAuthenticationFailed() {
                        super.onAuthenticationFailed();
                        // A no-match does not end the scan, and fingerprint stays set, so further
                        // taps only repeat the prompt toast until a match or an error.
                        handler.obtainMessage(3).sendToTarget();
                    }
                }, handler);
            }else {
                // A scan is already running, so the tap only repeats the prompt.
                ToastUtils.toastShort(Utils.getString(R.string.string_qingchumojiesuo));
            }
        } else {
            ToastUtils.toastShort(Utils.getString(R.string.string_shebeibuzhichi));
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds this activity, the
     * main thread, so the toasts and finishActivity run there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    //验证出错
                    fingerprint = null;
                    // fingerprint is cleared first, so the next tap can start a new scan.
                    handleErrorCode(msg.arg1);
                    break;
                case 2:
                    //识别成功
                    SpUtils.setZhiwen(true);
                    ToastUtils.toastShort(Utils.getString(R.string.string_yanzchengg));
                    // A match saves the flag and leaves the screen, with no second step.
                    finishActivity();
                    break;
                case 3:
                    //指纹未通过验证
                    ToastUtils.toastShort(Utils.getString(R.string.string_yanzshibai));
                    break;

                default:
                    super.handleMessage(msg);
            }
        }


        // Only these three error codes show a toast. Any other code, a timeout for example, ends
        // the scan silently.
        private void handleErrorCode(int code) {
            switch (code) {
                case FingerprintManager.FINGERPRINT_ERROR_HW_UNAVAILABLE:
                    ToastUtils.toastShort(Utils.getString(R.string.string_shebeibukeyong_));
                    break;
                case FingerprintManager.FINGERPRINT_ERROR_CANCELED:
                    ToastUtils.toastShort(Utils.getString(R.string.string_zhiwen_bukeyong));
                    break;
                case FingerprintManager.FINGERPRINT_ERROR_LOCKOUT:
                    ToastUtils.toastShort(Utils.getString(R.string.string_errer_hint_2));
                    break;
            }
        }
    };
}
