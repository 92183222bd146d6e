/*
 * Greets the user by the saved nickname and, when possible, starts a fingerprint scan. The scan
 * runs only on API 23 and above, with a sensor present and at least one finger enrolled. The scan
 * callbacks pass results to handler as messages: what 1 for an error with its code in arg1, 2 for
 * success and 3 for a finger that did not match. handler turns these into toasts and, on success,
 * opens HomeActivity. authenticate and onDestroy share the same cancel signal. The switch link
 * opens LoginActivity, clears MyApplication's user preferences and finishes this screen.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.example.cat_spirit.R;
import com.example.cat_spirit.base.BaseActivity;
import com.example.cat_spirit.base.MyApplication;
import com.example.cat_spirit.utils.SpUtils;
import com.example.cat_spirit.utils.ToastUtils;
import com.example.cat_spirit.utils.Utils;

public class ZhiwenActivity extends BaseActivity {

    private TextView tv_name, tv_qiehuan;
    private ImageView iv_click;
    private LinearLayout ll_content;
    /**
     * Stays null, so the scan only checks the finger and binds no cryptographic operation to it.
     */
    private FingerprintManager.CryptoObject crypto = null;
    private int flags = 0;
    /**
     * The same signal instance is handed to authenticate and cancelled in onDestroy.
     */
    private CancellationSignal cancel = new CancellationSignal();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhiwen_1);
        setWhiteStatusBar(true);
        initView();
    }

    @Override
    protected void onDestroy() {
        // A scan still running when the screen goes (switch account, back) is stopped.
        cancel.cancel();
        super.onDestroy();
    }

    private void initView() {
        ll_content = findViewById(R.id.ll_content);
        ll_content.setPadding(0, Utils.getStatusHeight(), 0, 0);
        tv_name = findViewById(com.ex.cat.R.id.tv_name);
        iv_click = findViewById(R.id.iv_click);
        tv_qiehuan = findViewById(R.id.tv_qiehuan);

        tv_name.setText("HI," + SpUtils.getNickname());

        // FingerprintManager exists only from API 23, so below that, or without a sensor or an
        // enrolled finger, no scan starts and only the switch link is set up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Under each failed check (no sensor, or no enrolled finger) the screen only shows a
            // toast, and no scan is started.
            FingerprintManager manager =
                    (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
            if (!manager.isHardwareDetected()) {
                ToastUtils.toastShort(Utils.getString(R.string.string_shebeibuzhichi));
            } else if (!manager.hasEnrolledFingerprints()) {
                ToastUtils.toastShort(Utils.getString(R.string.string_shebeiweiluru));
            } else {
                ToastUtils.toastShort(Utils.getString(R.string.string_qingchumojiesuo));
                // Passing handler as the last argument delivers these callbacks on handler's
                // thread. Each callback then re-posts a message to that same handler.
                manager.authenticate(crypto, cancel, flags, new FingerprintManager.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationError(int errMsgId, CharSequence errString) {
                        super.onAuthenticationError(errMsgId, errString);
                        // Passes the platform error code in arg1. handleErrorCode picks a toast
                        // from it.
                        handler.obtainMessage(1, errMsgId, 0).sendToTarget();
                    }

                    @Override
                    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                        // Help prompts are not shown, and the scan keeps running.
                        super.onAuthenticationHelp(helpMsgId, helpString);
                    }

                    @Override
                    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                        super.onAuthenticationSucceeded(result);
                        handler.obtainMessage(2).sendToTarget();
                    }

                    @Override
                    public void onAuthenticationFailed() {
                        super.onAuthenticationFailed();
                        // A mismatch does not end the scan, so the user can try again with the
                        // same session.
                        handler.obtainMessage(3).sendToTarget();
                    }
                }, handler);
            }
        }
        // The order is: start LoginActivity, clear the stored user preferences, then finish this
        // screen.
        tv_qiehuan.setOnClickListener(v -> {
            startActivity(new Intent(this, LoginActivity.class));
            MyApplication.getInstance().user.edit().clear().apply();
            finishActivity();
        });
    }

    /**
     * Created with no Looper argument, so it runs on the thread that constructs the activity,
     * which is the main thread. The what codes must match the three sent from the authentication
     * callback.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 1:
                    handleErrorCode(msg.arg1);
                    break;
                case 2:
                    startActivity(new Intent(ZhiwenActivity.this, HomeActivity.class));
                    ToastUtils.toastShort(Utils.getString(R.string.string_yanzchengg));
                    break;
                case 3:
                    ToastUtils.toastShort(Utils.getString(R.string.string_yanzshibai));
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }

        // Only three error codes produce a toast. Any other code falls through to default and
        // shows nothing.
        private void handleErrorCode(int errMsgId) {
            switch (errMsgId) {
                case FingerprintManager.FINGERPRINT_ERROR_HW_UNAVAILABLE:
                    ToastUtils.toastShort(Utils.getString(R.string.string_shebeibukeyong_));
                    break;
                case FingerprintManager.FINGERPRINT_ERROR_CANCELED:
                    ToastUtils.toastShort(Utils.getString(R.string.string_zhiwen_bukeyong));
                    break;
                case FingerprintManager.FINGERPRINT_ERROR_LOCKOUT:
                    ToastUtils.toastShort(Utils.getString(R.string.string_errer_hint_2));
                    break;
                default:
                    break;
            }
        }
    };
}
