/*
 * Stand-in for the news SDK's list page of one category (com.yd.em.full.EmEasyNewsFragment): the
 * category's news that the host gave EmApiHelper, one row each; a tap opens the news in
 * EmH5Activity.
 */
package com.yd.em.full;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yd.em.EmH5BarStyle;
import com.yd.em.EmTextStyle;
import com.yd.em.h5.EmH5Activity;
import com.yd.em.pojo.NewsPojo;
import com.yd.em.rest.EmApiHelper;

import java.util.ArrayList;
import java.util.List;

public class EmEasyNewsFragment extends Fragment {
    private static final String KEY_LOCATION_ID = "location_id";
    private static final String KEY_CAT_ID = "cat_id";
    private static final String KEY_BAR_STYLE = "h5_bar_style";
    private static final String KEY_TEXT_STYLE = "text_style";

    private NewsAdapter adapter;

    public static EmEasyNewsFragment newInstance(String locationId, String catId, EmH5BarStyle emH5BarStyle, EmTextStyle emTextStyle) {
        EmEasyNewsFragment fragment = new EmEasyNewsFragment();
        fragment.setArguments(arguments(locationId, catId, emH5BarStyle, emTextStyle));
        return fragment;
    }

    protected static Bundle arguments(String locationId, String catId, EmH5BarStyle emH5BarStyle, EmTextStyle emTextStyle) {
        Bundle args = new Bundle();
        args.putString(KEY_LOCATION_ID, locationId);
        args.putString(KEY_CAT_ID, catId);
        args.putSerializable(KEY_BAR_STYLE, emH5BarStyle);
        args.putSerializable(KEY_TEXT_STYLE, emTextStyle);
        return args;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter = new NewsAdapter();
        list.setAdapter(adapter);
        loadNews();
        return list;
    }

    /** Shows the category's news again; false when there is none to show. */
    protected boolean loadNews() {
        List<NewsPojo> news = EmApiHelper.getInstance().getNews(requireArguments().getString(KEY_CAT_ID));
        if (adapter != null) {
            adapter.setNews(news);
        }
        return news != null;
    }

    private class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<NewsPojo> news = new ArrayList<>();

        void setNews(List<NewsPojo> data) {
            news.clear();
            if (data != null) {
                news.addAll(data);
            }
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View row = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final NewsPojo item = news.get(position);
            ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(item.title);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle args = requireArguments();
                    EmH5Activity.launch(v.getContext(), item.url, args.getString(KEY_LOCATION_ID), args.getString(KEY_CAT_ID),
                            item.newsId, (EmH5BarStyle) args.getSerializable(KEY_BAR_STYLE));
                }
            });
        }

        @Override
        public int getItemCount() {
            return news.size();
        }
    }
}
