/*
 * Serves all three levels of the address picker from one RecyclerView adapter. type selects which
 * list getItemCount and onBindViewHolder read: provinceList, cityList or data. Each setter swaps
 * in its list, sets type and refreshes. Tapping an unchecked row marks every row with the same
 * name as checked and clears the rest, redraws, then calls that level's listener. Tapping an
 * already checked row does nothing. Checked rows show ivMark and color_C45856 text; the others
 * show color_222222 text with the mark hidden.
 */
package com.example.cat_spirit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.cat_spirit.R;
import com.example.cat_spirit.model.EditAddressModel;
import com.example.cat_spirit.utils.Utils;

import java.util.List;

public class AddressTextAdapter extends RecyclerView.Adapter<AddressTextAdapter.TextHolder> {

    /**
     * One click listener per level. A level whose listener is null still updates its marks but
     * calls nobody.
     */
    private ItemClickLisener1 lisener1;
    private ItemClickLisener2 lisener2;
    private ItemClickLisener3 lisener3;
    private List<EditAddressModel.DataBean> provinceList;
    private List<EditAddressModel.DataBean.CBeanX> cityList;
    private List<EditAddressModel.DataBean.CBeanX.CBean> data;
    /**
     * The inflater is made once from the constructor's context and reused for every row.
     */
    private final LayoutInflater from;
    /**
     * 0 shows provinceList, 1 shows cityList and any other value shows data. It starts at 0
     * and is set by whichever setter ran last.
     */
    private int type;
    private Context mContext;

    public AddressTextAdapter(Context context) {
        this.mContext = context;
        from = LayoutInflater.from(mContext);
    }

    @NonNull
    @Override
    public TextHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TextHolder(from.inflate(R.layout.view_lv_address, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TextHolder holder, int p) {
        // Binds from the list that matches type. getItemCount returns 0 for a null list, so bind
        // never reads from a list that is null.
        if (type == 0) {
            EditAddressModel.DataBean pb = provinceList.get(p);
            holder.tvAddress.setText(pb.getN());
            holder.ivMark.setVisibility(pb.check ? View.VISIBLE : View.GONE);
            if (pb.check) {
                holder.tvAddress.setTextColor(Utils.getColor(R.color.color_C45856));
            } else {
                holder.tvAddress.setTextColor(Utils.getColor(R.color.color_222222));
            }
            // The lambda captures pb at bind time, so it acts on the row's bean even after the row
            // scrolls.
            holder.tvAddress.setOnClickListener(view -> {
                // The guard makes re-tapping the selected row a no-op, with no redraw and no
                // callback.
                if (!pb.check) {
                    for (EditAddressModel.DataBean item : provinceList) {
                        // Matches by name, not by identity, so duplicate names in one list would
                        // all become checked.
                        if (pb.getN().equals(item.getN())) {
                            item.check = true;
                        } else {
                            item.check = false;
                        }
                    }
                    // Notifies before the callback, so the new mark is drawn before the listener
                    // updates other views.
                    notifyDataSetChanged();
                    if (lisener1 != null) {
                        lisener1.itemClick(pb);
                    }
                }
            });
        } else if (type == 1) {
            EditAddressModel.DataBean.CBeanX cbX = cityList.get(p);
            holder.tvAddress.setText(cbX.getN());
            holder.ivMark.setVisibility(cbX.check ? View.VISIBLE : View.GONE);
            if (cbX.check) {
                holder.tvAddress.setTextColor(Utils.getColor(R.color.color_C45856));
            } else {
                holder.tvAddress.setTextColor(Utils.getColor(R.color.color_222222));
            }
            holder.tvAddress.setOnClickListener(view -> {
                if (!cbX.check) {
                    for (EditAddressModel.DataBean.CBeanX item : cityList) {
                        if (cbX.getN().equals(item.getN())) {
                            item.check = true;
                        } else {
                            item.check = false;
                        }
                    }
                    notifyDataSetChanged();
                    if (lisener2 != null) {
                        lisener2.itemClick(cbX);
                    }
                }
            });
        } else {
            EditAddressModel.DataBean.CBeanX.CBean cX = data.get(p);
            holder.tvAddress.setText(cX.getN());
            holder.ivMark.setVisibility(cX.check ? View.VISIBLE : View.GONE);
            if (cX.check) {
                holder.tvAddress.setTextColor(Utils.getColor(R.color.color_C45856));
            } else {
                holder.tvAddress.setTextColor(Utils.getColor(R.color.color_222222));
            }
            holder.tvAddress.setOnClickListener(view -> {
                if (!cX.check) {
                    for (EditAddressModel.DataBean.CBeanX.CBean item : data) {
                        if (cX.getN().equals(item.getN())) {
                            item.check = true;
                        } else {
                            item.check = false;
                        }
                    }
                    notifyDataSetChanged();
                    if (lisener3 != null) {
                        lisener3.itemClick(cX);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The count follows type. A null list gives 0; for example, type 1 with no cities shows an
        // empty list.
        if (type == 0) {
            return provinceList != null ? provinceList.size() : 0;
        } else if (type == 1) {
            return cityList != null ? cityList.size() : 0;
        } else {
            return data != null ? data.size() : 0;
        }
    }

    /**
     * Switches to province mode. The other lists are kept but are not shown until their setter
     * runs.
     */
    public void setProvinceList(List<EditAddressModel.DataBean> list) {
        type = 0;
        this.provinceList = list;
        notifyDataSetChanged();
    }

    public void setCityList(List<EditAddressModel.DataBean.CBeanX> list) {
        type = 1;
        this.cityList = list;
        notifyDataSetChanged();
    }

    /**
     * Sets type to 2. Any value other than 0 or 1 selects data.
     */
    public void setList(List<EditAddressModel.DataBean.CBeanX.CBean> list) {
        type = 2;
        this.data = list;
        notifyDataSetChanged();
    }

    public class TextHolder extends RecyclerView.ViewHolder {
        public ImageView ivMark;
        public TextView tvAddress;

        public TextHolder(@NonNull View itemView) {
            super(itemView);
            tvAddress = itemView.findViewById(R.id.tv_address);
            ivMark = itemView.findViewById(R.id.iv_mark);
        }
    }

    public interface ItemClickLisener1 {
        void itemClick(EditAddressModel.DataBean item);
    }

    public interface ItemClickLisener2 {
        void itemClick(EditAddressModel.DataBean.CBeanX item);
    }

    public interface ItemClickLisener3 {
        void itemClick(EditAddressModel.DataBean.CBeanX.CBean item);
    }

    public void setOnItemClickListener1(ItemClickLisener1 lisener1) {
        this.lisener1 = lisener1;
    }

    public void setOnItemClickListener2(ItemClickLisener2 lisener2) {
        this.lisener2 = lisener2;
    }

    public void setOnItemClickListener3(ItemClickLisener3 lisener3) {
        this.lisener3 = lisener3;
    }
}
