/*
 * Stand-in for the task centre's adapter base (com.yd.activity.adapter.task.TaskBaseAdapter): it
 * routes RecyclerView's calls to the onMy* methods, runs the countdowns, shows rewarded videos
 * through HDADManager and stands in for the ad service's sign-in requests, which are not
 * rebuilt: a sign-in is accepted and video reports are logged. Answers come on the main thread
 * after the call returns, as replies would.
 */
package com.yd.activity.adapter.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.yd.activity.pojo.AssetPoJo;
import com.yd.activity.pojo.ad.AdPoJo;
import com.yd.activity.pojo.sign.SignInPoJo;
import com.yd.activity.third.HDADManager;
import com.yd.config.exception.YdError;

public abstract class TaskBaseAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private static final String TAG = "TaskBaseAdapter";

    protected TimeManagerHandler timeManagerHandler = new TimeManagerHandler();
    private OnVideo videoListener;
    private OnSign nextDayListener;
    private OnAsset assetListener;

    public abstract VH onMyCreateViewHolder(ViewGroup parent, int viewType);

    public abstract void onMyBindViewHolder(VH holder, int position);

    public abstract int getMyItemCount();

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return onMyCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        onMyBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return getMyItemCount();
    }

    protected void notifyItemChanged1(int position) {
        notifyItemChanged(position);
    }

    protected void notifyDataSetChanged1() {
        notifyDataSetChanged();
    }

    /** Counts timeMs down once a second; timeManagerHandler's listener gets the ticks under tag. */
    protected void sendMessage(long timeMs, String tag) {
        timeManagerHandler.start(timeMs, tag);
    }

    protected void showVideo(Context context, AdPoJo adPoJo, HDADManager.OnVideoListener listener) {
        HDADManager.getInstance().showVideo(context, adPoJo, listener);
    }

    /**
     * Shows a rewarded video for a purpose (type 1: the double sign-in reward); the OnVideo
     * listener set by then hears of the reward and the close, and so does listener, when given.
     */
    protected void showVideo(int type, Context context, final HDADManager.OnVideoListener listener, AdPoJo adPoJo) {
        HDADManager.getInstance().showVideo(context, adPoJo, new HDADManager.OnVideoListener() {
            @Override
            public void onAdFailed(YdError error) {
                if (listener != null) {
                    listener.onAdFailed(error);
                }
            }

            @Override
            public void onVideoPrepared() {
                if (listener != null) {
                    listener.onVideoPrepared();
                }
            }

            @Override
            public void onVideoReward() {
                if (videoListener != null) {
                    videoListener.onSuccess();
                }
                if (listener != null) {
                    listener.onVideoReward();
                }
            }

            @Override
            public void onAdClose() {
                if (videoListener != null) {
                    videoListener.onAdClose();
                }
                if (listener != null) {
                    listener.onAdClose();
                }
            }
        });
    }

    protected void setVideoListener(OnVideo videoListener) {
        this.videoListener = videoListener;
    }

    protected void setNextDayListener(OnSign nextDayListener) {
        this.nextDayListener = nextDayListener;
    }

    /** Told of new assets; the ad service that sends them is not rebuilt. */
    protected void setAssetListener(OnAsset assetListener) {
        this.assetListener = assetListener;
    }

    /** Submits today's sign-in; the stand-in accepts it and tells the next-day listener. */
    protected void requestSubmitSignIn(View view, SignInPoJo signInPoJo) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (nextDayListener != null) {
                nextDayListener.success();
            }
        });
    }

    protected void requestSignVideoReport(FragmentActivity activity, String callback, String uuid) {
        Log.i(TAG, "double sign-in video watched: " + callback + ", " + uuid);
    }

    /** One turn a second around the centre, repeated. */
    protected Animation getRotateAnimation() {
        RotateAnimation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());
        return animation;
    }

    /** 312: gold history. The task centre's pages belong to the ad service: the tap is logged. */
    protected View.OnClickListener onClickListener(final int action, final String value, TextView textView) {
        return v -> Log.i(TAG, "task centre page " + action + " (" + value + ")");
    }

    /** 789: coupons, 765: exchange, 231: balance history; logged like the other pages. */
    protected View.OnClickListener onClickListener(final int action, AdPoJo adPoJo) {
        return v -> Log.i(TAG, "task centre page " + action);
    }

    /** Draw money; logged like the other pages. */
    protected View.OnClickListener onClickListener(final TextView balanceTextView) {
        return v -> Log.i(TAG, "task centre page: draw " + balanceTextView.getText());
    }

    public interface OnVideo {
        void onSuccess();

        void onAdClose();
    }

    public interface OnSign {
        void success();

        void notifyDataSetChanged(SignInPoJo data);
    }

    public interface OnAsset {
        void loadAssetData(AssetPoJo data);
    }
}
