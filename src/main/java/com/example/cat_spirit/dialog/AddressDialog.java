/*
 * Shows a bottom-sheet picker for province, city and district, built from the address JSON that
 * Gson parses into an EditAddressModel. The constructor writes any preset names onto three radio
 * buttons and hands the parsed model and this dialog to an AddressItemAdapter inside a horizontal
 * list. It then marks the matching entries as checked on an IO thread and pushes the city and
 * district lists into the adapter's nested adapters. The radio buttons, addressModel and
 * closeDialog are public, and closeDialog reports whatever the three buttons currently show.
 */
package com.example.cat_spirit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.cat_spirit.R;
import com.example.cat_spirit.adapter.AddressItemAdapter;
import com.example.cat_spirit.model.EditAddressModel;
import com.example.cat_spirit.utils.Utils;
import com.example.cat_spirit.view.NotRecycleView;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class AddressDialog extends Dialog {
    private static final int CITY = 0;
    private static final int DISTRICT = 1;

    /**
     * Receives the three names read back from the radio button texts in closeDialog.
     */
    public interface onDialogDismissListener {
        void close(String province, String city, String district);
    }

    /**
     * Reads the names from the button texts, not from the constructor arguments, so whatever text
     * the buttons carry when this is called is what gets reported. The listener is called with no
     * null check, so a dialog built with a null listener fails here.
     */
    public void closeDialog() {
        selectedProvince = rb_province.getText().toString();
        selectedCity = rb_city.getText().toString();
        selectedDistrict = rb_district.getText().toString();
        listener.close(selectedProvince, selectedCity, selectedDistrict);
        dismiss();
    }

    private Context context;
    public RadioButton rb_province;
    public RadioButton rb_city;
    public RadioButton rb_district;
    private RadioGroup rg_address;
    private String selectedProvince, selectedCity, selectedDistrict;
    private onDialogDismissListener listener;

    /**
     * Parsed fresh for each dialog instance, so the check flags set below affect only this copy.
     */
    public EditAddressModel addressModel;

    /**
     * Filled by the background block below; it stays null until a province matches, and
     * districtList stays null until a city matches.
     */
    private List<EditAddressModel.DataBean.CBeanX> cityList;
    private List<EditAddressModel.DataBean.CBeanX.CBean> districtList;

    private NotRecycleView notRecycleView;
    private AddressItemAdapter itemAdapter;
    private String provinceName;

    public AddressDialog(Context context, String province, String city, String district, onDialogDismissListener listener) {
        super(context, R.style.custum_dialog3);
        this.context = context;
        this.listener = listener;
        this.selectedProvince = province;
        this.selectedCity = city;
        this.selectedDistrict = district;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(context, R.layout.dialog_address_view, null);
        // Parsing runs on the constructing thread on every construction, before any view setup
        // that depends on the model.
        String json = Utils.getJson("address.json");
        addressModel = new Gson().fromJson(json, EditAddressModel.class);
        rg_address = view.findViewById(R.id.rg_address);
        rb_province = view.findViewById(R.id.rb_province);
        rb_city = view.findViewById(R.id.rb_city);
        rb_district = view.findViewById(R.id.rb_district);
        // A transparent button drawable hides the radio indicator, so only each button's text is
        // drawn.
        rb_province.setButtonDrawable(Utils.getDrawable(android.R.color.transparent));
        rb_city.setButtonDrawable(Utils.getDrawable(android.R.color.transparent));
        rb_district.setButtonDrawable(Utils.getDrawable(android.R.color.transparent));
        notRecycleView = view.findViewById(R.id.mRecyclerView);
        setContentView(view);
        setCanceledOnTouchOutside(true);
        // An empty or null name leaves that button with its layout text and state; city and
        // district are also made visible only when a name is given.
        if (!TextUtils.isEmpty(selectedProvince)) {
            rb_province.setText(selectedProvince);
            rb_province.setChecked(true);
        }
        if (!TextUtils.isEmpty(selectedCity)) {
            rb_city.setText(selectedCity);
            rb_city.setChecked(true);
            rb_city.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(selectedDistrict)){
            rb_district.setText(selectedDistrict);
            rb_district.setChecked(true);
            rb_district.setVisibility(View.VISIBLE);
        }

        LinearLayoutManager manager = new LinearLayoutManager(context);
        // Items are laid out side by side, which is why scrollStart and scrollEnd address them by
        // positions 0 and 2.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        notRecycleView.setLayoutManager(manager);
        // The adapter is given this dialog instance as well as the context.
        itemAdapter = new AddressItemAdapter(context, this);
        itemAdapter.setList(addressModel);
        notRecycleView.setAdapter(itemAdapter);
        // Dismisses without calling the listener, so the caller gets no callback on this path.
        view.findViewById(R.id.view_clean).setOnClickListener(v -> {
            dismiss();
        });
        // The emitter never emits or completes, and every observer method is empty, so the work is
        // only the flag and list updates inside. An exception stops the remaining steps and
        // reaches the empty onError.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // There is no break, so if several provinces share the name, all of them are
                // checked and cityList ends up as the last match's cities.
                for (int i = 0; i < addressModel.getData().size(); i++) {
                    EditAddressModel.DataBean dataBean = addressModel.getData().get(i);
                    if (dataBean.getN().equals(selectedProvince)) {
                        dataBean.check = true;
                        cityList = dataBean.getC();
                    }
                }
                // Depends on the first loop having set cityList from a matching province.
                for (int i = 0; i < cityList.size(); i++) {
                    EditAddressModel.DataBean.CBeanX cBeanX = cityList.get(i);
                    if (cBeanX.getN().equals(selectedCity)) {
                        cBeanX.check = true;
                        districtList = cBeanX.getC();
                    }
                }
                // cityAdapter receives the city list, and textAdapter receives the district
                // list.
                itemAdapter.cityAdapter.setCityList(cityList);
                // Depends on the city loop having set districtList; every district whose name
                // matches is checked.
                for (int i = 0; i < districtList.size(); i++) {
                    EditAddressModel.DataBean.CBeanX.CBean sBean = districtList.get(i);
                    if (sBean.getN().equals(selectedDistrict)) {
                        sBean.check = true;
                    }
                }
                itemAdapter.textAdapter.setList(districtList);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String s) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
            }
        });

        // Province goes to position 0 and district to position 2; rb_city gets no click listener
        // here.
        rb_province.setOnClickListener(v -> {
            scrollStart();
        });
        rb_district.setOnClickListener(v -> {
            scrollEnd();
        });
    }

    public void scrollStart() {
        smoothMoveToPosition(notRecycleView, 0);
    }

    public void scrollEnd() {
        smoothMoveToPosition(notRecycleView, 2);
    }

    /**
     * Picks a scroll method by where the target sits among the attached children. Example:
     * children at positions 1 and 2 are visible and the target is 2, so movePosition is 1. If that
     * child's left is 540, smoothScrollBy(540, 0) brings its left edge to the start. A target of 0
     * is before firstItem 1, so smoothScrollToPosition is used instead.
     */
    private void smoothMoveToPosition(RecyclerView mRecyclerView, final int position) {
        // 第一个可见位置
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        // 最后一个可见位置
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
        if (position < firstItem) {
            // 第一种可能:跳转位置在第一个可见位置之前
            mRecyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // 第二种可能:跳转位置在第一个可见位置之后
            int movePosition = position - firstItem;
            // Keeps the index inside the children that are currently attached.
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                int left = mRecyclerView.getChildAt(movePosition).getLeft();
                mRecyclerView.smoothScrollBy(left, 0);
            }
        } else {
            // 第三种可能:跳转位置在最后可见项之后
            mRecyclerView.smoothScrollToPosition(position);
            // Records the target position and sets the flag in fields when scrolling past the last
            // visible item.
            mToPosition = position;
            mShouldScroll = true;
        }
    }

    private int mToPosition;
    private boolean mShouldScroll;

    /**
     * super.show() runs first so the window exists before its attributes are changed. A preset
     * district scrolls the list to position 2.
     */
    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (!TextUtils.isEmpty(selectedDistrict)){
            scrollEnd();
        }
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Uses a fixed height from the px1193 dimension, full width, and a bottom anchor with
            // zero decor padding.
            params.height = Utils.getDimension(R.dimen.px1193);
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.BOTTOM;
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setGravity(Gravity.BOTTOM);
            window.setAttributes(params);
            window.setWindowAnimations(R.style.bottom_popup);
        }
    }
}
