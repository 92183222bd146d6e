/*
 * Shows a price line chart, a total-demand line and a paged list of plans that switches between
 * all plans and the user's own plans through a radio group. onViewCreated finds the views, then
 * starts three independent GET requests for the demand text, the first page of all plans and the
 * chart data. The shared page counter and the checked state of rb_1 decide which list loader runs
 * after a tab change, a load-more, a "refresh_plan" bus event or a successful cancel. Each loader
 * replaces the adapter data on page 1, tagging it 0 for all plans or 1 for own plans, and appends
 * on later pages. The tapped item is kept in dataBean until the password dialog hands its input to
 * sellerCancel.
 */
package com.example.cat_spirit.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.cat_spirit.R;
import com.example.cat_spirit.activity.OTCRuleAcivity;
import com.example.cat_spirit.activity.PublishedOTCActivity;
import com.example.cat_spirit.activity.SellOTCActivity;
import com.example.cat_spirit.adapter.PlanListAdapter;
import com.example.cat_spirit.dialog.PaymentPwdDialog;
import com.example.cat_spirit.http.CommonCallBack;
import com.example.cat_spirit.http.OkGoHttpUtils;
import com.example.cat_spirit.http.UrlConstant;
import com.example.cat_spirit.model.KLineModel;
import com.example.cat_spirit.model.PlanListModel;
import com.example.cat_spirit.model.SuccessModel;
import com.example.cat_spirit.model.TransactionModel;
import com.example.cat_spirit.utils.ToastUtils;
import com.example.cat_spirit.utils.Utils;
import com.example.cat_spirit.view.MyMarkerView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OtcFragment extends Fragment{

    private PlanListAdapter listAdapter;
    private RecyclerView mRecyclerView;
    private TextView tv_1,tv_2,tv_3,tv_desc;
    private RadioButton rb_1,rb_2;
    /**
     * 1-based page number sent to both list endpoints; every reload path resets it to 1 and only
     * the load-more listener increments it, so both tabs share one counter.
     */
    private int page = 1;
    private LineChart lineChart;
    /**
     * Set by the item click handler before the password dialog opens; sellerCancel reads its id
     * once the dialog returns, so it must hold the tapped row at that point.
     */
    private PlanListModel.DataBeanX.DataBean dataBean;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole fragment lifetime and removed in onDestroy; refreshData reads
        // rb_1, which only initView assigns, so it relies on the view having been created.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(String event) {
        if ("refresh_plan".equals(event)){
            page=1;
            if (rb_1.isChecked()){
                getAllOrder();
            } else {
                getUserOrder();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_fifth,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
        // The first list load always uses the all-plans endpoint, so the adapter starts with type
        // tag 0.
        getAllOrder();
        getLineData();
    }

    private void getLineData(){
        OkGoHttpUtils.get(UrlConstant.URL_BUSINESS_KLINE).execute(new CommonCallBack<KLineModel>() {
            @Override
            public void onSuccess(KLineModel model) {
                if (model.code == 200){
                    // The chart is filled only after a 200 response; any other code leaves it
                    // without data.
                    initLineChart(model.data);
                }
            }
        });
    }

    private void initLineChart(List<KLineModel.DataBean> list){
        lineChart.setDrawBorders(false);
        lineChart.setScaleEnabled(false);
        List<Entry> entries = new ArrayList<>();
        List<Integer> yValue = new ArrayList<>();
        for (int i=0;i<list.size();i++){
            // Each price arrives as a string and is parsed here, so a non-numeric value throws
            // NumberFormatException; the entry's x is the list index, which the label formatter
            // maps back to create_time.
            float price = Float.parseFloat(list.get(i).price);
            yValue.add((int) price);
            Entry entry = new Entry(i, price);
            entries.add(entry);
        }

        LineDataSet dataSet = new LineDataSet(entries,"");
        dataSet.setColor(Color.parseColor("#C45856"));
        dataSet.setLineWidth(1.6f);
        dataSet.setDrawCircles(false);
        dataSet.setMode(LineDataSet.Mode.LINEAR);

        LineData data = new LineData(dataSet);
        data.setDrawValues(false);
        //x轴
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//x轴显示位置
        xAxis.setGranularity(1f);
        // With 10 points this asks for 9 labels over an axis from 0 to 10, one slot past the last
        // point at x = 9.
        xAxis.setLabelCount(list.size()-1,false);
        xAxis.setAxisMinimum(0f);
        xAxis.setAxisMaximum(list.size());
        xAxis.setDrawGridLines(false);
        //设置与x轴的角度
        xAxis.setLabelRotationAngle(45f);
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                int index = (int) value;
                // Turns an axis position back into a list index: with 10 points, 9.0 gives the
                // last create_time and 10.0, the extra slot from setAxisMaximum, gives an empty
                // label.
                if (value>list.size()-1){
                    return "";
                } else {
                    return list.get(index).create_time;
                }
            }
        });

        //y轴
        YAxis leftAxis = lineChart.getAxisLeft();
        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setEnabled(false); //隐藏右侧Y轴
        leftAxis.setDrawGridLines(false);//隐藏背景网格线
        leftAxis.setGranularity(1.0f);
        // Lets the left axis fit the price range instead of starting from zero.
        leftAxis.setStartAtZero(false);

        //图例
        Legend legend = lineChart.getLegend();
        legend.setEnabled(false);

        Description description = new Description();
        description.setEnabled(false);
        lineChart.setDescription(description);

        // The marker view appears when a point on the chart is selected.
        MyMarkerView myMarkerView = new MyMarkerView(getContext(),R.layout.layout_text);
        lineChart.setMarker(myMarkerView);

        lineChart.setData(data);
        lineChart.invalidate();
    }

    private void getUserOrder(){
        // Loads a page of the user's own plans. On page 1 it replaces the adapter data with tag 1
        // and reinstalls the load-more listener, which checks rb_1 when it fires, so it always
        // continues the tab that is active then. has_more chooses between loadMoreComplete, which
        // allows another page, and loadMoreEnd.
        OkGoHttpUtils.get(UrlConstant.URL_BUSINESS_MYPLAN)
                .params("page",page)
                .execute(new CommonCallBack<PlanListModel>() {
                    @Override
                    public void onSuccess(PlanListModel model) {
                        if (model.code == 200){
                            if (page == 1){
                                listAdapter.setOnLoadMoreListener(() -> {
                                    page++;
                                    if (rb_1.isChecked()){
                                        getAllOrder();
                                    } else {
                                        getUserOrder();
                                    }
                                },mRecyclerView);
                                listAdapter.setNewData(model.data.data,1);
                            } else {
                                listAdapter.addData(model.data.data);
                            }

                            if (model.data.has_more){
                                listAdapter.loadMoreComplete();
                            } else {
                                listAdapter.loadMoreEnd();
                            }
                        }
                    }
                });
    }

    private void getAllOrder(){
        // Same paging flow as getUserOrder, but on the plan-list endpoint with type 2 and with
        // adapter tag 0, which the click handler reads to open the sell screen.
        OkGoHttpUtils.get(UrlConstant.URL_BUSINESS_PLANLIST)
                .params("type",2)
                .params("page",page)
                .execute(new CommonCallBack<PlanListModel>() {
                    @Override
                    public void onSuccess(PlanListModel model) {
                        if (model.code == 200){
                            if (page == 1){
                                listAdapter.setOnLoadMoreListener(() -> {
                                    page++;
                                    if (rb_1.isChecked()){
                                        getAllOrder();
                                    } else {
                                        getUserOrder();
                                    }
                                },mRecyclerView);
                                listAdapter.setNewData(model.data.data,0);
                            } else {
                                listAdapter.addData(model.data.data);
                            }

                            if (model.data.has_more){
                                listAdapter.loadMoreComplete();
                            } else {
                                listAdapter.loadMoreEnd();
                            }
                        }
                    }
                });
    }

    private void initData() {
        OkGoHttpUtils.get(UrlConstant.URL_SITE_TRANSACTION)
                .execute(new CommonCallBack<TransactionModel>() {
                    @Override
                    public void onSuccess(TransactionModel model) {
                        if (model.code==200){
                            // The server's sum is put into the localized demand template.
                            tv_desc.setText(String.format(Utils.getString(R.string.string_maidan_zongxuqiu_1),model.data.sum));
                        }
                    }
                });
    }

    private void initView(View view) {
        ImageView iv_rule = view.findViewById(R.id.iv_rule);
        TextView tv_published = view.findViewById(R.id.tv_published);
        tv_desc=view.findViewById(R.id.tv_desc);
        RadioGroup rg_type = view.findViewById(R.id.rg_type);
        rb_1 = view.findViewById(R.id.rb_1);
        rb_2 = view.findViewById(R.id.rb_2);
        tv_1 = view.findViewById(R.id.tv_1);
        tv_2 = view.findViewById(R.id.tv_2);
        tv_3 = view.findViewById(R.id.tv_3);
        mRecyclerView = view.findViewById(R.id.mRecyclerView);
        lineChart = view.findViewById(R.id.lineChart);
        LinearLayout ll_content = view.findViewById(R.id.ll_content);

        // Top padding equal to the status bar height keeps the content below the status bar.
        ll_content.setPadding(0, Utils.getStatusHeight(),0,0);

        tv_1.setText(Utils.getString(R.string.string_shijian_paixu));
        tv_2.setText(Utils.getString(R.string.string_shuliang_paixu));
        tv_3.setText(Utils.getString(R.string.string_jiage_paixu));


        iv_rule.setOnClickListener(v -> OTCRuleAcivity.openActivityForValue(getContext()));

        tv_published.setOnClickListener(v -> PublishedOTCActivity.openActivityForValue(getContext()));

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Starts without data; the first loader response fills it.
        listAdapter = new PlanListAdapter(R.layout.adapter_plan_list,null);
        mRecyclerView.setAdapter(listAdapter);

        listAdapter.setOnItemClickListener((adapter, view1, position) -> {
            // 0: all plans, 1: the user's own plans
            int type = listAdapter.getType();
            dataBean = listAdapter.getData().get(position);
            // Tag 0 rows open the sell screen with the plan's price, amount, type and ids. Tag 1
            // rows ask for the payment password only when is_delete is not 1, and the entered
            // password goes to sellerCancel.
            if (type==0){
                SellOTCActivity.openActivityForValue(getContext(),dataBean.price,dataBean.coin_money,dataBean.type,dataBean.id,dataBean.to_coin_id);
            } else {
                if (dataBean.is_delete!=1){
                    new PaymentPwdDialog(getContext()).show(this::sellerCancel);
                }
            }
        });

        rg_type.setOnCheckedChangeListener((group, checkedId) -> {
            // Each tab change restarts from page 1 before loading that tab's list.
            page=1;
            if (checkedId == R.id.rb_1){
                getAllOrder();
            } else {
                getUserOrder();
            }
        });

    }

    /**
     * Posts the stored plan id with the entered password behind a loading indicator; on a 200 it
     * reloads page 1 of the checked tab, and the server message is toasted whatever the code.
     */
    private void sellerCancel(String pwd){
        OkGoHttpUtils.post(UrlConstant.URL_BUSINESS_SELLERCANCEL)
                .params("plan_id",dataBean.id)
                .params("password",pwd)
                .loadingExecute(getContext(), new CommonCallBack<SuccessModel>() {
                    @Override
                    public void onSuccess(SuccessModel model) {
                        if (model.code == 200){
                            page=1;
                            if (rb_1.isChecked()){
                                getAllOrder();
                            } else {
                                getUserOrder();
                            }
                        }
                        ToastUtils.toastShort(model.msg);
                    }
                });
    }

    public static OtcFragment getInstance() {
        return new OtcFragment();
    }

}
