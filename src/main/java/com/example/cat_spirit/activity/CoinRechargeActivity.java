/*
 * Shows the deposit address of a coin as text and as a QR code, and lets the user copy the address
 * or save the QR image. The coin name from the intent picks the starting coin. getCoinList keeps
 * only coins with is_recharge == 1, settingText updates the labels, and getAddress fetches the
 * address, builds the QR bitmap and turns on copying. The picker changes coins through the same
 * settingText path. The save button hands the bitmap to a background task that writes it to
 * storage and registers it with the gallery.
 */
package com.example.cat_spirit.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.example.cat_spirit.R;
import com.example.cat_spirit.base.BaseActivity;
import com.example.cat_spirit.dialog.LanguageDialog;
import com.example.cat_spirit.http.CommonCallBack;
import com.example.cat_spirit.http.OkGoHttpUtils;
import com.example.cat_spirit.http.UrlConstant;
import com.example.cat_spirit.model.AccountCoinListModel;
import com.example.cat_spirit.model.CoinAddressModel;
import com.example.cat_spirit.utils.ToastUtils;
import com.example.cat_spirit.utils.Utils;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CoinRechargeActivity extends BaseActivity {
	private FrameLayout fl_select;
	private TextView    tv_title;
	private TextView    tv_coin_name;
	private ImageView   iv_code;
	private TextView    tv_save;
	private TextView    tv_coin_address;
	private TextView    tv_copy;
	private ScrollView  mScrollView;
	/**
	 * Name passed in the intent; it is used only to preselect a coin once the list loads.
	 */
	private String                     coin_name;
	private AccountCoinListModel.DataBean.CoinsBean    coinsBean;
	/**
	 * coins and coinStr are filled together, so index i in the picker names coins.get(i).
	 */
	private List<AccountCoinListModel.DataBean.CoinsBean> coins;
	private List<String>                 coinStr;
	/**
	 * QR bitmap of the current address. It is null until the first address reply, and the save
	 * button checks for that.
	 */
	private Bitmap image;

	public static void openActivityForValue(Context context,String coin_name) {
		Intent intent = new Intent(context, CoinRechargeActivity.class);
		intent.putExtra("coin_name",coin_name);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coin_recharge);
		coin_name = getIntent().getStringExtra("coin_name");
		setWhiteStatusBar(true);
		initView();
		getCoinList();
	}

	private void getCoinList() {
		OkGoHttpUtils.post(UrlConstant.URL_FUNDS_ACCOUNT).execute(new CommonCallBack<AccountCoinListModel>() {
			@Override
			public void onSuccess(AccountCoinListModel accountCoinListModel) {
				if (accountCoinListModel.code == 200) {
					// Both lists are recreated on each reply so that they stay in step.
					coins = new ArrayList<>();
					coinStr = new ArrayList<>();
					if (accountCoinListModel.data.coins!=null) {
						for (AccountCoinListModel.DataBean.CoinsBean coinsBean:accountCoinListModel.data.coins) {
							if (coinsBean.is_recharge == 1) {
								coins.add(coinsBean);
								coinStr.add(coinsBean.coin_name);
							}
							// Only a rechargeable coin is matched by name, so the preselected coin
							// is always one of the selectable list.
							if (coinsBean.is_recharge == 1 && coin_name.equals(coinsBean.coin_name)) {
								CoinRechargeActivity.this.coinsBean = coinsBean;
							}
						}
					}
					// If no rechargeable coin matched the passed name, the first rechargeable coin
					// is chosen. If there are none, coinsBean stays null and settingText shows
					// nothing.
					if (CoinRechargeActivity.this.coinsBean == null && coins != null && coins.size()>0) {
						CoinRechargeActivity.this.coinsBean = coins.get(0);
					}
					settingText();
				}
			}
		});
	}

	private void settingText() {
		if (coinsBean != null) {
			tv_coin_name.setText(coinsBean.coin_name);
			tv_title.setText(String.format(Utils.getString(R.string.string_chongzhi_1),coinsBean.coin_name));
			getAddress();
		}
	}

	private void getAddress() {
		// Requests the address for the chosen coin's id. The reply replaces both the QR image and
		// the address text.
		OkGoHttpUtils.post(UrlConstant.URL_FUNDS_SINGLEWALLETADDRESS).params("coin_id",coinsBean.id).execute(new CommonCallBack<CoinAddressModel>() {
			@Override
			public void onSuccess(CoinAddressModel coinAddressModel) {
				if (coinAddressModel.code == 200) {
					// The QR code encodes the address string at a square size taken from the px418
					// dimension, with no logo bitmap.
					image = CodeUtils.createImage(coinAddressModel.data, Utils.getDimension(R.dimen.px418),  Utils.getDimension(R.dimen.px418), null);
					iv_code.setImageBitmap(image);
					tv_coin_address.setText(coinAddressModel.data);
					// The copy handler is attached only after an address has arrived, so tapping
					// copy before then does nothing. It copies whichever address is shown at the
					// moment of the tap.
					tv_copy.setOnClickListener((view)->{
						ToastUtils.toastShort(Utils.copy(tv_coin_address.getText().toString())?Utils.getString(R.string.string_copy_success):Utils.getString(R.string.string_copy_failed));
					});
				}
			}
		});
	}

	private void initView() {
		FrameLayout fl_content = findViewById(R.id.fl_content);
		ImageView iv_back = findViewById(R.id.iv_back);
		tv_title = findViewById(R.id.tv_title);
		fl_content.setPadding(0, Utils.getStatusHeight(), 0, 0);
		iv_back.setOnClickListener((view)->finishActivity());
		fl_select = findViewById(R.id.fl_select);
		tv_coin_name = findViewById(R.id.tv_coin_name);
		iv_code = findViewById(R.id.iv_code);
		tv_save = findViewById(R.id.tv_save);
		tv_coin_address = findViewById(R.id.tv_coin_address);
		tv_copy = findViewById(R.id.tv_copy);
		mScrollView = findViewById(R.id.mScrollView);
		fl_select.setOnClickListener((view)->{
			// Until the coin list arrives there is nothing to pick from.
			if (coinStr == null) {
				return;
			}
			LanguageDialog dialog = new LanguageDialog(this,coinStr);
			dialog.show((adapterView, view1, i, l) -> {
				coinsBean = coins.get(i);
				settingText();
				dialog.dismiss();
			});
		});
		tv_save.setOnClickListener((view)->{
			// Until the address's QR code is made there is nothing to save.
			if (image == null) {
				return;
			}
			new SaveBitmapToGalleryTask(this).execute(image);
		});
	}

	// Writes the QR code image to external storage and registers it with the gallery
	public static class SaveBitmapToGalleryTask extends AsyncTask<Bitmap, Void, Bitmap> {
		/**
		 * Held weakly so that the running task does not keep a closed screen in memory.
		 */
		private WeakReference<CoinRechargeActivity> weakReference;
		public SaveBitmapToGalleryTask(CoinRechargeActivity activity) {
			weakReference = new WeakReference<>(activity);
		}

		/**
		 * Writes a PNG under a "cat" folder on external storage. The file is named from the
		 * current millisecond clock value plus ".png", so each save gets its own file.
		 */
		@Override
		protected Bitmap doInBackground(Bitmap... bitmaps) {
			File sdDir = Environment.getExternalStorageDirectory();
			File bmpFile = new File(sdDir,"cat" );
			if(!bmpFile.exists()){
				bmpFile.mkdir();
			}
			String bmpName = System.currentTimeMillis()+".png";
			File file = new File(bmpFile ,bmpName);
			try (FileOutputStream fos = new FileOutputStream(file)) {
				// PNG is lossless, so the quality value of 100 has no effect on the output.
				bitmaps[0].compress(Bitmap.CompressFormat.PNG, 100, fos);
				// The toast goes through a helper because this method runs off the main thread.
				ToastUtils.showToastOnThread(Utils.getString(R.string.string_save_success));
				fos.flush();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The screen may have gone while this ran; then there is nothing left to tell.
			CoinRechargeActivity activity = weakReference.get();
			if (activity == null) {
				return null;
			}
			try {
				// Adds the written file to the media store with bmpName as its title. If the file
				// is not found, the error is only logged.
				MediaStore.Images.Media.insertImage(activity.getContentResolver(), file.getAbsolutePath(), bmpName, null);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
			activity.mScrollView.setDrawingCacheEnabled(false);
			activity.mScrollView.destroyDrawingCache();
			return null;
		}

		/**
		 * doInBackground always returns null, so there is no result to handle here.
		 */
		@Override
		protected void onPostExecute(Bitmap bitmap) {
			super.onPostExecute(bitmap);
		}
	}
}
