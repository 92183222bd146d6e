/*
 * Shows a web page in a portrait screen under a styled toolbar and, when a user id is configured,
 * runs a server-driven reading task on top of it. requestImportFlow fetches an entry icon and a
 * channel code, then requestTask fetches the task, whose success hooks the WebView's scroll
 * callback. The first scroll starts a countdown, and a Handler polling once a second pauses it
 * once the page has been idle for the task's scrollTime. The next scroll resumes it. When the
 * countdown finishes, the task's completeUrl is reported, the task is fetched again with
 * hasRewarded set, and the reward is shown in a dialog or a toast. onDestroy reports the stay time
 * in whole seconds.
 */
package com.yd.em.h5;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;
import com.yd.activity.Navigator;
import com.yd.activity.third.pojo.NavigatorPoJo;
import com.yd.em.EmConfig;
import com.yd.em.EmH5BarStyle;
import com.yd.em.R;
import com.yd.em.http.EmHttpCallbackBytesListener;
import com.yd.em.http.EmHttpUtils;
import com.yd.em.pojo.ImportFlowVo;
import com.yd.em.pojo.TaskPojo;
import com.yd.em.pojo.dialog.DialogRewardPoJo;
import com.yd.em.rest.EmApiHelper;
import com.yd.em.rest.OnRequestImportFlowListener;
import com.yd.em.rest.OnRequestTaskListener;
import com.yd.em.util.EmDensityUtils;
import com.yd.em.util.EmSPUtil;
import com.yd.em.widget.EmCountDownView;
import com.yd.em.widget.EmFloatLayout;
import com.yd.em.widget.EmRewardDialogFragment;

