/*
 * Drives a scrolling task page with five fixed rows (head or banner, notices, sign-in with assets,
 * timed red packets, icon tasks) followed by one row per task team. Data arrives through setData
 * and the per-section setters; each stores its part in a field and refreshes only the row at that
 * section's fixed index, while binding dispatches by holder class to a load method that reads
 * those fields. Clicks on sign-in slots and red packets may play a video ad first, then send a
 * request whose reply writes back into the stored sign-in or time-reward object and rebinds the
 * same row. signInPoJo, timeRewardPoJo, currentImaegView and isBackTime are shared between
 * binding, click listeners and network replies, so each reads whatever the field holds when it
 * runs.
 */
package com.yd.activity.adapter.task;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.yd.activity.R;
import com.yd.activity.adapter.holder.BaseViewHolder;
import com.yd.activity.adapter.task.holder.HeadViewHolder;
import com.yd.activity.adapter.task.holder.IconViewHolder;
import com.yd.activity.adapter.task.holder.NoticeViewHolder;
import com.yd.activity.adapter.task.holder.RedPackageViewHolder;
import com.yd.activity.adapter.task.holder.SignInViewHolder;
import com.yd.activity.adapter.task.holder.TaskContainerViewHolder;
import com.yd.activity.dialog.HDRewardDialogFragment;
import com.yd.activity.helper.HDBaseDataStorage;
import com.yd.activity.helper.HDDataStorage;
import com.yd.activity.helper.HDHttpDataStorage;
import com.yd.activity.pojo.AssetPoJo;
import com.yd.activity.pojo.HDPoJo;
import com.yd.activity.pojo.HomeBannerPoJo;
import com.yd.activity.pojo.NoticePoJo;
import com.yd.activity.pojo.RedPackagePoJo;
import com.yd.activity.pojo.TaskPoJo;
import com.yd.activity.pojo.TaskTeamPoJo;
import com.yd.activity.pojo.TimeRewardPoJo;
import com.yd.activity.pojo.ad.AdPoJo;
import com.yd.activity.pojo.sign.DayRewardPoJo;
import com.yd.activity.pojo.sign.EventSuccessPoJo;
import com.yd.activity.pojo.sign.SignInPoJo;
import com.yd.activity.third.HDADManager;
import com.yd.activity.util.DataUtil;
import com.yd.activity.util.DensityUtils;
import com.yd.activity.util.image.ImageLoadManager;
import com.yd.config.exception.YdError;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Positions 0 to 4 hold the fixed rows and every later position holds one team, so team rows
 * always start at position 5.
 */
public class ActivityTaskAdapter extends TaskBaseAdapter<BaseViewHolder> {
    /**
     * View types returned by getItemViewType; each fixed row has its own type, and team rows come
     * back as LIST_TASK, which falls to the default branch of onMyCreateViewHolder.
     */
    private static final int HEAD = 0;
    private static final int NOTICE = 1;
    private static final int SIGN_IN = 2;
    private static final int RED_PACKAGE = 3;
    private static final int ICON_TASK = 4;

    /**
     * Adapter positions of the fixed rows. LIST_TASK serves both as the view type of team rows and
     * as the number of fixed rows counted in getMyItemCount.
     */
    private static final int INDEX_HEAD = 0;
    private static final int INDEX_NOTICE = 1;
    private static final int INDEX_SIGN_IN = 2;
    private static final int INDEX_RED_PACKAGE = 3;
    private static final int INDEX_ICON_TASK = 4;
    private static final int LIST_TASK = 5;

    /**
     * Values of signInPoJo.type that choose which sign-in layout loadSignIn fills: a progress bar,
     * or seven round day slots.
     */
    private static final int SIGN_TYPE_PROGRESS = 1;
    private static final int SIGN_TYPE_ROUND = 2;

    /**
     * Page kind copied from HDPoJo.type. A value of 0 leaves the head and sign-in rows unfilled, 1
     * uses the exchange and coupon layout, and any other nonzero value uses the draw-money layout;
     * 2 and 3 also pick the head title image.
     */
    private int taskType;
    private List<NoticePoJo> noticePoJos;
    private AssetPoJo assetPoJo;
    private TimeRewardPoJo timeRewardPoJo;
    private SignInPoJo signInPoJo;
    private List<TaskPoJo> iconTaskPoJos;
    private List<TaskTeamPoJo> taskTeamPoJos;
    private AdPoJo exchangeAdPoJo;
    private HomeBannerPoJo bannerPoJo;
    /**
     * The red-packet image clicked most recently. requestDrawRedPackage and its reply callbacks
     * update whichever view this field holds at the moment they run.
     */
    private ImageView currentImaegView;

