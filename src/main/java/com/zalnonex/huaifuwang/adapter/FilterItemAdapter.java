/*
 * Lists filters by display name, colors the selected row, and reports a selection either from a
 * tap or from the next and previous calls. The two lists are read in parallel by index.
 * mSelectedPosition is the one piece of state shared by binding, the step methods and
 * selectFilter. selectFilter updates it, redraws every row and passes both strings to the
 * listener.
 */
package com.zalnonex.huaifuwang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnonex.huaifuwang.R;

import java.util.ArrayList;

/**
 * 拍摄页的滤镜列表。filterNames 是拍摄 SDK 内置滤镜的名称（交给 setBuiltinFilter），
 * filterTypes 是同一位置上显示给用户的滤镜名。点击或左右滑动切换时回调选中的滤镜。
 */
public class FilterItemAdapter extends RecyclerView.Adapter<FilterItemAdapter.FilterItemViewHolder> {

    private Context mContext;
    private ArrayList<String> mFilterNames;
    private ArrayList<String> mFilterTypes;
    /**
     * Must be set before any selection, because selectFilter calls it without a null check.
     */
    private OnFilterSelectListener mOnFilterSelectListener;
    /**
     * 当前选中的位置，默认第一个
     */
    private int mSelectedPosition = 0;

    public FilterItemAdapter(Context context, ArrayList<String> filterNames, ArrayList<String> filterTypes) {
        this.mContext = context;
        this.mFilterNames = filterNames;
        this.mFilterTypes = filterTypes;
    }

    public void setOnFilterSelectListener(OnFilterSelectListener onFilterSelectListener) {
        this.mOnFilterSelectListener = onFilterSelectListener;
    }

    @NonNull
    @Override
    public FilterItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_filter_select, parent, false);
        return new FilterItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FilterItemViewHolder holder, final int position) {
        // Rows show filterTypes, and the filterNames are never displayed.
        holder.mTvFilterName.setText(mFilterTypes.get(position));
        holder.mTvFilterName.setTextColor(ContextCompat.getColor(mContext,
                position == mSelectedPosition ? R.color.base_filter_selected : R.color.base_filter_text));
        // The click keeps the position from bind time. That position stays valid because this
        // adapter never changes the lists, and every selection rebinds all rows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFilter(position);
            }
        });
    }

    /**
     * 名称和显示名一一对应，按两者中较短的算
     */
    @Override
    public int getItemCount() {
        // For example, 5 names and 4 display names give 4 rows, so index 4 is never bound or
        // selected.
        return Math.min(mFilterNames.size(), mFilterTypes.size());
    }

    /**
     * 切到下一个滤镜，已是最后一个时不变
     */
    public void changeToNextFilter() {
        // With 4 items and 3 selected, 3 < 3 is false and nothing happens. With 0 items the bound
        // is -1, so nothing happens either.
        if (mSelectedPosition < getItemCount() - 1) {
            selectFilter(mSelectedPosition + 1);
        }
    }

    /**
     * 切到上一个滤镜，已是第一个时不变
     */
    public void changeToLastFilter() {
        if (mSelectedPosition > 0) {
            selectFilter(mSelectedPosition - 1);
        }
    }

    private void selectFilter(int position) {
        mSelectedPosition = position;
        // A full refresh repaints both the old and the new selected row's colors.
        notifyDataSetChanged();
        // Fires even when the already-selected row is tapped again.
        mOnFilterSelectListener.onFilterSelected(mFilterNames.get(position), mFilterTypes.get(position));
    }

    static class FilterItemViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvFilterName;

        FilterItemViewHolder(View view) {
            super(view);
            mTvFilterName = view.findViewById(R.id.tv_filter_name);
        }
    }

    public interface OnFilterSelectListener {
        void onFilterSelected(String filterName, String filterType);
    }
}
