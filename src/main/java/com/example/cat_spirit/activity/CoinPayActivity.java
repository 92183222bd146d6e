/*
 * Lets the user convert a balance in one coin into another coin. initData loads the target coin
 * with its rate table and the list of source coins, and picks the first entry of each. settingText
 * then shows the names, the rate and the fee, and starts getMoney to fetch the balance of the
 * chosen source coin. Picking another source coin runs settingText again. The pay button asks for
 * a payment password before exchange posts the amount, both coin ids and the password.
 */
package com.example.cat_spirit.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.cat_spirit.R;
import com.example.cat_spirit.base.BaseActivity;
import com.example.cat_spirit.dialog.LanguageDialog;
import com.example.cat_spirit.dialog.PaymentPwdDialog;
import com.example.cat_spirit.http.CommonCallBack;
import com.example.cat_spirit.http.OkGoHttpUtils;
import com.example.cat_spirit.http.UrlConstant;
import com.example.cat_spirit.model.CoinExchangeModel;
import com.example.cat_spirit.model.SuccessModel;
import com.example.cat_spirit.model.WalletBalanceModel;
import com.example.cat_spirit.utils.ToastUtils;
import com.example.cat_spirit.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CoinPayActivity extends BaseActivity {

	/**
	 * The chosen source coin. It starts as the first loaded entry, the picker replaces it, and
	 * settingText reads it.
	 */
	private CoinExchangeModel.DataBean.ExchangeCoinBean exchangeCoinBean;
	private TextView               tv_1;
	private TextView               tv_2;
	private TextView               tv_coin;
	private TextView               tv_all;
	private TextView               tv_money;
	private TextView               tv_but;
	private TextView               tv_huilv;
	private TextView               tv_fee;
	private EditText               et_num;
	/**
	 * The target coin's rate table. settingText looks it up by the source coin's id.
	 */
	private Map<String, String>    exchange;
	/**
	 * Source coin names, kept in the same order as exchange_coin so that a picker index selects
	 * the matching bean.
	 */
	private List<String>           coinList;
	private List<CoinExchangeModel.DataBean.ExchangeCoinBean>           exchange_coin;
	private String                 coin_name;
	private String                 coin_id;
	/**
	 * Id of the target coin, sent as to_coin_id.
	 */
	private String                 to_id;
	/**
	 * Last fetched balance of the source coin; tv_all copies it into the amount field.
	 */
	private String                 money;

	public static void openActivityForValue(Context context) {
		Intent intent = new Intent(context, CoinPayActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coin_pay);
		setWhiteStatusBar(true);
		initView();
		initData();
	}

	private void initData() {
		OkGoHttpUtils.get(UrlConstant.URL_EXCHANGE_HOME).execute(new CommonCallBack<CoinExchangeModel>() {
			// Only the first entry of data.coin is used as the target coin. settingText runs last
			// because it reads both exchange and exchangeCoinBean, which are set just before it.
			@Override
		public void onSuccess(CoinExchangeModel coinExchangeModel) {
			if (coinExchangeModel.code == 200) {
				List<CoinExchangeModel.DataBean.CoinBean> coin = coinExchangeModel.data.coin;
				if (coin != null && coinExchangeModel.data.coin.size()>0) {
					tv_2.setText(coinExchangeModel.data.coin.get(0).coin_name);
					to_id = coinExchangeModel.data.coin.get(0).id;
					exchange = coinExchangeModel.data.coin.get(0).exchange;
				}
				coinList = new ArrayList<>();
				exchange_coin = coinExchangeModel.data.exchange_coin;
				if (exchange_coin != null) {
					for (int i = 0; i < exchange_coin.size(); i++) {
						if (i == 0) {
							exchangeCoinBean = exchange_coin.get(i);
						}
						coinList.add(exchange_coin.get(i).coin_name);
					}
				}
				settingText();
			}
			}
		});
	}

	private void settingText() {
		coin_id = exchangeCoinBean.coin_id;
		coin_name = exchangeCoinBean.coin_name;
		String huilv = exchange.get(coin_id);
		tv_1.setText(coin_name);
		tv_coin.setText(coin_name);
		// The second argument joins the rate and the target coin's name; for example, a rate of
		// "7.1" and a target named "B" give "7.1B".
		tv_huilv.setText(String.format(Utils.getString(R.string.string_huilv_1),coin_name,huilv+tv_2.getText().toString()));
		// The fee is shown as a percentage by appending "%", so an exchange_fee of 0.5 appears as
		// "0.5%".
		tv_fee.setText(String.format(Utils.getString(R.string.string_shouxufei_1),exchangeCoinBean.exchange_fee+"%"));
		getMoney();
	}

	/**
	 * Fetches the balance of coin_id and shows it followed by the source coin's name. It runs on
	 * every settingText call, so switching coins refreshes the balance.
	 */
	private void getMoney() {
		OkGoHttpUtils.post(UrlConstant.URL_FUNDS_BALANCE).params("coin_id",coin_id).execute(new CommonCallBack<WalletBalanceModel>() {
			@Override
			public void onSuccess(WalletBalanceModel walletBalanceModel) {
				if (walletBalanceModel.code == 200) {
					money = walletBalanceModel.data.money;
					tv_money.setText(String.format(Utils.getString(R.string.string_yue_1),money+coin_name));
				}
			}
		});
	}

	private void initView() {
		FrameLayout fl_content = findViewById(R.id.fl_content);
		ImageView iv_back = findViewById(R.id.iv_back);
		TextView tv_title = findViewById(R.id.tv_title);
		tv_1 = findViewById(R.id.tv_1);
		tv_2 = findViewById(R.id.tv_2);
		tv_coin = findViewById(R.id.tv_coin);
		tv_all = findViewById(R.id.tv_all);
		tv_money = findViewById(R.id.tv_money);
		tv_but = findViewById(R.id.tv_but);
		et_num = findViewById(R.id.et_num);
		tv_huilv = findViewById(R.id.tv_huilv);
		tv_fee = findViewById(R.id.tv_fee);
		tv_title.setText(Utils.getString(R.string.string_coin_jiaoyi));
		fl_content.setPadding(0,Utils.getStatusHeight(),0,0);
		iv_back.setOnClickListener((view) -> finishActivity());
		tv_1.setOnClickListener((view) -> {
			// Until the exchange coins arrive there is nothing to pick from.
			if (exchange_coin == null) {
				return;
			}
			LanguageDialog dialog = new LanguageDialog(this,coinList);
			dialog.show((adapterView, view1, i, l) -> {
				exchangeCoinBean = exchange_coin.get(i);
				settingText();
				dialog.dismiss();
			});
		});
		// Puts the whole fetched balance text into the amount field. Until the balance reply
		// arrives, money is still null.
		tv_all.setOnClickListener((view) -> {
			et_num.setText(money);
		});
		// The exchange request is sent only from the password dialog's callback, so every exchange
		// carries the entered password.
		tv_but.setOnClickListener((view) -> {
			new PaymentPwdDialog(this).show(pwd -> {
				exchange(pwd);
			});
		});
	}

	/**
	 * Sends the typed amount exactly as entered, with no local check, and shows a loading
	 * indicator while the request runs.
	 */
	private void exchange(String password) {
		OkGoHttpUtils.post(UrlConstant.URL_EXCHANGE_EXCHANGE).params("amount",et_num.getText().toString()).params("coin_id",coin_id).params("to_coin_id",to_id).params("password",password)
				.loadingExecute(this, new CommonCallBack<SuccessModel>() {
					@Override
					public void onSuccess(SuccessModel successModel) {
						// On a 200 reply the screen closes. The server's message is toasted
						// whether or not the code is 200.
						if (successModel.code == 200) {
							finishActivity();
						}
						ToastUtils.toastShort(successModel.msg);
					}
				});
	}
}
