/*
 * Stand-in for lib-zxing's CaptureFragment (com.uuzuche.lib_zxing.activity). The camera is a device
 * and is not rebuilt: this plain Fragment shows the layout given through CodeUtils.setFragmentArgs
 * and, in place of camera frames, decodes once, when it resumes, the image file named by the system
 * property "cat.scan.image", answering through the AnalyzeCallback (failed when that file cannot be
 * read or holds no code). With the property unset it answers nothing, like a camera that sees no code.
 */
package com.uuzuche.lib_zxing.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class CaptureFragment extends Fragment {
    /** System property naming the image file that stands in for what the camera sees. */
    public static final String SCAN_IMAGE_PROPERTY = "cat.scan.image";

    private CodeUtils.AnalyzeCallback analyzeCallback;
    private boolean scanned;

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        int layoutId = getArguments() == null ? 0 : getArguments().getInt(CodeUtils.LAYOUT_ID);
        return layoutId == 0 ? new FrameLayout(inflater.getContext()) : inflater.inflate(layoutId, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        String path = System.getProperty(SCAN_IMAGE_PROPERTY);
        if (scanned || path == null || analyzeCallback == null) {
            return;
        }
        scanned = true;
        CodeUtils.analyzeBitmap(path, analyzeCallback);
    }
}
