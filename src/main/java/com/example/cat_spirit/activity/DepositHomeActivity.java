/*
 * Staking screen that loads deposit info, draws it as a three-slice ring chart, and switches
 * between a deposit mode (rb_1) and a redeem mode (any other checked id). onCreate wires the views
 * first, then starts three independent requests: initData for the deposit info, getMoney for the
 * wallet balance, and getModaMoney for the extractable amount. Their replies can arrive in any
 * order. The data field, null until initData succeeds, gates the radio listener and the amount
 * watcher. tv_but sends a deposit or a redeem through send. tv_collect extracts the fetched amount
 * through collect. A successful send also posts "refresh_user_device" on EventBus.
 */
package com.example.cat_spirit.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.cat_spirit.R;
import com.example.cat_spirit.base.BaseActivity;
import com.example.cat_spirit.dialog.PaymentPwdDialog;
import com.example.cat_spirit.dialog.WarnDialog2;
import com.example.cat_spirit.http.CommonCallBack;
import com.example.cat_spirit.http.Constant;
import com.example.cat_spirit.http.OkGoHttpUtils;
import com.example.cat_spirit.http.UrlConstant;
import com.example.cat_spirit.model.ConfirmOrderModel;
import com.example.cat_spirit.model.SuccessModel;
import com.example.cat_spirit.model.WalletBalanceModel;
import com.example.cat_spirit.model.ZhiyaInfoModel;
import com.example.cat_spirit.utils.BigDecimalUtils;
import com.example.cat_spirit.utils.SpUtils;
import com.example.cat_spirit.utils.ToastUtils;
import com.example.cat_spirit.utils.Utils;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DepositHomeActivity extends BaseActivity {

    /**
     * type picks the starting mode once the info loads: 0 checks rb_1, and any other value checks
     * rb_2.
     */
    public static void openActivityForValue(Context context, int type) {
        Intent intent = new Intent(context, DepositHomeActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    private PieChart pieChart;
    private TextView tv_yijihuo;
    private TextView tv_weijihuo;
    private TextView tv_zhiya;
    private RadioGroup rg_type;
    private RadioButton rb_1, rb_2;
    private TextView tv_yongyou_zongl;
    private TextView tv_yij_zhiya;
    private TextView tv_1;
    private TextView tv_keyong_zhia;
    private LinearLayout ll_1;
    private LinearLayout ll_2;
    private TextView tv_tiaojian;
    private EditText et_num;
    private TextView tv_2;
    private TextView tv_all;
    private TextView tv_money;
    private TextView tv_but;
    private LinearLayout ll_rb_2;
    private TextView tv_time;
    private TextView tv_t;
    private TextView tv_all_moda;
    private TextView tv_collect;
    private TextView tv_moda;
    private LinearLayout ll_need;

    /**
     * Stays 0 when the Intent has no "type" extra, so the screen then opens in deposit mode.
     */
    private int type = 0;
    /**
     * Deposit info from initData; while it is null the radio listener returns early and the
     * watcher shows zero.
     */
    private ZhiyaInfoModel.DataBean data;
    /**
     * Result of BigDecimalUtils.sub for has_active and deposit_power, computed on each successful
     * initData reply and shown as the available amount in deposit mode.
     */
    private String sub;
    /**
     * Extractable amount from getModaMoney, sent by collect; it is null until that reply succeeds.
     */
    private String money;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_deposit_home);
        setWhiteStatusBar(true);
        // Read before initData starts so that its reply can check the matching radio button.
        type = getIntent().getIntExtra("type", 0);
        // initView must come before the requests, because every callback writes into views that it
        // assigns.
        initView();
        initData();
        getMoney();
        getModaMoney();
    }

    private void getModaMoney() {
        OkGoHttpUtils.post(UrlConstant.URL_SITE_PRODUCT_EXTRACTHOME)
                .execute(new CommonCallBack<ConfirmOrderModel>() {
                    @Override
                    public void onSuccess(ConfirmOrderModel confirmOrderModel) {
                        // Only code 200 updates money and tv_moda; on any other code, collect
                        // keeps sending the previous value, which may still be null.
                        if (confirmOrderModel.code == 200) {
                            money = confirmOrderModel.data;
                            tv_moda.setText(Utils.getString(R.string.string_ketiqu_num) + " " + money + getString(R.string.hmoda));
                        }

                    }
                });
    }

    private void getMoney() {
        OkGoHttpUtils.post(UrlConstant.URL_FUNDS_BALANCE)
                .params("coin_id", Constant.HMODA_COIN_ID)
                .execute(new CommonCallBack<WalletBalanceModel>() {
                    @Override
                    public void onSuccess(WalletBalanceModel walletBalanceModel) {
                        if (walletBalanceModel.code == 200) {
                            // stripTrailingZeros plus toPlainString trims the balance without
                            // scientific notation: "100.00" becomes 1E+2 after stripping and
                            // prints as "100". A null or non-numeric money string throws inside
                            // the BigDecimal constructor.
                            tv_money.setText(new BigDecimal(walletBalanceModel.data.money).stripTrailingZeros().toPlainString() + getString(R.string.hmoda));
                        }
                    }
                });

    }

    private void initData() {
        OkGoHttpUtils.get(UrlConstant.URL_SITE_PRODUCT_PRODUCT_DEPOSITHOME)
                .execute(new CommonCallBack<ZhiyaInfoModel>() {
                    @Override
                    public void onSuccess(ZhiyaInfoModel model) {
                        if (model.code == 200) {
                            // Runs on every successful reply; showRingPieChart afterwards
                            // overrides its hole settings.
                            initPieChart();
                            data = model.data;
                            List<PieEntry> list = new ArrayList<>();
                            // Computed before the mode is checked below, because the rb_1 branch
                            // of the listener shows sub.
                            sub = BigDecimalUtils.sub(data.has_active, data.deposit.deposit_power, 0);
                            // Float.parseFloat throws on a null or non-numeric string. The three
                            // entries pair by index with the three colours added below, in the
                            // order has_active, no_active, deposit_power.
                            list.add(new PieEntry(Float.parseFloat(data.has_active), ""));
                            list.add(new PieEntry(Float.parseFloat(data.no_active), ""));
                            list.add(new PieEntry(Float.parseFloat(data.deposit.deposit_power), ""));
                            List<Integer> ceilist = new ArrayList<>();
                            ceilist.add(Color.parseColor("#209A76"));
                            ceilist.add(Color.parseColor("#0C78C4"));
                            ceilist.add(Color.parseColor("#C45856"));
                            showRingPieChart(list, ceilist);
                            tv_yijihuo.setText(String.format(Utils.getString(R.string.string_yjh_t_1), data.has_active));
                            tv_weijihuo.setText(String.format(Utils.getString(R.string.string_wjh_t_1), data.no_active));
                            tv_zhiya.setText(String.format(Utils.getString(R.string.string_zysl_t_1), data.deposit.deposit_power));

                            tv_yongyou_zongl.setText(model.data.has_active + "T");
                            tv_yij_zhiya.setText(data.deposit.deposit_power + "T");
                            tv_keyong_zhia.setText(sub + " T");
                            tv_tiaojian.setText(data.condition + " HMODA/T");
                            // Resets the cost label to zero; the mode check below then rewrites it
                            // for whichever mode ends up selected.
                            tv_all.setText("0.00" + " " + getString(R.string.hmoda));
                            tv_time.setText(data.deposit.update_time);
                            tv_t.setText(data.deposit.deposit_power + "T");
                            tv_all_moda.setText(data.deposit.deposit_amount + getString(R.string.hmoda));
                            // The mode is selected only after data is set, so the mode-specific
                            // views are filled from a loaded response. Clearing first makes a mode
                            // the user tapped before the reply fill its views too.
                            rg_type.clearCheck();
                            if (type == 0) {
                                rb_1.setChecked(true);
                            } else {
                                rb_2.setChecked(true);
                            }
                        }
                    }
                });

    }

    /**
     * Base chart style: no description, legend or entry labels, and rotation disabled so the
     * slices stay fixed. The hole is switched off here but turned back on by showRingPieChart, so
     * the final chart is a ring.
     */
    private void initPieChart() {
        pieChart.setDrawHoleEnabled(false);
        pieChart.setHoleRadius(50f);
        pieChart.setTransparentCircleRadius(10f);
        pieChart.setTransparentCircleColor(Color.WHITE);
        pieChart.setTransparentCircleAlpha(125);
        pieChart.setDrawCenterText(false);
        // 270 degrees makes the first slice (has_active) start at the top of the circle.
        pieChart.setRotationAngle(270f);
        pieChart.setRotationEnabled(false);
        pieChart.setUsePercentValues(false);
        pieChart.getDescription().setEnabled(false);
        pieChart.setDrawEntryLabels(false);
        pieChart.setEntryLabelColor(Color.RED);
        pieChart.setEntryLabelTextSize(14f);
        pieChart.setEntryLabelTypeface(Typeface.DEFAULT_BOLD);
        pieChart.setExtraOffsets(0f, 0f, 0f, 0f);
        pieChart.setBackgroundColor(Color.TRANSPARENT);
        pieChart.setDragDecelerationFrictionCoef(0.75f);
        pieChart.getLegend().setEnabled(false);
    }

    /**
     * Builds one data set in which values and colors are paired by index, so both lists must have
     * the same order. With value drawing turned off, the slices carry no numbers; the text views
     * set in initData show the figures instead.
     */
    public void showRingPieChart(List<PieEntry> values, List<Integer> colors) {
        pieChart.setDrawHoleEnabled(true);
        // Hole radius is a percentage of the chart radius, so 75 leaves a ring one quarter of the
        // radius thick.
        pieChart.setHoleRadius(75f);
        PieDataSet dataSet = new PieDataSet(values, "");
        dataSet.setColors(colors);
        dataSet.setDrawValues(false);
        dataSet.setValueTextSize(14f);
        dataSet.setValueTextColor(Color.RED);
        dataSet.setValueTypeface(Typeface.DEFAULT_BOLD);
        dataSet.setValueLinePart1Length(0.4f);
        dataSet.setValueLinePart2Length(0.4f);
        dataSet.setValueLinePart1OffsetPercentage(80.f);
        dataSet.setValueLineColor(Color.parseColor("#a1a1a1"));
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setUsingSliceColorAsValueLineColor(false);
        dataSet.setSliceSpace(0f);
        dataSet.setSelectionShift(5f);
        PieData mData = new PieData(dataSet);
        mData.setValueFormatter(new PercentFormatter());
        pieChart.setData(mData);
    }

    private void initView() {
        FrameLayout fl_content = findViewById(R.id.fl_content);
        ImageView iv_back = findViewById(com.ex.cat.R.id.iv_back);
        TextView tv_title = findViewById(com.ex.cat.R.id.tv_title);
        fl_content.setPadding(0, Utils.getStatusHeight(), 0, 0);
        iv_back.setOnClickListener(view -> finishActivity());
        tv_title.setText(Utils.getString(R.string.string_wakuang_zhiya));
        pieChart = findViewById(R.id.pie_chat2);
        tv_yijihuo = findViewById(R.id.tv_yijihuo);
        tv_weijihuo = findViewById(R.id.tv_weijihuo);
        tv_zhiya = findViewById(R.id.tv_zhiya);
        rg_type = findViewById(R.id.rg_type);
        rb_1 = findViewById(R.id.rb_1);
        rb_2 = findViewById(R.id.rb_2);
        tv_yongyou_zongl = findViewById(R.id.tv_yongyou_zongl);
        tv_yij_zhiya = findViewById(R.id.tv_yij_zhiya);

        tv_1 = findViewById(R.id.tv_1);
        tv_keyong_zhia = findViewById(R.id.tv_keyong_zhia);
        ll_1 = findViewById(R.id.ll_1);
        ll_2 = findViewById(R.id.ll_2);
        tv_tiaojian = findViewById(R.id.tv_tiaojian);
        et_num = findViewById(com.ex.cat.R.id.et_num);
        tv_2 = findViewById(R.id.tv_2);
        tv_all = findViewById(com.ex.cat.R.id.tv_all);
        tv_money = findViewById(com.ex.cat.R.id.tv_money);
        tv_but = findViewById(com.ex.cat.R.id.tv_but);
        ll_rb_2 = findViewById(R.id.ll_rb_2);
        tv_time = findViewById(R.id.tv_time);
        tv_t = findViewById(R.id.tv_t);
        tv_all_moda = findViewById(R.id.tv_all_moda);
        tv_moda = findViewById(R.id.tv_moda);
        tv_collect = findViewById(R.id.tv_collect);
        ll_need = findViewById(R.id.ll_need);

        // The password from the dialog goes to collect, which extracts the fetched money amount
        // rather than anything typed.
        tv_collect.setOnClickListener(v -> {
            new PaymentPwdDialog(DepositHomeActivity.this).show((pwd) -> {
                collect(pwd);
            });
        });

        // Both modes share tv_1, tv_2, tv_but, tv_keyong_zhia and tv_all, so every switch rewrites
        // all of them. rb_1 refills them from sub and the typed amount. Any other id fills them
        // from data.deposit. Until data arrives there is nothing to fill them from.
        rg_type.setOnCheckedChangeListener((radioGroup, i) -> {
            if (data == null) {
                return;
            }
            if (R.id.rb_1 == i) {
                ll_need.setVisibility(View.INVISIBLE);
                ll_1.setVisibility(View.VISIBLE);
                ll_2.setVisibility(View.VISIBLE);
                ll_rb_2.setVisibility(View.GONE);
                tv_1.setText(Utils.getString(R.string.string_keyong_zhiya_zongl));
                tv_2.setText(Utils.getString(R.string.need_hmoda));
                tv_but.setText(Utils.getString(R.string.string_queren_zhiye));
                tv_keyong_zhia.setText(sub + " T");
                // An empty input shows as "0.00", else its cost as typing shows it.
                tv_all.setText((TextUtils.isEmpty(et_num.getText().toString()) ? "0.00" : BigDecimalUtils.mul(et_num.getText().toString(), data.condition, 4)) + getString(R.string.hmoda));
            } else {
                ll_need.setVisibility(View.VISIBLE);
                ll_1.setVisibility(View.GONE);
                ll_2.setVisibility(View.GONE);
                ll_rb_2.setVisibility(View.VISIBLE);
                tv_1.setText(Utils.getString(R.string.string_kejie_zhiya_zongl));
                tv_2.setText(Utils.getString(R.string.string_jiechu_zhiye_daib));
                tv_but.setText(Utils.getString(R.string.string_jiechu_zhiya));
                tv_keyong_zhia.setText(data.deposit.deposit_power + " T " + String.format(Utils.getString(R.string.string_yijiechuzhiya_1), data.deposit.deposit_amount));
                tv_all.setText(data.deposit.deposit_amount + getString(R.string.hmoda));
            }
        });

        // Recomputes the cost label on every edit. It also shows ll_need only while there is both
        // input and loaded data.
        et_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty field or missing data shows zero instead of calling mul with nothing to
                // multiply.
                if (TextUtils.isEmpty(editable) || data == null) {
                    ll_need.setVisibility(View.INVISIBLE);
                    tv_all.setText("0.00" + " " + getString(R.string.hmoda));
                } else {
                    ll_need.setVisibility(View.VISIBLE);
                    // This local money shadows the field; it only feeds tv_all and leaves the
                    // amount used by collect unchanged.
                    String money = BigDecimalUtils.mul(editable.toString(), data.condition, 4);
                    tv_all.setText(money + getString(R.string.hmoda));
                }
            }
        });

        // Only deposit mode needs a typed amount. Redeem sends no amount, so an empty field passes
        // the check.
        tv_but.setOnClickListener(v -> {
            String num = et_num.getText().toString();
            if (rb_1.isChecked() && TextUtils.isEmpty(num)) {
                ToastUtils.toastShort(getString(R.string.amount) + getString(R.string.cant_empty));
                return;
            }
            new PaymentPwdDialog(DepositHomeActivity.this).show((pwd) -> {
                send(pwd);
            });
        });

        // When SpUtils reports no payment password, a warning offers to open UpdatePwdActivity
        // with 1. The screen stays open either way, and password dialogs can still be opened.
        if (!SpUtils.isPaymentPwd()) {
            WarnDialog2 warnDialog2 = new WarnDialog2(this, Utils.getString(R.string.string_tixing),
                    Utils.getString(R.string.string_pls_shezhi_pay_pwd),
                    Utils.getString(R.string.string_qushezhi),
                    Utils.getString(R.string.string_cancel));
            warnDialog2.show(view -> {
                UpdatePwdActivity.openActivityForValue(this, 1);
                warnDialog2.dismiss();
            });
        }
    }

    /**
     * The endpoint and the extra "num" parameter follow rb_1 at the moment of sending, not the
     * mode when the dialog was opened. On code 200 the screen closes and "refresh_user_device" is
     * posted for other subscribers; the server message is toasted for every reply.
     */
    private void send(String pwd) {
        OkGoHttpUtils httpUtils = OkGoHttpUtils.post(rb_1.isChecked() ? UrlConstant.URL_SITE_PRODUCT_PRODUCT_DEPOSIT : UrlConstant.URL_SITE_PRODUCT_PRODUCT_REDEEM)
                .params("password", pwd);
        if (rb_1.isChecked()) {
            httpUtils.params("num", et_num.getText().toString());
        }
        httpUtils.execute(new CommonCallBack<SuccessModel>() {
            @Override
            public void onSuccess(SuccessModel successModel) {
                if (successModel.code == 200) {
                    finishActivity();
                    EventBus.getDefault().post("refresh_user_device");
                }
                ToastUtils.toastShort(successModel.msg);
            }
        });
    }

    /**
     * Sends the money field from getModaMoney as the amount, so it can only extract the full
     * fetched amount. On code 200 the screen closes; the message is toasted in all cases.
     */
    private void collect(String pwd) {
        OkGoHttpUtils.post(UrlConstant.URL_SITE_PRODUCT_EXTRACT)
                .params("password", pwd)
                .params("amount", money)
                .loadingExecute(this, new CommonCallBack<SuccessModel>() {
                    @Override
                    public void onSuccess(SuccessModel successModel) {
                        if (successModel.code == 200) {
                            finishActivity();
                        }
                        ToastUtils.toastShort(successModel.msg);
                    }
                });
    }
}
