/*
 * Stand-in for the news SDK's client of its ad and news service (com.yd.em.rest.EmApiHelper),
 * which is not rebuilt. It answers from the data the host hands it with the set* methods, without
 * a network: a request whose data is missing (null) fails. Like a reply, every answer comes on
 * the main thread after the call returns. The reports are logged.
 */
package com.yd.em.rest;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.yd.em.h5.OnRewardListener;
import com.yd.em.pojo.CatPojo;
import com.yd.em.pojo.ImportFlowVo;
import com.yd.em.pojo.NewsPojo;
import com.yd.em.pojo.TaskPojo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EmApiHelper {
    private static final String TAG = "EmApiHelper";
    private static final EmApiHelper INSTANCE = new EmApiHelper();

    private List<CatPojo> cats;
    private final Map<String, List<NewsPojo>> newsByCat = new HashMap<>();
    private ImportFlowVo importFlow;
    private TaskPojo task;
    private String rewardText;

    public static EmApiHelper getInstance() {
        return INSTANCE;
    }

    /** The categories getCat answers with. */
    public void setCats(List<CatPojo> cats) {
        this.cats = cats;
    }

    /** The news of one category, as its list page shows them. */
    public void setNews(String catId, List<NewsPojo> news) {
        newsByCat.put(catId, news);
    }

    /** The task-centre entry the detail page shows to a signed-in user. */
    public void setImportFlow(ImportFlowVo importFlow) {
        this.importFlow = importFlow;
    }

    /** The reading task the detail page counts down for. */
    public void setTask(TaskPojo task) {
        this.task = task;
    }

    /** The reward text a completed task reports, for example "+10 金币". */
    public void setRewardText(String rewardText) {
        this.rewardText = rewardText;
    }

    public void getCat(String locationId, final OnRequestCatListener listener) {
        final List<CatPojo> answer = cats == null ? null : new ArrayList<>(cats);
        post(() -> {
            if (answer == null) {
                listener.failed();
            } else {
                listener.success(answer);
            }
        });
    }

    /** The news of a category, or null when the host gave none. */
    public List<NewsPojo> getNews(String catId) {
        return newsByCat.get(catId);
    }

    public void getImportFlow(String userId, String locationId, final OnRequestImportFlowListener listener) {
        final ImportFlowVo answer = importFlow;
        post(() -> {
            if (answer == null) {
                listener.failed();
            } else {
                listener.success(answer);
            }
        });
    }

    public void getTask(String userId, String channelId, String locationId, String newsId, final OnRequestTaskListener listener) {
        final TaskPojo answer = task;
        post(() -> {
            if (answer == null) {
                listener.failed();
            } else {
                listener.success(answer);
            }
        });
    }

    public void reportReward(String completeUrl, final OnRewardListener listener) {
        Log.i(TAG, "reward reported: " + completeUrl);
        final String answer = rewardText;
        post(() -> {
            if (answer == null) {
                listener.failed();
            } else {
                listener.success(answer);
            }
        });
    }

    public void reportStatistic(String locationId, String catId, int type) {
        Log.i(TAG, "statistic " + type + ": location " + locationId + ", category " + catId);
    }

    public void reportStatistic(String locationId, String catId, int type, String newsId, int staySeconds) {
        Log.i(TAG, "statistic " + type + ": location " + locationId + ", category " + catId + ", news " + newsId + ", " + staySeconds + " s");
    }

    public void reportImportFlow(String channelId, String userId, String locationId) {
        Log.i(TAG, "task centre opened: channel " + channelId + ", user " + userId + ", location " + locationId);
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
