/*
 * Wraps a PopupWindow whose settings PopupWindowBuilder writes straight into a private
 * CustomPopWindow; create() builds the PopupWindow from them. When dimming is on, the show methods
 * first lower the host activity's window alpha. The dismiss listener set in build puts that alpha
 * back to 1 and forgets the window. create() must come before any show or dismiss call, since
 * popupWindow is set only in build.
 */
package com.example.cat_spirit.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/** A PopupWindow built in one chain; it can dim the screen behind it while it shows. */
public class CustomPopWindow {
    private final Context context;
    private PopupWindow popupWindow;
    private View contentView;
    private int width;
    private int height;
    private boolean focusable;
    /**
     * On by default, unlike focusable and backgroundDark; width and height start at 0.
     */
    private boolean outsideTouchable = true;
    private boolean backgroundDark;
    /**
     * Window alpha used while dimmed: 0.7 leaves the whole activity 70% opaque until dismissal.
     */
    private float bgDarkAlpha = 0.7f;
    /**
     * The window dimmed by the last show, kept so the dismiss listener can restore it; null while
     * nothing is dimmed.
     */
    private Window dimmedWindow;

    private CustomPopWindow(Context context) {
        this.context = context;
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        dim();
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

    public void showAsDropDown(View anchor) {
        dim();
        popupWindow.showAsDropDown(anchor);
    }

    public void dissmiss() {
        popupWindow.dismiss();
    }

    private void dim() {
        // A non-Activity context has no window to dim, so the popup shows undimmed and dismissal
        // restores nothing.
        if (backgroundDark && context instanceof Activity) {
            dimmedWindow = ((Activity) context).getWindow();
            WindowManager.LayoutParams params = dimmedWindow.getAttributes();
            params.alpha = bgDarkAlpha;
            dimmedWindow.setAttributes(params);
        }
    }

    private CustomPopWindow build() {
        popupWindow = new PopupWindow(contentView, width, height, focusable);
        // A transparent background shows nothing, yet gives PopupWindow the background its
        // outside-touch dismissal relies on in older platforms.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(outsideTouchable);
        popupWindow.setOnDismissListener(() -> {
            if (dimmedWindow != null) {
                WindowManager.LayoutParams params = dimmedWindow.getAttributes();
                params.alpha = 1f;
                dimmedWindow.setAttributes(params);
                dimmedWindow = null;
            }
        });
        return this;
    }

    public static class PopupWindowBuilder {
        private final CustomPopWindow window;

        public PopupWindowBuilder(Context context) {
            window = new CustomPopWindow(context);
        }

        public PopupWindowBuilder setView(View view) {
            window.contentView = view;
            return this;
        }

        public PopupWindowBuilder size(int width, int height) {
            window.width = width;
            window.height = height;
            return this;
        }

        public PopupWindowBuilder setFocusable(boolean focusable) {
            window.focusable = focusable;
            return this;
        }

        public PopupWindowBuilder setOutsideTouchable(boolean outsideTouchable) {
            window.outsideTouchable = outsideTouchable;
            return this;
        }

        public PopupWindowBuilder enableBackgroundDark(boolean dark) {
            window.backgroundDark = dark;
            return this;
        }

        public PopupWindowBuilder setBgDarkAlpha(float alpha) {
            window.bgDarkAlpha = alpha;
            return this;
        }

        public CustomPopWindow create() {
            return window.build();
        }
    }
}
