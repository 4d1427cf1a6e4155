/*
 * Shows arbitrary objects as single-line text rows and reports taps with the row's position and
 * text. newsItems replaces all items and clear empties them, and both redraw every row. Text comes
 * from string concatenation, so each item's toString is used, and a null item becomes "null"
 * before StringUtil.checkStringBlank sees it.
 */
package com.zalnonex.huaifuwang.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnonex.huaifuwang.R;
import com.zalnonex.huaifuwang.base.Viewable;
import com.zalnonex.huaifuwang.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeSearchListAdapter extends RecyclerView.Adapter<HomeSearchListAdapter.ViewHolder> {

    private List<Object> mData;
    private OnitemClickListener onitemClickListener;
    private Viewable viewable;

    /**
     * Replaces any earlier listener; while it is null, taps are ignored.
     */
    public void setonActivityClickListener(OnitemClickListener onitemClickListener) {
        this.onitemClickListener = onitemClickListener;
    }
    public HomeSearchListAdapter(Viewable viewable) {
        this.mData = new ArrayList<>();
        this.viewable = viewable;
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    /**
     * Copies the items into the adapter's own list; a null argument throws from addAll.
     */
    public void newsItems(List<Object> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public HomeSearchListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the Viewable's activity rather than the parent's context; false leaves
        // attaching the row to RecyclerView.
        return new HomeSearchListAdapter.ViewHolder(LayoutInflater.from(viewable.getTargetActivity()).inflate(R.layout.item_home_search_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull HomeSearchListAdapter.ViewHolder holder, int position) {
        holder.mTvItemHomeSearchList.setText(StringUtil.checkStringBlank(mData.get(position) + ""));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is recomputed at click time from mData, using the position captured
                // when the row was bound.
                if (onitemClickListener!=null)
                onitemClickListener.onitemClick(position, StringUtil.checkStringBlank(mData.get(position) + ""));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvItemHomeSearchList;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvItemHomeSearchList = itemView.findViewById(R.id.tv_item_home_search_list);

        }
    }

    public interface OnitemClickListener{
        void onitemClick(int postion,String content);
    }
}
