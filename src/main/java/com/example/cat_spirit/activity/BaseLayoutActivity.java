/*
 * Abstract base for activities that supply their layout through setContentViewId. onCreate sets
 * that layout when the id is non-zero, wires iv_back to onReturn if the layout has one, and then
 * calls initView followed by initData. It also offers helpers for the title, toasts, a lazily
 * created Loading dialog, intent extras and starting other activities. The dialog is cancelled on
 * finish and released in onDestroy.
 */
package com.example.cat_spirit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ex.cat.R;
import com.example.cat_spirit.dialog.Loading;
import com.example.cat_spirit.utils.ToastUtils;

public abstract class BaseLayoutActivity extends AppCompatActivity {
    private Loading loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A return of 0 means the subclass sets its own content. setContentViewId is called twice,
        // so it must return the same id both times.
        if (setContentViewId() != 0)
            setContentView(setContentViewId());

        // Runs after the layout is set, because findViewById inside setBackView needs it. It runs
        // before initView, so a subclass can still replace the listener.
        setBackView();
        initView();
        initData();
    }


    private void setBackView(){
        // If the layout has no iv_back, no listener is attached. Otherwise a tap calls onReturn,
        // which subclasses may override and which defaults to finish.
        View iv_back = findViewById(R.id.iv_back);
        if (iv_back != null){
            iv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BaseLayoutActivity.this.onReturn();
                }
            });
        }
    }

    protected abstract void initView();

    protected void initData(){

    }

    protected abstract int setContentViewId();

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    //设置标题文案
    public TextView setTitleText(int resourceId){
        return setTitleText(getString(resourceId));
    }

    //设置标题文案
    public TextView setTitleText(String title){
        // Returns null when the layout has no tv_title, so callers that use the result must check
        // it.
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        if (tv_title != null){
            tv_title.setText(title);
            return tv_title;
        }
        return null;
    }


    public void showToastMessage(String error_msg){
        // The loading dialog is hidden even when the message is empty and no toast is shown.
        hideLoading();
        if (!TextUtils.isEmpty(error_msg)) {
            ToastUtils.toastShort(error_msg);
        }
    }

    public void showToastMessage(int resourceId){
        showToastMessage(getString(resourceId));
    }

    public void showLoading(String msg){
        // Created on first use and reused for later calls until onDestroy clears it.
        if (loading == null){
            loading = new Loading(BaseLayoutActivity.this);
        }
        loading.show(msg);
    }

    public void showLoading(){
        showLoading("");
    }

    public void hideLoading(){
        if (loading != null) {
            loading.cancel();
        }
    }

    //获取intent参数
    public Bundle getIntentBundle(){
        // Never returns null: when there is no intent or no extras, an empty Bundle is returned.
        Bundle bundle = getIntent() != null ? getIntent().getExtras() : null;
        if (bundle == null){
            bundle = new Bundle();
        }
        return bundle;
    }

    //返回
    public void onReturn(){
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Closing the dialog on finish keeps it from staying up while the activity goes away.
        hideLoading();
    }

    //跳转
    public void doIntent(Class<?> cls){
        doIntent(cls,null);
    }

    //跳转
    public void doIntent(Class<?> cls,Bundle bundle){
        Intent intent = new Intent(this,cls);
        if (bundle != null){
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // The dialog is cancelled and the reference cleared, so the destroyed activity no longer
        // holds it.
        if (loading != null){
            loading.cancel();
            loading = null;
        }
        super.onDestroy();
    }
}
