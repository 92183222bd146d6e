/*
 * Drives a three-page address picker inside AddressDialog. The count is fixed at 3. Each page is a
 * nested RecyclerView half the screen width, showing provinces, cities and districts through three
 * AddressTextAdapter instances. Picking a province fills cityAdapter and resets the dialog's city
 * and district tabs. Picking a city fills textAdapter and scrolls the dialog to the end. Picking a
 * district writes its name into the district tab and closes the dialog. setList must be called
 * before page 0 binds, because that page reads data.getData().
 */
package com.example.cat_spirit.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.cat_spirit.R;
import com.example.cat_spirit.dialog.AddressDialog;
import com.example.cat_spirit.model.EditAddressModel;
import com.example.cat_spirit.utils.Utils;

public class AddressItemAdapter extends RecyclerView.Adapter<AddressItemAdapter.MyHolder> {
    private Context mContext;
    /**
     * Created once in the constructor and reused on every bind, so each level's list and check
     * marks survive when a page is rebound.
     */
    public AddressTextAdapter cityAdapter, textAdapter, provinceAdapter;
    /**
     * Screen width in pixels, read once. Each page gets width / 2; for example, 1080 px gives 540
     * px pages, two side by side.
     */
    private final int width;
    /**
     * The last province, city and district picked, written by the item-click listeners.
     */
    private EditAddressModel.DataBean dataBean;
    private EditAddressModel.DataBean.CBeanX cBeanX;
    private EditAddressModel.DataBean.CBeanX.CBean cBean;

    private EditAddressModel data;
    private AddressDialog addressDialog;

    public AddressItemAdapter(Context context, AddressDialog dialog) {
        this.mContext = context;
        this.addressDialog = dialog;
        provinceAdapter = new AddressTextAdapter(context);
        cityAdapter = new AddressTextAdapter(context);
        textAdapter = new AddressTextAdapter(context);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        width = metrics.widthPixels;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_view, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int p) {
        ViewGroup.LayoutParams layoutParams = holder.mRecycler.getLayoutParams();
        layoutParams.width = width / 2;
        holder.mRecycler.setLayoutParams(layoutParams);
        // A new LinearLayoutManager is made on each bind, because a RecyclerView cannot share a
        // layout manager with another one.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        holder.mRecycler.setLayoutManager(layoutManager);
        // The position picks the level: 0 is provinces, 1 is cities, and anything else (only 2
        // here) is districts.
        if (p == 0) {
            holder.mRecycler.setAdapter(provinceAdapter);
            holder.mRecycler.setBackgroundColor(Color.WHITE);
            // Each bind of page 0 reloads the province list and switches provinceAdapter to type
            // 0.
            provinceAdapter.setProvinceList(data.getData());
            provinceAdapter.setOnItemClickListener1(bean -> {
                dataBean = bean;
                if (bean != null) {
                    // setCityList switches cityAdapter to type 1 and shows the chosen province's
                    // cities.
                    cityAdapter.setCityList(bean.getC());
                }
                addressDialog.rb_province.setText(bean.getN());
                // A new province resets the city tab to the select prompt and hides the district
                // tab until a city is picked.
                addressDialog.rb_city.setVisibility(View.VISIBLE);
                addressDialog.rb_city.setText(Utils.getString(R.string.select));
                addressDialog.rb_district.setVisibility(View.GONE);
                addressDialog.rb_city.setChecked(true);
            });
        } else if (p == 1) {
            holder.mRecycler.setAdapter(cityAdapter);
            cityAdapter.setOnItemClickListener2(bean -> {
                cBeanX = bean;
                if (cBeanX != null) {
                    textAdapter.setList(cBeanX.getC());
                }
                addressDialog.rb_city.setText(cBeanX.getN());
                // Picking a city reveals the district tab with the select prompt and checks it.
                addressDialog.rb_district.setVisibility(View.VISIBLE);
                addressDialog.rb_district.setText(Utils.getString(R.string.select));
                addressDialog.rb_district.setChecked(true);
                addressDialog.scrollEnd();
                textAdapter.setList(cBeanX.getC());
            });
            // The city page alone gets the color_f4f4f4 background. The other two pages are white.
            holder.mRecycler.setBackgroundColor(Utils.getColor(R.color.color_f4f4f4));
        } else {
            holder.mRecycler.setAdapter(textAdapter);
            holder.mRecycler.setBackgroundColor(Color.WHITE);
            // A district click ends the selection: the tab shows the district name, then the
            // dialog closes.
            textAdapter.setOnItemClickListener3(bean -> {
                cBean = bean;
                addressDialog.rb_district.setText(cBean.getN());
                addressDialog.closeDialog();
            });
        }
    }

    /**
     * Only stores the model and does not notify. It affects only the pages bound after this call.
     */
    public void setList(EditAddressModel data) {
        this.data = data;
    }

    @Override
    public int getItemCount() {
        // Always three pages, one per address level.
        return 3;
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        public RecyclerView mRecycler;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            mRecycler = itemView.findViewById(R.id.mRecycler);
        }
    }
}
