/*
 * Shows toasts built from the application context in two ways. One way posts the work to the main
 * thread through a shared Handler and creates a new Toast each time. The other shows directly,
 * reusing one cached Toast for each duration.
 */
package com.example.cat_spirit.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.example.cat_spirit.base.MyApplication;

public class ToastUtils {
    /**
     * Bound to the main looper, so every runnable posted through it runs on the UI thread whatever
     * thread called runInUiThread.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Callable from any thread, because makeText and show run inside the posted runnable.
     */
    public static void showToastOnThread(final String content) {
        runInUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MyApplication.getAppContext().getApplicationContext(), content, Toast.LENGTH_SHORT).show();
            }
        });
    }


    public static void runInUiThread(Runnable runnable) {
        handler.post(runnable);
    }

    private static Toast TOAST_LONG;
    private static Toast TOAST_SHORT;

    /**
     * Calls makeText and show directly, so it must run on the main thread; reusing the cached
     * Toast swaps the text of a visible toast instead of queueing another.
     */
    public static void toastShort( String msg){
        if(TOAST_SHORT == null){
            //不能传Activity进去防止内存泄露
            TOAST_SHORT = Toast.makeText(MyApplication.getAppContext().getApplicationContext(), msg, Toast.LENGTH_SHORT);
            TOAST_SHORT.show();
        }else {
            TOAST_SHORT.setText(msg);
            TOAST_SHORT.show();
        }
    }

    /**
     * Same reuse scheme as toastShort, with a separate cached Toast so short and long messages
     * never share one instance.
     */
    public static void toastLong( String msg){
        if(TOAST_LONG == null){
            TOAST_LONG = Toast.makeText(MyApplication.getAppContext().getApplicationContext(), msg, Toast.LENGTH_LONG);
            TOAST_LONG.show();
        }else {
            TOAST_LONG.setText(msg);
            TOAST_LONG.show();
        }
    }
}