import java.io.ByteArrayInputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmH5Activity extends AppCompatActivity {
    private String url;
    private String vUid;
    private String locationId;
    private String catId;
    private String channelId;
    private String newsId;
    private EmWebView webView;
    private Toolbar toolbar;
    private ImageView ivBack;
    private ImageView ivClose;
    private EmCountDownView emCountDownView;
    private Handler handler;
    private EmH5BarStyle emH5BarStyle;
    /**
     * Set only after a successful reward report, so the next requestTask hides the float layout
     * instead of restarting the task UI.
     */
    private boolean hasRewarded = false;
    /**
     * These three flags are shared by the scroll callback and the Handler. Start is set on the
     * first scroll, pause by message 501 and cleared by the next scroll, and finish by the
     * countdown listener, after which scrolls no longer touch the countdown.
     */
    private boolean isCountDownStart;
    private boolean isCountDownPause;
    private boolean isCountDownFinish;
    /**
     * Set in onCreate; onDestroy only reports the stay time when it is positive.
     */
    private long entranceTimestamp;
    /**
     * Updated on every scroll or touch move and compared against scrollTime by the 502 poll to
     * decide when the reader is idle.
     */
    private long lastTimestamp;
    private TextView tvTips;
    private ImageView ivReward;
    private ImageView ivFreeBus;
    private TaskPojo taskPojo;
    private EmFloatLayout mEmFloatLayout;
    /**
     * Icon type from the import-flow response, passed to jumpTaskPage when the free-bus icon is
     * tapped.
     */
    private int iconType;
    public static void launch(Context context, String url, String locationId, String catId, String newsId) {
        launch(context, url, locationId, catId, newsId, null);
    }

    public static void launch(Context context, String url, String locationId, String catId, String newsId, EmH5BarStyle emH5BarStyle) {
        Intent intent = new Intent(context, EmH5Activity.class);
        // NEW_TASK lets callers start the screen from a non-Activity context such as an
        // application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("url", url);
        intent.putExtra("location_id", locationId);
        intent.putExtra("cat_id", catId);
        intent.putExtra("news_id", newsId);
        // The style travels as a Serializable extra and may be null, in which case onCreate keeps
        // the layout's default bar.
        intent.putExtra("h5_bar_style", emH5BarStyle);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Example: a stay of 12,500 ms gives stayTime 12500, reported as 12 seconds after integer
        // division; the 4 is the statistic type passed to the API.
        long stayTimestamp = System.currentTimeMillis() ;
        long stayTime = stayTimestamp- entranceTimestamp ;
        if( entranceTimestamp>0){
            EmApiHelper.getInstance().reportStatistic(
                    locationId,
                    catId,
                    4,
                    newsId,(int)(stayTime/1000)
            );
        }

        // Dropping pending 501/502 messages stops the idle poll from touching the countdown view
        // after destruction.
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (null != emCountDownView) {
            emCountDownView.stopCountdown();
            emCountDownView.destroy();
        }

        if (null != webView) {
            webView.destroy();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Orientation is fixed before super.onCreate so the activity is created in portrait rather
        // than rotating after it appears.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_h5);
        // Both utilities are initialised before any view or request that may read preferences or
        // density.
        EmSPUtil.getInstance().init(this);
        EmDensityUtils.setAppContext(this);
        entranceTimestamp =System.currentTimeMillis();
        lastTimestamp =System.currentTimeMillis();
        vUid=EmConfig.userId;
        locationId = getIntent().getStringExtra("location_id");
        catId = getIntent().getStringExtra("cat_id");
        channelId = EmConfig.channelId;
        newsId = getIntent().getStringExtra("news_id");
        emH5BarStyle = (EmH5BarStyle) getIntent().getSerializableExtra("h5_bar_style");
        webView = (EmWebView) findViewById(R.id.webView);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivClose = (ImageView) findViewById(R.id.iv_close);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        emCountDownView = (EmCountDownView) findViewById(R.id.countDownView);
        mEmFloatLayout =(EmFloatLayout)findViewById(R.id.em_activity_h5_floatlayout);

        ivReward = (ImageView) findViewById(R.id.iv_reward);
        ivFreeBus = (ImageView) findViewById(R.id.iv_free_bus);
        tvTips=(TextView)findViewById(R.id.tv_tips);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Going back from a page whose URL equals the start URL leaves the screen; any
                // other page steps back through the WebView's history.
                if (webView.canGoBack()) {
                    if (webView.getUrl().equals(url)) {
                        onBackPressed();
                    } else {
                        webView.goBack(); // 返回网页上一层
                    }
                } else {
                    onBackPressed();
                }

            }
        });
        ivFreeBus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Jumps using the import-flow icon type with no marker, so the navigator payload
                // carries no marker.
                jumpTaskPage(iconType,null);
            }
        });
        tvTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(null!=taskPojo){
                    // The tip and the float layout both use the task's tipType and differ only in
                    // the marker they send, so the destination can tell which entry was tapped.
                    jumpTaskPage(taskPojo.tipType,"zxxqy-tip");
                }
            }
        });
        mEmFloatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(null!=taskPojo){
                    jumpTaskPage(taskPojo.tipType,"zxxqy-float");
                }
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        // Each style field is optional: empty colours and a non-positive height leave the layout's
        // defaults in place.
        if (null != emH5BarStyle) {
            if (!TextUtils.isEmpty(emH5BarStyle.backgroundColor)) {
                toolbar.setBackgroundColor(Color.parseColor(emH5BarStyle.backgroundColor));
            }
            if (!TextUtils.isEmpty(emH5BarStyle.iconColor)) {
                ivBack.setColorFilter(Color.parseColor(emH5BarStyle.iconColor));
                ivClose.setColorFilter(Color.parseColor(emH5BarStyle.iconColor));
            }
            if (emH5BarStyle.barHeight > 0) {
                toolbar.getLayoutParams().height = emH5BarStyle.barHeight;
            }
        }
        bindDownloaderListener();
        // Without a user id, no import-flow or task request is made, so the icon, tips, countdown
        // and reward views keep their layout state.
        if(!TextUtils.isEmpty(vUid)){
            requestImportFlow();
        }

    }
    private void requestImportFlow(){
        EmApiHelper.getInstance().getImportFlow(vUid,locationId,new OnRequestImportFlowListener(){

            @Override
            public void success(ImportFlowVo pojo) {
                if(null==pojo)return;
                // The server's appCode replaces the configured channel before requestTask and
                // jumpTaskPage use it.
                channelId=pojo.appCode;
                iconType=pojo.iconType;
                // The icon is loaded even for unsupported types; only types 1 through 4 make it
                // visible.
                loadBitmap(pojo.iconUrl,ivFreeBus);
                if(pojo.iconType==1
                        ||pojo.iconType==2
                        ||pojo.iconType==3
                        ||pojo.iconType==4){
                    ivFreeBus.setVisibility(View.VISIBLE);
                }else{
                    ivFreeBus.setVisibility(View.GONE);
                }
                // The task is only requested after a successful import-flow response, so a failure
                // here also leaves the task UI untouched.
                requestTask();
            }

            @Override
            public void failed() {
                ivFreeBus.setVisibility(View.GONE);
            }
        });
    }
    private void jumpTaskPage(int type,String marker) {
        // A failed report is swallowed so that navigation below still runs.
        try{
            EmApiHelper.getInstance().reportImportFlow(channelId,vUid,locationId);
        }catch (Exception e){

        }
        try {
            // Class.forName throws when the class cannot be loaded, which lands in the catch below
            // and skips navigation.
            Class aClass=Class.forName("com.yd.activity.third.pojo.NavigatorPoJo");
            if(null!=aClass){
                NavigatorPoJo pojo=new NavigatorPoJo();
                pojo.setChannel(channelId);
                pojo.setUserId(vUid);
                pojo.setType(type);
                if(!TextUtils.isEmpty(marker)){
                    pojo.setMarker(marker);
                }
                Navigator.getInstance().navigateToMainActivity(this, pojo);
            }
        }catch ( Exception e){
            e.printStackTrace();
        }
    }
    private void requestTask(){
        EmApiHelper.getInstance().getTask(vUid, channelId, locationId, this.newsId, new OnRequestTaskListener() {
            @Override
            public void success(TaskPojo pojo) {
                // The task is stored before initTips and listenWebViewScroll, which both read it.
                taskPojo=pojo;
                initTips();
                // After a reward, the refreshed task only hides the float layout and stops the
                // countdown; the scroll hook is not reinstalled.
                if(hasRewarded){
                    mEmFloatLayout.setVisibility(View.GONE);
                    emCountDownView.stopCountdown();
                }else{
                    if(null!=emCountDownView){
                        emCountDownView.setVisibility(View.VISIBLE);
                        if (null != ivReward) {
                            ivReward.setVisibility(View.VISIBLE);
                        }
                        if (null != mEmFloatLayout) {
                            mEmFloatLayout.setVisibility(View.VISIBLE);
                        }
                        // Installing the scroll hook is what later starts the countdown, on the
                        // first scroll or touch move.
                        listenWebViewScroll();
                    }
                }
            }

            @Override
            public void failed() {
                if(null!=emCountDownView){
                    emCountDownView.setVisibility(View.GONE);
                }
                if (null != ivReward) {
                    ivReward.setVisibility(View.GONE);
                }
                if (null != mEmFloatLayout) {
                    mEmFloatLayout.setVisibility(View.GONE);
                }
            }
        });

    }
    private void bindDownloaderListener() {
        // File downloads are not handled in-page; every download URL is handed to
        // downloadByBrowser.
        webView.setDownloadListener(new MyWebViewDownLoadListener());
    }

    private void downloadByBrowser(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // With CATEGORY_BROWSABLE the VIEW intent is resolved by an app that handles links,
        // usually a browser, which then performs the download.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        startActivity(intent);
    }

    class MyWebViewDownLoadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {
            downloadByBrowser(url);
        }
    }

    private void listenWebViewScroll() {
        if (null == emCountDownView) return;
        webView.setScrollChangeCallback(new EmWebView.onScrollChangeCallback() {
            @Override
            public void onScroll(int l, int t, int oldl, int oldt) {
                // The timestamp is refreshed before the finish check, so it keeps moving even
                // after the countdown is done.
                lastTimestamp=System.currentTimeMillis();
                if (isCountDownFinish) return;
                if (!isCountDownStart) {
                    isCountDownStart = true;
                    startCountDownView();
                }
                // Resumes a countdown paused by message 501; the pause flag is cleared so only the
                // first scroll after a pause restarts it.
                if (isCountDownPause) {
                    isCountDownPause = false;
                    emCountDownView.startCountdown();
                }
            }
        });
        if (null != taskPojo) {
            loadBitmap(taskPojo.icon, ivReward);
            // costTime is in seconds: a costTime of 30 gives a 30,000 ms countdown, and zero or
            // negative falls back to 10 seconds.
            if(taskPojo.costTime>0){
                emCountDownView.setDuration(taskPojo.costTime *1000);
            }else{
                emCountDownView.setDuration(10 *1000);
            }

        } else {
            emCountDownView.setDuration(10 *1000);
            // Without a task, the countdown still gets the 10-second default and the reward icon
            // shows the bundled gold image.
            ivReward.setImageResource(R.mipmap.em_icon_gold);
        }
    }
    private void initTips() {
        if(null==taskPojo)return;
        if (!TextUtils.isEmpty(taskPojo.tips)) {
            tvTips.setVisibility(View.VISIBLE);
            tvTips.setText(taskPojo.tips);
        } else {
            tvTips.setVisibility(View.GONE);
        }
    }
    private void startCountDownView() {
        if (null == emCountDownView) return;
        emCountDownView.startCountdown();
        emCountDownView.setOnCountDownListener(new EmCountDownView.OnCountDownListener() {
            @Override
            public void start() {
            }

            @Override
            public void finish() {
                // Marking finish first makes later scroll callbacks return before touching the
                // countdown.
                isCountDownFinish = true;
                if (null != emCountDownView) {
                    emCountDownView.setVisibility(View.GONE);
                }
                if (null != ivReward) {
                    ivReward.setVisibility(View.GONE);
                }
                // The reward is only reported when the task carries a completeUrl; on a failed
                // report, nothing happens and hasRewarded stays false.
                if(null!=taskPojo&&!TextUtils.isEmpty(taskPojo.completeUrl)){
                    EmApiHelper.getInstance().reportReward(taskPojo.completeUrl, new OnRewardListener() {
                        @Override
                        public void success(String text) {
                            hasRewarded=true;
                            // Re-fetching with hasRewarded true makes the success branch hide the
                            // float layout and stop the countdown.
                            requestTask();
                            showRewardDlg(text);
                        }

                        @Override
                        public void failed() {

                        }
                    });
                }
            }
        });
        // The Handler is created once and reused if the countdown is started again.
        if (null == handler) {
            // 501 pauses the countdown, 502 polls for scroll inactivity once per second
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 501:
                            emCountDownView.stopCountdown();
                            isCountDownPause = true;
                            // After a pause, polling continues every second; while the page stays
                            // idle, each poll re-sends 501.
                            sendEmptyMessageDelayed(502, 1000);
                            break;
                        case 502:
                            // scrollTime is in seconds. With a scrollTime of 5, the poll sends 501
                            // once 5,000 ms have passed since the last scroll. A missing task or a
                            // non-positive scrollTime never pauses the countdown and just keeps
                            // polling.
                            if (null != taskPojo && taskPojo.scrollTime > 0) {
                                if (System.currentTimeMillis () - lastTimestamp >= taskPojo.scrollTime * 1000) {
                                    sendEmptyMessage(501);
                                } else {
                                    sendEmptyMessageDelayed(502, 1000);
                                }
                            } else {
                                sendEmptyMessageDelayed(502, 1000);
                            }
                            break;
                    }
                }
            };
        }
        // This first 502 starts the once-a-second idle poll.
        handler.sendEmptyMessage(502);
    }

    private void showRewardDlg(String text) {
        // The dialog is only used when the task has an ad with a native or native-template media
        // value; otherwise the server text is shown as a toast.
        if (null != taskPojo&&null!=taskPojo.taskAd&&(
                !TextUtils.isEmpty(taskPojo.taskAd.nativeMedia)
                ||  !TextUtils.isEmpty(taskPojo.taskAd.nativeTemplateMedia)
                )) {

            DialogRewardPoJo dialogRewardPoJo=new DialogRewardPoJo();
            String regEx="[0-9]+";
            Pattern p = Pattern.compile(regEx);
            Matcher m= p.matcher(text);
            // Only the first run of digits becomes the reward: "You got 50 coins" gives 50, and a
            // text with no digits gives 0.
            dialogRewardPoJo.reward = m.find() ? Integer.parseInt(m.group()) : 0;
            dialogRewardPoJo.tip = text;
            dialogRewardPoJo.adPoJo = taskPojo.taskAd;
            EmRewardDialogFragment dialogFragment = new EmRewardDialogFragment();
            Bundle args = new Bundle();
            args.putSerializable("jD$JJ&82R$#j.^Yx", dialogRewardPoJo);
            dialogFragment.showDialog(getSupportFragmentManager(), args);
        } else {
            Toast.makeText(this, text, Toast.LENGTH_LONG).show();
        }
    }

    private void loadBitmap(String url, ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(R.mipmap.em_icon_gold);
            return;
        }
        // Factory type 1 uses Glide, 2 uses Picasso with the gold icon on error, and any other
        // value downloads the bytes with the module's own HTTP helper and decodes them directly.
        int factoryType = EmConfig.getImageLoaderFactoryType();
        if (1 == factoryType) {
            // Glide bound to the application context keeps the request tied to the app rather than
            // to this activity's lifecycle.
            Glide.with(getApplicationContext()).load(url).into(imageView);
        } else if (2 == factoryType) {
            Picasso.get().load(url).error(R.mipmap.em_icon_gold).into(imageView);
        } else {
            EmHttpUtils.getInstance().doGet(url, new EmHttpCallbackBytesListener() {
                @Override
                public void onSuccess(byte[] data) {
                    Bitmap b = BitmapFactory.decodeStream(new ByteArrayInputStream(data));
                    imageView.setImageBitmap(b);
                }

                @Override
                public void onError(Exception e) {
                    // On a download error the bundled gold icon is shown, matching the empty-URL
                    // case.
                    imageView.setImageResource(R.mipmap.em_icon_gold);
                }
            });
        }
    }
}
