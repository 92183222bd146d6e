package com.example.cat_spirit.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.example.cat_spirit.base.BaseActivity;
import com.example.cat_spirit.fragment.OtcFragment;

/**
 * The older OTC tab, OtcFragment, on a screen of its own.
 */
public class OtcActivity extends BaseActivity {

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, OtcFragment.getInstance()).commit();
		}
	}
}
