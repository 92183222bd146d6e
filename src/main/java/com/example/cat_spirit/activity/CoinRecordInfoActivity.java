/*
 * Shows the detail of one record, identified by the type and log_id passed in the intent. initView
 * sets the title and the back button. initData then requests the detail and, on a 200 reply,
 * writes its type text, amount and creation time into three labels.
 */
package com.example.cat_spirit.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.example.cat_spirit.R;
import com.example.cat_spirit.base.BaseActivity;
import com.example.cat_spirit.http.CommonCallBack;
import com.example.cat_spirit.http.OkGoHttpUtils;
import com.example.cat_spirit.http.UrlConstant;
import com.example.cat_spirit.model.CoinRecordModel;
import com.example.cat_spirit.model.RespBase;
import com.example.cat_spirit.utils.Utils;

public class CoinRecordInfoActivity extends BaseActivity {

	private int type;
	private int log_id;

	public static void openActivityForValue(Context context,int type,int log_id) {
		Intent intent = new Intent(context, CoinRecordInfoActivity.class);
		intent.putExtra("type",type);
		intent.putExtra("log_id",log_id);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coin_record_info);
		// Both values default to 0 when missing from the intent, and they are sent unchanged as
		// query parameters.
		type = getIntent().getIntExtra("type",0);
		log_id = getIntent().getIntExtra("log_id",0);
		setWhiteStatusBar(true);
		initView();
		initData();
	}

	private void initData() {
		// The record's type text, amount and time.
		OkGoHttpUtils.get(UrlConstant.URL_BILL_LOGDETAIL).params("type",type).params("log_id",log_id).execute(new CommonCallBack<RespBase<CoinRecordModel.DataBeanX.DataBean>>() {
			// The labels are looked up when the reply arrives rather than kept in fields. Any code
			// other than 200 leaves them as the layout defines them.
			@Override
			public void onSuccess(RespBase<CoinRecordModel.DataBeanX.DataBean> response) {
				if (response.code == 200) {
					((TextView) findViewById(R.id.tv_type)).setText(response.data.type_text);
					((TextView) findViewById(R.id.tv_money)).setText(response.data.money);
					((TextView) findViewById(R.id.tv_time)).setText(response.data.createtime);
				}
			}
		});
	}

	private void initView() {
		FrameLayout fl_content = findViewById(R.id.fl_content);
		ImageView iv_back = findViewById(R.id.iv_back);
		TextView tv_title = findViewById(R.id.tv_title);
		tv_title.setText(Utils.getString(R.string.string_xiangqing));
		// Pads the content by the status bar height so that the header sits below the status bar.
		fl_content.setPadding(0, Utils.getStatusHeight(), 0, 0);
		iv_back.setOnClickListener((view)->finishActivity());
	}
}
