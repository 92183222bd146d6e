/*
 * Shows one coin's available, frozen and converted balances, taken as given from the intent, and
 * pages through that coin's records from the server. Page 1 replaces the list and later pages are
 * appended; the adapter's load-more callback increments page before each fetch. Tapping a record
 * opens its detail by type and id. Two buttons open the deposit and collection screens for the
 * same coin name.
 */
package com.example.cat_spirit.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.cat_spirit.R;
import com.example.cat_spirit.adapter.CoinRecordAdapter;
import com.example.cat_spirit.base.BaseActivity;
import com.example.cat_spirit.http.CommonCallBack;
import com.example.cat_spirit.http.OkGoHttpUtils;
import com.example.cat_spirit.http.UrlConstant;
import com.example.cat_spirit.model.CoinRecordModel;
import com.example.cat_spirit.utils.Utils;

public class CoinRecordActivity extends BaseActivity {

	private FrameLayout       fl_chongzhi;
	private FrameLayout       fl_tibi;
	private TextView          tv_keyong;
	private TextView          tv_dongjie;
	private TextView          tv_cny;
	private RecyclerView      mRecyclerView;
	private CoinRecordAdapter recordAdapter;
	/**
	 * Defaults to 0 when the intent has no coin_id.
	 */
	private int               coin_id;
	private String            coin_name;
	private String            money;
	private String            lockups;
	private String            cny;
	/**
	 * The page initData requests next. It starts at 1 and only ever increases.
	 */
	private int    page = 1;

	public static void openActivityForValue(Context context,String coin_name,int coin_id,String money,String lockups,String cny) {
		Intent intent = new Intent(context, CoinRecordActivity.class);
		intent.putExtra("coin_name",coin_name);
		intent.putExtra("coin_id",coin_id);
		intent.putExtra("money",money);
		intent.putExtra("lockups",lockups);
		intent.putExtra("cny",cny);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coin_record);
		setWhiteStatusBar(true);
		// Intent values are read before initView, because initView writes them into the title and
		// labels.
		getIntentValue();
		initView();
		initData();
	}

	private void initData() {
		OkGoHttpUtils.get(UrlConstant.URL_BILL_PROPERTYRECORD).params("coin_id",coin_id).params("page",page).execute(new CommonCallBack<CoinRecordModel>() {
			@Override
			public void onSuccess(CoinRecordModel coinRecordModel) {
				if (coinRecordModel.code == 200) {
					// Page 1 replaces the adapter's rows and any later page is appended. For
					// example, after two load-more calls page is 3, and that reply is added below
					// the rows from the first two pages.
					if (page == 1) {
						recordAdapter.setNewData(coinRecordModel.data.data);
					}else {
						recordAdapter.addData(coinRecordModel.data.data);
					}
					// has_more decides whether the adapter may ask for more (loadMoreComplete) or
					// shows the end of the list (loadMoreEnd).
					if (coinRecordModel.data.has_more) {
						recordAdapter.loadMoreComplete();
					}else {
						recordAdapter.loadMoreEnd();
					}
				}
			}
		});
	}

	private void getIntentValue() {
		coin_id = getIntent().getIntExtra("coin_id",0);
		coin_name = getIntent().getStringExtra("coin_name");
		money = getIntent().getStringExtra("money");
		lockups = getIntent().getStringExtra("lockups");
		cny = getIntent().getStringExtra("cny");
	}

	private void initView() {
		FrameLayout fl_content = findViewById(R.id.fl_content);
		ImageView iv_back = findViewById(R.id.iv_back);
		TextView tv_title = findViewById(R.id.tv_title);
		tv_title.setText(coin_name);
		fl_content.setPadding(0, Utils.getStatusHeight(), 0, 0);
		iv_back.setOnClickListener((view)->finishActivity());
		tv_keyong = findViewById(R.id.tv_keyong);
		tv_dongjie = findViewById(R.id.tv_dongjie);
		tv_cny = findViewById(R.id.tv_cny);
		fl_chongzhi = findViewById(R.id.fl_chongzhi);
		fl_tibi = findViewById(R.id.fl_tibi);
		mRecyclerView = findViewById(R.id.mRecyclerView);
		tv_keyong.setText(money);
		tv_dongjie.setText(lockups);
		tv_cny.setText(cny);
		mRecyclerView.setLayoutManager( new LinearLayoutManager(this));
		recordAdapter = new CoinRecordAdapter(R.layout.adapter_coin_record,null);
		mRecyclerView.setAdapter(recordAdapter);
		// The detail screen needs both the record's type and its id, which it sends as type and
		// log_id.
		recordAdapter.setOnItemClickListener((adapter, view, position) -> {
			CoinRecordModel.DataBeanX.DataBean item = recordAdapter.getItem(position);
			CoinRecordInfoActivity.openActivityForValue(this, item.type, item.id);
		});
		// Increments page before fetching, so each load-more asks for the next page.
		recordAdapter.setOnLoadMoreListener(() -> {
			page++;
			initData();
		},mRecyclerView);
		fl_chongzhi.setOnClickListener((view)->{
			CoinRechargeActivity.openActivityForValue(this, coin_name);
		});
		fl_tibi.setOnClickListener((view)->{
			CollectCoinActivity.openActivityForValue(this, coin_name);
		});
	}
}
