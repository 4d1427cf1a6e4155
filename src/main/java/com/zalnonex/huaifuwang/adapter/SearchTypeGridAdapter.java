/*
 * Shows service-type names from SameCityServiceTabTitleModel.DataBean in grid cells of
 * R.layout.grid_type_search. newsItems replaces the whole list and refreshes it. A tap on a cell
 * passes that cell's entry to the OnItemListener, but only when Utils.isFastClick() returns true
 * at the moment of the tap.
 */
package com.zalnonex.huaifuwang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnonex.huaifuwang.R;
import com.zalnonex.huaifuwang.bean.SameCityServiceTabTitleModel;
import com.zalnonex.huaifuwang.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SearchTypeGridAdapter extends RecyclerView.Adapter<SearchTypeGridAdapter.SearchTypeGridAdapterViewHolder> {

    /**
     * Invoked from cell clicks without a null check, so the constructor must receive a non-null
     * listener.
     */
    private OnItemListener mOnItemListener;
    private int oaNum;
    private int jyNum;
    private int qjNum;
    private int gzNum;
    static class SearchTypeGridAdapterViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvName;

        /**
         * mTvName is looked up only when isItem is true; onCreateViewHolder always passes true, so
         * onBindViewHolder can rely on it.
         */
        SearchTypeGridAdapterViewHolder(View itemView, boolean isItem) {
            super(itemView);
            if (isItem) {
                mTvName = itemView.findViewById(R.id.tv_name);
            }
        }
    }

    /**
     * Owned list that starts empty; newsItems copies entries into it rather than keeping the
     * caller's list.
     */
    private List<SameCityServiceTabTitleModel.DataBean> mData = new ArrayList<>();
    private Context context;
    private String mAlias;

    public SearchTypeGridAdapter(Context context, OnItemListener onItemListener) {
        this.context = context;
        this.mOnItemListener = onItemListener;
    }

    @NonNull
    @Override
    public SearchTypeGridAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_type_search, parent, false);
        return new SearchTypeGridAdapterViewHolder(view, true);
    }

    @Override
    public void onBindViewHolder(SearchTypeGridAdapterViewHolder holder, int position) {
        // Declared final so the click listener below captures this cell's entry rather than
        // looking it up by position later.
        final SameCityServiceTabTitleModel.DataBean myBean = mData.get(position);
        holder.mTvName.setText(myBean.getFuwutype_name());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Utils.isFastClick() gates the callback, so a tap that gets false from it is
                // dropped silently.
                if (Utils.isFastClick()) {
                    mOnItemListener.onItemClick(myBean);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // mData is initialized at declaration, so the null branch does not occur through this
        // class.
        return mData == null ? 0 : mData.size();
    }

    /**
     * Clears before copying, so a null list throws in addAll after the old items are already
     * removed.
     */
    public void newsItems(List<SameCityServiceTabTitleModel.DataBean> data) {
        this.mData.clear();
        this.mData.addAll(data);
        notifyDataSetChanged();
    }

    public interface OnItemListener {
        void onItemClick(SameCityServiceTabTitleModel.DataBean data);
    }
}