    /**
     * Inflates one layout per view type. The sign-in holder receives the sign type and taskType
     * when it is created, with the type falling back to 0 when no sign-in data has been loaded
     * yet.
     */
    @Override
    public BaseViewHolder onMyCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder baseViewHolder;
        switch (viewType) {
            case HEAD:
                baseViewHolder = new HeadViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task_head, parent, false));
                break;
            case ICON_TASK:
                baseViewHolder = new IconViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task_icon, parent, false));
                break;
            case NOTICE:
                baseViewHolder = new NoticeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task_notice_container, parent, false));
                break;
            case RED_PACKAGE:
                baseViewHolder = new RedPackageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task_red_package, parent, false));
                break;
            case SIGN_IN:
                int signType = signInPoJo != null ? signInPoJo.type : 0;
                baseViewHolder = new SignInViewHolder(signType, taskType, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task_sign, parent, false));
                break;
            default:
                // Team rows, and any view type not listed above, get the list container holder.
                baseViewHolder = new TaskContainerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task_list_container, parent, false));
                break;
        }

        return baseViewHolder;
    }

    /**
     * Dispatches by holder class rather than by position; only the team container needs the
     * position, to work out which team it shows.
     */
    @Override
    public void onMyBindViewHolder(BaseViewHolder holder, int position) {
        if (holder instanceof HeadViewHolder) {
            HeadViewHolder headViewHolder = (HeadViewHolder) holder;
            loadHead(headViewHolder);

        } else if (holder instanceof NoticeViewHolder) {
            NoticeViewHolder noticeViewHolder = (NoticeViewHolder) holder;
            loadNotice(noticeViewHolder);

        } else if (holder instanceof SignInViewHolder) {
            SignInViewHolder signInViewHolder = (SignInViewHolder) holder;
            loadSignIn(signInViewHolder);

        } else if (holder instanceof RedPackageViewHolder) {
            RedPackageViewHolder redPackageViewHolder = (RedPackageViewHolder) holder;
            loadRedPackage(redPackageViewHolder);

        } else if (holder instanceof IconViewHolder) {
            IconViewHolder iconViewHolder = (IconViewHolder) holder;
            loadIconTask(iconViewHolder);

        } else if (holder instanceof TaskContainerViewHolder) {
            TaskContainerViewHolder taskContainerViewHolder = (TaskContainerViewHolder) holder;
            loadTaskContainer(taskContainerViewHolder, position);

        }
    }

    /**
     * Turns an adapter position into a team index by subtracting the fixed-row count, which is the
     * total row count minus the team count. Example: with 3 teams, getMyItemCount returns 8, the
     * fixed rows are 8 - 3 = 5, and position 6 binds team 6 - 5 = 1.
     */
    private void loadTaskContainer(final TaskContainerViewHolder holder, int position) {
        int size = taskTeamPoJos.size();
        int fixedRowCount = getMyItemCount() - size;
        int index = position - fixedRowCount;

        TaskTeamPoJo taskTeamPoJo = taskTeamPoJos.get(index);
        String teamName = taskTeamPoJo.name;
        holder.titleTextView.setText(teamName);

        // The sign-in ad, when there is sign-in data, is passed to the inner list.
        holder.getInstance().putBzzzikAdPoJo(signInPoJo != null ? signInPoJo.adPoJo : null);
        holder.getInstance().setData(taskTeamPoJo.tasks);

    }

    private void loadIconTask(IconViewHolder holder) {

        // The same for the icon tasks.
        holder.getInstance().putBzzzikAdPoJo(signInPoJo != null ? signInPoJo.adPoJo : null);
        holder.getInstance().setData(iconTaskPoJos);
    }

    /**
     * Set once a countdown has been sent for the all-opened state, so that later rebinds do not
     * send it again; the countdown's end callback clears it.
     */
    private boolean isBackTime;

    /**
     * Shows the countdown panel when every packet is open, otherwise a row of packet icons. An
     * unopened first packet also gets a rotate animation that is started whenever the item view is
     * attached.
     */
    private void loadRedPackage(final RedPackageViewHolder holder) {
        if (timeRewardPoJo == null) return;

        // 红包列表
        List<RedPackagePoJo> redPackagePoJos = timeRewardPoJo.redPackagePoJos;
        // openAll is recomputed from the list itself rather than trusted from the server.
        // requestDrawRedPackage nulls the list once every packet is open, so a null list means all
        // packets are open.
        timeRewardPoJo.openAll = redPackagePoJos == null;
        // 是否全部开启
        final boolean openAll = timeRewardPoJo.openAll;

        if (openAll) {
            holder.listLinearLayout.setVisibility(View.GONE);
            holder.timeRelativeLayout.setVisibility(View.VISIBLE);

            // time is in milliseconds. For example, 90500 ms gives second = 90 before it is
            // formatted.
            long time = timeRewardPoJo.time;
            // Only the first bind in the all-open state sends the time under this tag; later
            // rebinds just rewrite the text and register the listener again.
            if (!isBackTime) {
                sendMessage(time, "$%^&sss12");
                isBackTime = true;
            }

            int second = (int) (time / 1000);
            String timeStr = DataUtil.formatTime(second);
            holder.timeTextView.setText(timeStr);


            // Callbacks carrying any other tag are ignored. On end, the flag is reset so the next
            // bind can start a new countdown, and fresh status is requested from the server.
            timeManagerHandler.setOnTimeListener(new TimeManagerHandler.OnTimeListener() {
                @Override
                public void next(String tag, String time, long times) {
                    if (!tag.equals("$%^&sss12")) return;
                    holder.timeTextView.setText(time);
                }

                @Override
                public void end(String tag) {
                    if (!tag.equals("$%^&sss12")) return;
                    isBackTime = false;
                    requestTimeRewardStatus();
                }
            });


        } else {
            holder.listLinearLayout.setVisibility(View.VISIBLE);
            holder.timeRelativeLayout.setVisibility(View.GONE);

            List<RedPackagePoJo> redPackagePoJoList = timeRewardPoJo.redPackagePoJos;
            if (redPackagePoJoList == null) return;


            // Old icons are removed first, so each bind rebuilds the row instead of adding to it.
            holder.listLinearLayout.removeAllViews();
            for (int i = 0, size = redPackagePoJoList.size(); i < size; i++) {

                final RedPackagePoJo redPackagePoJo = redPackagePoJoList.get(i);
                boolean isOpen = redPackagePoJo.isOpen;
                final String openId = redPackagePoJo.openId;

                // Each packet gets an ImageView wrapped in a RelativeLayout with weight 1. The
                // packets therefore share the row width equally, and each 40dp icon is centred in
                // its share.
                final ImageView imageView = new ImageView(holder.itemView.getContext());

                String url = redPackagePoJo.icon;
                // Opened packets show iconOpen and unopened ones show icon.
                if (isOpen) {
                    url = redPackagePoJo.iconOpen;
                }
                imageView.setAdjustViewBounds(true);


                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                RelativeLayout relativeLayout = new RelativeLayout(holder.itemView.getContext());
                relativeLayout.setLayoutParams(params);
                relativeLayout.addView(imageView);

                ViewGroup.LayoutParams iconParams = new RelativeLayout.LayoutParams(DensityUtils.dip2px(40), ViewGroup.LayoutParams.WRAP_CONTENT);
                if (iconParams instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams relativeIconParams = (RelativeLayout.LayoutParams) iconParams;
                    relativeIconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                }

                imageView.setLayoutParams(iconParams);
                ImageLoadManager.getInstance().loadImage(url, imageView);
                holder.listLinearLayout.addView(relativeLayout);


                // Only the first packet, and only while it is unopened, gets an attach listener.
                // The previous listener kept in the item view's tag is removed first, so at most
                // one stays registered on each item view.
                if (i == 0 && !isOpen) {

                    if (holder.itemView.getTag() != null) {
                        View.OnAttachStateChangeListener attachStateChangeListener = (View.OnAttachStateChangeListener) holder.itemView.getTag();
                        holder.itemView.removeOnAttachStateChangeListener(attachStateChangeListener);
                    }

                    View.OnAttachStateChangeListener onAttachStateChangeListener = new View.OnAttachStateChangeListener() {
                        @Override
                        public void onViewAttachedToWindow(View v) {
                            ViewGroup parent = (ViewGroup) imageView.getParent();
                            // requestDrawRedPackage sets the wrapper's tag to true when its packet
                            // is drawn, so a drawn packet does not start rotating again when the
                            // row reattaches.
                            if (parent.getTag() == null) {
                                imageView.startAnimation(getRotateAnimation());
                            }
                        }

                        @Override
                        public void onViewDetachedFromWindow(View v) {

                        }
                    };
                    holder.itemView.addOnAttachStateChangeListener(onAttachStateChangeListener);
                    holder.itemView.setTag(onAttachStateChangeListener);
                }


                // setClickable comes after the listener because setOnClickListener makes a view
                // clickable; this order keeps opened packets unclickable.
                imageView.setOnClickListener(onClickListener(redPackagePoJo));
                imageView.setClickable(!isOpen);
            }


        }


    }

    /**
     * Type 1 packets play a video ad first and are drawn only when that ad closes; packets of any
     * other type are drawn at once. For type 1, the listener installs a fresh copy of itself on
     * the view before the video starts.
     */
    private View.OnClickListener onClickListener(final RedPackagePoJo redPackagePoJo) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Remembered for requestDrawRedPackage, which swaps this view's image and disables
                // it.
                currentImaegView = (ImageView) v;
                int type = redPackagePoJo.type;
                if (type == 1) {
                    v.setOnClickListener(null);
                    v.setOnClickListener(ActivityTaskAdapter.this.onClickListener(redPackagePoJo));

                    AdPoJo adPoJo = timeRewardPoJo.adPoJo;
                    // Without a time-reward ad, a click on a type 1 packet neither shows a video
                    // nor draws the packet.
                    if (adPoJo == null)
                        return;

                    showVideo(v.getContext(), adPoJo, new HDADManager.OnVideoListener() {
                        @Override
                        public void onAdFailed(YdError error) {

                        }

                        @Override
                        public void onVideoPrepared() {

                        }

                        @Override
                        public void onVideoReward() {

                        }

                        @Override
                        public void onAdClose() {
                            requestDrawRedPackage(redPackagePoJo);
                        }
                    });

                    return;
                }

                requestDrawRedPackage(redPackagePoJo);

            }
        };
    }

    /**
     *    加载签到的数据
     *
     * */
    private void loadSignIn(final SignInViewHolder holder) {
        // 资产数据
        if (assetPoJo == null || taskType == 0) return;

        // Fills the asset fields for the page kind, then the sign-in tip, button and day slots.
        // The asset callback registered here stores newer asset data and rebinds this same row.
        // The whole row is skipped while asset data is missing or taskType is 0.
        setAssetListener(new OnAsset() {

            @Override
            public void loadAssetData(AssetPoJo data) {
                assetPoJo = data;

                notifyItemChanged1(INDEX_SIGN_IN);
                return;
            }
        });

        /*
         *   金币
         *
         * */
        String kfbNum = assetPoJo.balance;
        // These three asset strings go into the text views unchanged; the money balance shown in
        // the draw-money layout is computed separately below.
        String balanceNum = assetPoJo.withdrawNum;
        String couponNum = assetPoJo.voucherNum;

        // The gold balance divided by the rate gives the money balance. For example, 12345 gold at
        // a rate of 10000 is 1.2345, shown as 1.23 after half-up rounding to two places. A rate of
        // 0 keeps 0.00 and avoids dividing by zero.
        int moneyRate = HDDataStorage.getInstance().getRate();
        int currentGold = HDDataStorage.getInstance().getBalance();


        if (taskType == 1) {

            holder.exchangeCouponNumberTextView.setText(couponNum);
            holder.exchangeGoldNumberTextView.setText(kfbNum);

            // Each entry gets a handler keyed by an integer code; the gold history entry also
            // receives the gold count and the view that shows it.
            holder.exchangeGoldHistoryLinearLayout.setOnClickListener(onClickListener(312, kfbNum, holder.exchangeGoldNumberTextView));
            holder.exchangeCouponLinearLayout.setOnClickListener(onClickListener(789, (AdPoJo) null));
            holder.exchangeLinearLayout.setOnClickListener(onClickListener(765, exchangeAdPoJo));
        } else {

            String balanceStr = "0.00";
            if (moneyRate != 0) {
                BigDecimal rateBig = new BigDecimal(moneyRate);
                BigDecimal currentBig = new BigDecimal(currentGold);

                balanceStr = currentBig.divide(rateBig, 2, BigDecimal.ROUND_HALF_UP).toPlainString();
            }

            holder.drawMoneyGoldTextView.setText(kfbNum);
            holder.drawMoneyBalanceTextView.setText(balanceStr);
            holder.drawMoneyBalanceNumberTextView.setText(balanceNum);

            holder.drawMoneyGoldHistoryLinearLayout.setOnClickListener(onClickListener(312, kfbNum, holder.drawMoneyGoldTextView));
            holder.drawMoneyBalanceHistoryLinearLayout.setOnClickListener(onClickListener(231, (AdPoJo) null));
            holder.drawMoneyBalanceLinearLayout.setOnClickListener(onClickListener(holder.drawMoneyBalanceTextView));
        }


        // The asset part above is filled even without sign-in data; everything below needs it.
        SignInPoJo signInPoJo = this.signInPoJo;
        if (signInPoJo == null) return;


        String tip = signInPoJo.tip;                                // 签到提示
        int checkInDays = signInPoJo.checkInDays;                   // 签到天数
        boolean isMult = signInPoJo.checkInMult;                    // 是否倍数领取签到
        boolean checkInToday = signInPoJo.checkInToday;             // 今天是否已经签到了
        boolean checkInAuto = signInPoJo.checkInAuto;
        List<DayRewardPoJo> dayRewardPoJos = signInPoJo.dayRewardPoJos;  // 每天的签到数据
        final AdPoJo adPoJo = signInPoJo.adPoJo;                    // 签到广告


        // With an empty reward list, the tip, the button and the day slots keep whatever they
        // showed before.
        if (dayRewardPoJos == null || dayRewardPoJos.size() == 0) return;

        // Days left in a seven-day cycle. For example, 3 days done leaves 4; if more than 7 days
        // were counted, the negative result is reset to 7.
        int remainCount = 7 - checkInDays;
        remainCount = remainCount >= 0 ? remainCount : 7;
        HDDataStorage.getInstance().putCheckInRemainCount(remainCount);


        int size = dayRewardPoJos.size();

        // Default tip, used when no reward index applies; it names no amount.
        String digest = "明日签到 +" + "金币";


        /*
         * 显示领取的数据
         *
         *
         * */
        if (checkInDays == size && checkInToday) {

            // The cycle is complete and today is signed, so tomorrow starts again at the first
            // day. For example, with 7 rewards and checkInDays 7, the tip shows the reward at
            // index 0.
            DayRewardPoJo dayRewardPoJo = dayRewardPoJos.get(0);
            String reward = dayRewardPoJo.reward;

            digest = "明日签到 +" + reward + " 金币";

        } else {
            // Days are counted from 1 and the list from 0, so tomorrow's reward sits at index
            // checkInDays. For example, 2 days done shows index 2, the third day's reward.
            if (dayRewardPoJos.size() > checkInDays) {
                DayRewardPoJo dayRewardPoJo = dayRewardPoJos.get(checkInDays);
                String reward = dayRewardPoJo.reward;

                digest = "明日签到 +" + reward + " 金币";
            }
        }


        // If today is not yet signed, this replaces the tomorrow tip with today's reward at the
        // same index; with no entry at that index the tip names no amount.
        if (!checkInToday) {
            if (dayRewardPoJos.size() > checkInDays) {
                DayRewardPoJo dayRewardPoJo = dayRewardPoJos.get(checkInDays);
                String reward = dayRewardPoJo.reward;

                digest = "今日签到 +" + reward + " 金币";
            } else {
                digest = "今日签到得金币";
            }
        }

        // A tip from the server is appended after a full-width comma.
        if (!TextUtils.isEmpty(tip)) {
            digest = digest + "，" + tip;
        }
        holder.tipTextView.setText(digest);

        // Progress style: the button is disabled once today is signed. A pending multiplied reward
        // re-enables it and switches it to the double-reward background. The bar shows checkInDays
        // out of the number of rewards.
        if (signInPoJo.type == SIGN_TYPE_PROGRESS) {
            holder.signInButton.setBackgroundResource(!checkInToday ? R.drawable.hd_sign_btn_selector : R.drawable.hd_sign_success);
            holder.signInButton.setEnabled(!checkInToday);    // 今天已签到，则不可操作
            // The listener captures isMult and the ad now; a click then either plays the video for
            // the multiplied reward or submits the sign-in.
            holder.signInButton.setOnClickListener(onCLickListener(isMult, adPoJo));

            String process = checkInDays + "/" + size;
            holder.progressTextView.setText(process);

            holder.progressBar.setMax(size);
            holder.progressBar.setProgress(checkInDays);

            if (isMult) {
                holder.signInButton.setEnabled(true);
                holder.signInButton.setBackgroundResource(R.drawable.hd_sign_double_btn_selector);
            }
        }else if (signInPoJo.type == SIGN_TYPE_ROUND) {

            // Round style works on seven fixed slots, so the reward list must not hold more than
            // seven entries, or the get(i) calls on these lists go out of range.
            List<LinearLayout> linearLayoutList = new ArrayList<LinearLayout>();
            List<ImageView> imageViewList = new ArrayList<ImageView>();
            List<TextView> textViewList = new ArrayList<TextView>();

            linearLayoutList.add(holder.oneLinearLayout);
            linearLayoutList.add(holder.twoLinearLayout);
            linearLayoutList.add(holder.threeLinearLayout);
            linearLayoutList.add(holder.fourLinearLayout);
            linearLayoutList.add(holder.fiveLinearLayout);
            linearLayoutList.add(holder.sixLinearLayout);
            linearLayoutList.add(holder.sevenLinearLayout);

            imageViewList.add(holder.oneDoubleImageView);
            imageViewList.add(holder.twoDoubleImageView);
            imageViewList.add(holder.threeDoubleImageView);
            imageViewList.add(holder.fourDoubleImageView);
            imageViewList.add(holder.fiveDoubleImageView);
            imageViewList.add(holder.sixDoubleImageView);
            imageViewList.add(holder.sevenDoubleImageView);

            textViewList.add(holder.oneGoldTextView);
            textViewList.add(holder.twoGoldTextView);
            textViewList.add(holder.threeGoldTextView);
            textViewList.add(holder.fourGoldTextView);
            textViewList.add(holder.fiveGoldTextView);
            textViewList.add(holder.sixGoldTextView);
            textViewList.add(holder.sevenGoldTextView);


            // While a multiplied reward for today is still pending, the count steps back one day
            // so that today's slot, not tomorrow's, becomes the current one. For example, 3 days
            // signed with a pending multiple makes index 2 current.
            if (checkInToday && isMult && checkInDays != 0) {
                checkInDays = checkInDays - 1;
            }
            // 如果数据返回 最后2个或最后1个的，将不显示“双”标签
            if (checkInDays > (size - 2)) {
                // With 7 rewards this holds for checkInDays 6 or 7: the seventh tag is hidden and
                // the seventh slot's frame is made INVISIBLE. Otherwise the tag shows and the
                // frame is GONE. The loop below may still change that frame if slot 7 is current.
                holder.sevenTagImageView.setVisibility(View.GONE);
                ((FrameLayout) imageViewList.get(6).getParent()).setVisibility(View.INVISIBLE);
            } else {
                holder.sevenTagImageView.setVisibility(View.VISIBLE);
                ((FrameLayout) imageViewList.get(6).getParent()).setVisibility(View.GONE);
            }

            // Side length of the square given to the last slot's text once that day is done.
            int squareSide = DensityUtils.dip2px(30);
            for (int i = 0; i < size; i++) {

                DayRewardPoJo dayRewardPoJo = dayRewardPoJos.get(i);
                String reward = dayRewardPoJo.reward;

                String dayString = "+" + reward;

                // The current slot gets the sign listener, and its old animation is cleared so
                // that the getAnimation() == null checks below start a new rotation.
                if (i == checkInDays) {

                    LinearLayout linearLayout = linearLayoutList.get(i);
                    linearLayout.setOnClickListener(onCLickListener(isMult, adPoJo));

                    imageViewList.get(i).clearAnimation();

//                    need user response sign in button
                    if (!checkInToday) {

                        // Today is not yet signed: the slot shows the sign icon, rotates now, and
                        // rotates again each time the item view is attached.
                        textViewList.get(i).setEnabled(true);
                        imageViewList.get(i).setImageResource(R.drawable.hd_sign_round_sign);
                        if (imageViewList.get(i).getAnimation() == null) {

                            imageViewList.get(i).startAnimation(getRotateAnimation());
                        }

                        // This replaces the item view's previous attach listener, so the rotation
                        // starts again when a recycled row scrolls back into view.
                        onAttachStateChangeListener(holder.itemView, imageViewList.get(i), getRotateAnimation());

                        ((FrameLayout) imageViewList.get(i).getParent()).setVisibility(View.VISIBLE);

                        // Auto sign-in submits during binding, using the current slot as the view.
                        // On success the local day count moves forward; when new data comes back,
                        // assets are refreshed and the row is rebound with that data.
                        if (checkInAuto) {
                            setNextDayListener(new OnSign() {
                                @Override
                                public void success() {
                                    setSignNextDayState();
                                }

                                @Override
                                public void notifyDataSetChanged(SignInPoJo data) {
                                    if (onAssetRefresh != null) {
                                        onAssetRefresh.success();
                                    }

                                    setSignData(data);
                                }
                            });

                            requestSubmitSignIn(linearLayoutList.get(i), signInPoJo);
                        }
                    } else {
                        // Today is signed but a multiplied reward is pending: the slot shows the
                        // coin icon and keeps rotating as a prompt to watch the video.
                        if (isMult) {
                            imageViewList.get(i).setImageResource(R.drawable.hd_sign_round_kfb);
                            if (imageViewList.get(i).getAnimation() == null) {

                                imageViewList.get(i).startAnimation(getRotateAnimation());
                            }

                            onAttachStateChangeListener(holder.itemView, imageViewList.get(i), getRotateAnimation());
                            textViewList.get(i).setEnabled(true);
                            ((FrameLayout) imageViewList.get(i).getParent()).setVisibility(View.VISIBLE);

                        } else {
                            // Today is signed and nothing is pending: the amount text is emptied
                            // and the frame hidden, which disables the slot further down.
                            textViewList.get(i).setEnabled(true);
                            textViewList.get(i).setText("");
                            ((FrameLayout) imageViewList.get(i).getParent()).setVisibility(View.INVISIBLE);
                        }
                    }

                } else if (i <= checkInDays) {
                    // Days before the current one (equality took the branch above) are shown as
                    // done, with their text disabled and emptied. If that done day is the last
                    // one, it is resized to the 30dp square.
                    textViewList.get(i).setEnabled(false);
                    textViewList.get(i).setText("");
                    ((FrameLayout) imageViewList.get(i).getParent()).setVisibility(View.INVISIBLE);
                    if (i == size - 1) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(squareSide, squareSide);
                        textViewList.get(i).setLayoutParams(params);
                    }
                } else {
                    // Future days keep their amount text enabled.
                    textViewList.get(i).setEnabled(true);
                }

                // Every slot gets the sign listener, but a slot stays enabled only while its frame
                // is VISIBLE, whether that visibility was set above or left over from the layout
                // or an earlier bind.
                linearLayoutList.get(i).setOnClickListener(onCLickListener(isMult, adPoJo));

                boolean FrameLayoutVisibility = ((FrameLayout) imageViewList.get(i).getParent()).getVisibility() == View.VISIBLE;
                linearLayoutList.get(i).setEnabled(FrameLayoutVisibility);

                // Enabled text views show a plus sign before the reward, for example "+20";
                // disabled ones keep the empty text set above.
                if (textViewList.get(i).isEnabled()) {
                    textViewList.get(i).setText(dayString);
                }

            }
        }
    }


    /**
     * Optional host callback, fired after a successful sign-in, a video reward or a packet draw.
     * It may be null and is checked before each use.
     */
    private OnAssetRefresh onAssetRefresh;

    public void setAssetRefreshListener(OnAssetRefresh onAssetRefresh) {
        this.onAssetRefresh = onAssetRefresh;
    }

    /**
     * The notice row keeps its previous content until a list arrives.
     */
    private void loadNotice(NoticeViewHolder holder) {
        if (noticePoJos == null) return;

        holder.getNoticeItemInstance().setData(noticePoJos);
    }

    /**
     * A non-empty banner takes over the head: the static images are hidden, the pager height
     * follows the screen width at a 1.78 ratio, and asset updates from banner pages rebind the
     * sign-in row.
     */
    private void loadHead(HeadViewHolder holder) {
        if (bannerPoJo != null && bannerPoJo.taskPoJos != null && bannerPoJo.taskPoJos.size() != 0) {

            holder.backGroundImageView.setVisibility(View.GONE);
            holder.busLinearLayout.setVisibility(View.GONE);
            holder.outerLinearLayout.setVisibility(View.GONE);

            // For example, a 1080 px wide screen where 13dp converts to 39 px gives 1080 - 78 =
            // 1002 px, and a height of 1002 / 1.78 truncated to 562 px.
            int pixelWidth = HDBaseDataStorage.getInstance().getWidthPixel() - DensityUtils.dip2px(13) * 2;
            float rate = 1.78f;
            int height = (int) (pixelWidth / rate);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.bannerViewPager.getLayoutParams();
            params.height = height;
            holder.bannerViewPager.setLayoutParams(params);

            holder.startLoop(bannerPoJo);
            holder.instanceBanner().setAssetListener(new BasePagerAdapter.OnAsset() {
                @Override
                public void loadAssetData(AssetPoJo data) {
                    assetPoJo = data;

                    notifyItemChanged1(INDEX_SIGN_IN);
                }
            });

            return;
        }

        // Without a banner, taskType picks the background and title images; 0 leaves the head as
        // it was.
        if (taskType == 0) return;

        holder.backGroundImageView.setVisibility(View.VISIBLE);

        if (taskType == 1) {
            holder.outerLinearLayout.setVisibility(View.GONE);
            holder.busLinearLayout.setVisibility(View.VISIBLE);

            holder.backGroundImageView.setImageResource(R.drawable.hd_bus_head_bg);
            holder.titleImageView.setImageResource(R.drawable.hd_bus_head_mfcc_text);
            holder.descImageView.setImageResource(R.drawable.hd_bus_head_desc_text);

        } else {

            holder.busLinearLayout.setVisibility(View.GONE);
            holder.outerLinearLayout.setVisibility(View.VISIBLE);

            holder.backGroundImageView.setImageResource(R.drawable.hd_money_head_bg);

            holder.outerDescImageView.setImageResource(R.drawable.hd_money_head_desc_text);
            // Any type other than 1, 2 or 3 gets the money background and description but keeps
            // the title image it had before.
            if (taskType == 2) {
                holder.outerTitleImageView.setImageResource(R.drawable.hd_money_head_zxj_text);

            } else if (taskType == 3) {
                holder.outerTitleImageView.setImageResource(R.drawable.hd_money_head_zhf_text);

            }
        }
    }


    /**
     * Fixed positions map one-to-one to their view types; every later position is a team row.
     */
    @Override
    public int getItemViewType(int position) {
        switch (position) {
            case INDEX_HEAD:
                return HEAD;
            case INDEX_NOTICE:
                return NOTICE;
            case INDEX_SIGN_IN:
                return SIGN_IN;
            case INDEX_RED_PACKAGE:
                return RED_PACKAGE;
            case INDEX_ICON_TASK:
                return ICON_TASK;
            default:
                return LIST_TASK;
        }
    }

    @Override
    public int getMyItemCount() {
        // Row count: the five fixed rows, which getItemViewType places at positions 0-4 whatever
        // data is present (a row without data stays unfilled), then one row per team. With 3
        // teams that gives 5 + 3 = 8.
        int extra = LIST_TASK;

        if (taskTeamPoJos != null) extra = extra + taskTeamPoJos.size();
        return extra;
    }

    /**
     * Stores the banner and refreshes only the head row, which rebinds through loadHead.
     */
    public void upBanner(HomeBannerPoJo bannerPoJo) {
        this.bannerPoJo = bannerPoJo;
        notifyItemChanged(INDEX_HEAD);
    }

    /**
     * Replaces every icon task and every team task whose taskId matches and whose taskType is 2
     * with the given task; each match refreshes its own row. Null entries in either list are
     * skipped.
     */
    public void upIconAndListTask(TaskPoJo ta) {

        if (ta == null) return;
        String taskId = ta.taskId;

        if (iconTaskPoJos != null) {
            for (int i = 0, iconSize = iconTaskPoJos.size(); i < iconSize; i++) {

                TaskPoJo taskPoJo = iconTaskPoJos.get(i);
                if (taskPoJo != null && taskPoJo.taskId.equals(taskId) && taskPoJo.taskType == 2)
                    upIconTask(i, ta);
            }
        }


        if (taskTeamPoJos != null) {

            for (int j = 0, teamCount = taskTeamPoJos.size(); j < teamCount; j++) {

                TaskTeamPoJo taskTeamPoJo = taskTeamPoJos.get(j);
                if (taskTeamPoJo == null)
                    continue;

                List<TaskPoJo> tasks = taskTeamPoJo.tasks;

                // Each team's task list must be non-null here; null tasks inside it, such as those
                // left by removeListTaskItem, are skipped by the check below.
                for (int k = 0, size = tasks.size(); k < size; k++) {
                    TaskPoJo taskPoJo = tasks.get(k);
                    if (taskPoJo != null && taskPoJo.taskId.equals(taskId) && taskPoJo.taskType == 2) {
                        upTask(j, k, ta);
                    }
                }

            }
        }
    }

    /**
     * index is a position in iconTaskPoJos and must lie within its size; the whole icon row is
     * refreshed.
     */
    public void upIconTask(int index, TaskPoJo taskPoJo) {
        if (iconTaskPoJos == null) return;

        iconTaskPoJos.set(index, taskPoJo);
        notifyItemChanged1(INDEX_ICON_TASK);
    }

    /**
     * Removes a task by nulling its slot instead of shrinking the list, so the indexes of later
     * tasks stay valid. i is the team index, and the refreshed row is i plus the fixed-row count;
     * for example, team 2 refreshes row 7.
     */
    public void removeListTaskItem(int i, int j) {
        if (taskTeamPoJos == null) return;

        TaskTeamPoJo taskTeamPoJo = taskTeamPoJos.get(i);
        List<TaskPoJo> tasks = taskTeamPoJo.tasks;
        tasks.set(j, null);


        int size = taskTeamPoJos.size();
        notifyItemChanged1(i + (getMyItemCount() - size));
    }

    /**
     * Replaces task j of team i, using the same row arithmetic as removeListTaskItem.
     */
    public void upTask(int i, int j, TaskPoJo taskPoJo) {
        if (taskTeamPoJos == null) return;

        TaskTeamPoJo taskTeamPoJo = taskTeamPoJos.get(i);
        List<TaskPoJo> tasks = taskTeamPoJo.tasks;
        tasks.set(j, taskPoJo);


        int size = taskTeamPoJos.size();
        notifyItemChanged1(i + (getMyItemCount() - size));
    }

    /**
     * A null list is stored but refreshes nothing.
     */
    public void setNoticeData(List<NoticePoJo> data) {
        this.noticePoJos = data;

        if (data != null) {
            notifyItemChanged1(INDEX_NOTICE);
        }
        return;
    }

    /**
     * Called by outside callers and by the network replies in this class. A null value clears the
     * stored data without rebinding the row.
     */
    public void setTimeRewardData(TimeRewardPoJo data) {
        this.timeRewardPoJo = data;

        if (data != null) {
            notifyItemChanged1(INDEX_RED_PACKAGE);
        }
    }

    /**
     * Stores asset data; only non-null data rebinds the sign-in row.
     */
    public void setAssetData(AssetPoJo data) {
        assetPoJo = data;

        if (data != null) {
            notifyItemChanged1(INDEX_SIGN_IN);
        }
    }

    /**
     * Called with fresh sign-in data after a submit or a video reward. Only non-null data rebinds
     * the row.
     */
    private void setSignData(SignInPoJo data) {
        this.signInPoJo = data;

        if (data != null) {
            notifyItemChanged1(INDEX_SIGN_IN);
        }
    }

    /**
     * Full reload: every section held here is replaced, except the time reward, which is kept when
     * the new data has none. Notice and banner data come only from their own setters. A null
     * argument just refreshes all rows.
     */
    public void setData(HDPoJo data) {
        if (data != null) {
            taskType = data.type;
            exchangeAdPoJo = data.adPoJo;
            assetPoJo = data.assetPoJo;
            signInPoJo = data.signInPoJo;
            if (data.timeRewardPoJo != null) {
                this.timeRewardPoJo = data.timeRewardPoJo;
            }

            iconTaskPoJos = data.iconTaskPoJos;
            taskTeamPoJos = data.taskTeamPoJos;
        }

        notifyDataSetChanged1();
    }

    /**
     * Advances the local state after a successful sign-in: one more day counted and today marked
     * signed, or a restart at 0 once the day count already equals the number of rewards. For
     * example, with 7 rewards, day 3 becomes 4 and day 7 becomes 0. signInPoJo must be non-null.
     */
    private void setSignNextDayState() {
        int day = signInPoJo.checkInDays;
        List<DayRewardPoJo> dayRewardPoJos = signInPoJo.dayRewardPoJos;

        if (dayRewardPoJos == null || dayRewardPoJos.size() == 0) {
            return;
        }

        int size = dayRewardPoJos.size();
        if (day != size) {      // 如果不是最后一天，则签到天数累加，否则重置为0
            signInPoJo.checkInDays = day + 1;
        } else {
            signInPoJo.checkInDays = 0;
        }
        signInPoJo.checkInToday = true;

        notifyItemChanged1(INDEX_SIGN_IN);
    }

    /**
     * For the multiplied reward, a click plays the video and waits for its callbacks; otherwise it
     * submits the sign-in with callbacks that either advance the local state or take fresh data.
     * Both paths read the signInPoJo field at click time, not bind time.
     */
    private View.OnClickListener onCLickListener(final boolean isDouble, final AdPoJo adPoJo) {

        return new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (isDouble) {
                    showVideo(1, v.getContext(), null, adPoJo);
                    setVideoListener(new OnVideo() {
                        // lastTime belongs to each listener, so onAdClose reports at most once
                        // every 3 seconds; for example, a second close 1.2 s after the first is
                        // ignored.
                        long lastTime = 0;

                        @Override
                        public void onSuccess() {
                            if (onAssetRefresh != null) {
                                onAssetRefresh.success();
                            }

                            // Clearing the multiple flag and rebinding puts the button and the
                            // current slot back into the done state.
                            signInPoJo.checkInMult = false;
                            setSignData(signInPoJo);
                        }

                        @Override
                        public void onAdClose() {
                            // The clicked view's context must be a FragmentActivity for this cast
                            // to succeed.
                            WeakReference<FragmentActivity> activityWeakReference = new WeakReference<>((FragmentActivity) v.getContext());

                            long currentTime = System.currentTimeMillis();
                            if (currentTime - lastTime > 3 * 1000) {
                                lastTime = currentTime;

                                requestSignVideoReport(activityWeakReference.get(), signInPoJo.callback, signInPoJo.uuid);
                            }
                        }
                    });

                    return;
                }

                setNextDayListener(new OnSign() {
                    @Override
                    public void success() {
                        setSignNextDayState();
                    }

                    @Override
                    public void notifyDataSetChanged(SignInPoJo data) {
                        if (onAssetRefresh != null) {
                            onAssetRefresh.success();
                        }

                        setSignData(data);
                    }
                });

                requestSubmitSignIn(v, signInPoJo);
            }
        };
    }

    /**
     * Keeps one attach listener per item view in the view's tag, so repeated binds replace
     * listeners instead of piling them up; each later attach starts the given animation on the
     * target. loadRedPackage uses the same tag slot on its own item views.
     */
    private void onAttachStateChangeListener(View itemView, final View targetView, final Animation animation) {
        if (itemView.getTag() != null) {
            View.OnAttachStateChangeListener attachStateChangeListener = (View.OnAttachStateChangeListener) itemView.getTag();
            itemView.removeOnAttachStateChangeListener(attachStateChangeListener);
        }

        View.OnAttachStateChangeListener onAttachStateChangeListener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                targetView.startAnimation(animation);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {

            }
        };
        itemView.addOnAttachStateChangeListener(onAttachStateChangeListener);
        itemView.setTag(onAttachStateChangeListener);
    }

    /**
     * Each request uses a new HDHttpDataStorage. A reply goes through setTimeRewardData, which
     * rebinds the red-packet row; errors are dropped, leaving the countdown text as it ended.
     */
    private void requestTimeRewardStatus() {
        HDHttpDataStorage dataStorage = new HDHttpDataStorage();
        dataStorage.requestTimeRewardStatus(new HDHttpDataStorage.OnHttpDataListener<TimeRewardPoJo>() {
            @Override
            public void resort(TimeRewardPoJo data) {
                setTimeRewardData(data);
            }

            @Override
            public void error(Exception e) {

            }
        });
    }

    /**
     * Before the request returns, the clicked view switches to the opened icon, is disabled, and
     * has its wrapper tagged so that a reattach does not restart its rotation.
     */
    private void requestDrawRedPackage(final RedPackagePoJo redPackagePoJo) {
        if (redPackagePoJo == null) return;

        final String openId = redPackagePoJo.openId;
        // Packets without an openId are ignored before any view changes.
        if (TextUtils.isEmpty(openId)) return;


        if (currentImaegView.getAnimation() != null) {
            currentImaegView.clearAnimation();
        }

        ViewGroup viewGroup = (ViewGroup) currentImaegView.getParent();
        viewGroup.setTag(true);

        currentImaegView.setAdjustViewBounds(true);
        ImageLoadManager.getInstance().loadImage(redPackagePoJo.iconOpen, currentImaegView);
        currentImaegView.setEnabled(false);

        HDHttpDataStorage dataStorage = new HDHttpDataStorage();
        dataStorage.requestNewDrawRedPackage(openId, new HDHttpDataStorage.OnHttpDataListener<EventSuccessPoJo>() {
            @Override
            public void resort(EventSuccessPoJo eventSuccessPoJo) {
                if (onAssetRefresh != null) {
                    onAssetRefresh.success();
                }


                // The reply marks the packet open, copies the next countdown time, and recomputes
                // openAll over all packets. For example, three packets with two open keep openAll
                // false, and the row stays as already updated.
                redPackagePoJo.isOpen = true;

                int i = timeRewardPoJo.redPackagePoJos.indexOf(redPackagePoJo);

                timeRewardPoJo.time = eventSuccessPoJo.time;
                boolean openAll = true;
                for (int j = 0; j < timeRewardPoJo.redPackagePoJos.size(); j++) {
                    if (!timeRewardPoJo.redPackagePoJos.get(j).isOpen) {
                        openAll = false;
                        break;
                    }
                }

                timeRewardPoJo.openAll = openAll;
                timeRewardPoJo.redPackagePoJos.set(i, redPackagePoJo);
                // Once every packet is open, the list is nulled, which loadRedPackage reads as the
                // all-open state, and the row is rebound to show the countdown.
                if (timeRewardPoJo.openAll) {
                    timeRewardPoJo.redPackagePoJos = null;

                    setTimeRewardData(timeRewardPoJo);
                }

                // The reward dialog is shown with the reply in a Bundle; the clicked view's
                // context must be a FragmentActivity.
                WeakReference<FragmentActivity> reference = new WeakReference<>((FragmentActivity) currentImaegView.getContext());
                WeakReference<HDRewardDialogFragment> fragmentWeakReference = new WeakReference<>(new HDRewardDialogFragment());


                Bundle bundle = new Bundle();
                bundle.putSerializable("CCyQ8U^#N8qioi", new WeakReference<>(eventSuccessPoJo).get());
                fragmentWeakReference.get().showDialog(reference.get().getSupportFragmentManager(), bundle);

            }

            @Override
            public void error(Exception e) {
                // On failure the closed icon returns and the packet can be clicked again.
                currentImaegView.setAdjustViewBounds(true);
                ImageLoadManager.getInstance().loadImage(redPackagePoJo.icon, currentImaegView);
                currentImaegView.setEnabled(true);
            }
        });
    }

    /**
     * Implemented by the host to reload assets after a reward; held in onAssetRefresh.
     */
    public interface OnAssetRefresh {
        void success();
    }
}
