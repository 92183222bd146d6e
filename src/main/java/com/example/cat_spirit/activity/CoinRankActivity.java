/*
 * Shows a ranking list fetched from the server when the screen is created. The adapter starts
 * empty when the view is built. If the reply from initData has a 200 code, its data replaces the
 * adapter's rows; any other code leaves the list empty.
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
import com.example.cat_spirit.adapter.CoinRankAdapter;
import com.example.cat_spirit.base.BaseActivity;
import com.example.cat_spirit.http.CommonCallBack;
import com.example.cat_spirit.http.OkGoHttpUtils;
import com.example.cat_spirit.http.UrlConstant;
import com.example.cat_spirit.model.RankModel;
import com.example.cat_spirit.utils.Utils;

public class CoinRankActivity extends BaseActivity {

	private RecyclerView    mRecyclerView;
	private CoinRankAdapter rankAdapter;

	public static void openActivityForValue(Context context) {
		Intent intent = new Intent(context, CoinRankActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coin_rank);
		setWhiteStatusBar(true);
		// initVIew must run first, because the reply handler writes into rankAdapter, which
		// initVIew creates.
		initVIew();
		initData();
	}

	private void initData() {
		OkGoHttpUtils.get(UrlConstant.URL_RANK).execute(new CommonCallBack<RankModel>() {
			@Override
			public void onSuccess(RankModel rankModel) {
				if (rankModel.code == 200) {
					rankAdapter.setNewData(rankModel.data);
				}
			}
		});
	}

	private void initVIew() {
		FrameLayout fl_content = findViewById(R.id.fl_content);
		ImageView iv_back = findViewById(R.id.iv_back);
		TextView tv_title = findViewById(R.id.tv_title);
		// Pads the content by the status bar height so that it starts below the status bar.
		fl_content.setPadding(0, Utils.getStatusHeight(), 0, 0);
		iv_back.setOnClickListener((view)->finishActivity());
		tv_title.setText(Utils.getString(R.string.string_kuangchi_paihang));
		mRecyclerView = findViewById(R.id.mRecyclerView);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		// Built with null data, so the list stays empty until the reply arrives. Each row uses the
		// adapter_coin_rank layout.
		rankAdapter = new CoinRankAdapter(R.layout.adapter_coin_rank, null);
		mRecyclerView.setAdapter(rankAdapter);
	}
}
