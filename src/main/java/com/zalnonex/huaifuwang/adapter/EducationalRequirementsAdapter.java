/*
 * Shows education tags as rows in a single-choice list. newData copies items into the adapter's
 * own list, and each DataBean's selected flag marks the chosen row, mirrored in lastClickPo. A tap
 * is only reported to the listener with the row's position, and the selection moves only when
 * singleChoice is called. Binding and singleChoice both update lastClickPo, so the remembered
 * index stays on the row last found or made selected.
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
import com.zalnonex.huaifuwang.bean.ScreenModel;
import com.zalnonex.huaifuwang.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 学历要求 Adapter
 */
public class EducationalRequirementsAdapter extends RecyclerView.Adapter<EducationalRequirementsAdapter.ErViewHolder> {

    private Context mContext;
    /**
     * Receives the adapter position of every tapped row.
     */
    private OnItemSingleChoiceListener mSingleListener;
    /**
     * Owned by the adapter from construction, so it is never null here. getData hands out this
     * same list, so edits through it change what the adapter shows.
     */
    private List<ScreenModel.DataBean> screenModels;
    /**
     * Index of the item currently shown as selected, or -1 until a bind finds a selected item or a
     * row is chosen.
     */
    private int lastClickPo = -1;

    public EducationalRequirementsAdapter(Context context, OnItemSingleChoiceListener singleListener) {
        this.mContext = context;
        this.mSingleListener = singleListener;
        screenModels = new ArrayList<>();


    }
    //单选
    public void singleChoice(int position) {
        // Choosing the already remembered row does nothing, so a second tap never deselects it.
        // Example: lastClickPo 2, choose 5: row 5 is marked and refreshed, row 2 is cleared and
        // refreshed, and lastClickPo becomes 5.
        if (lastClickPo != position) {
            if (!screenModels.get(position).isSelected()) {
                screenModels.get(position).setSelected(true);
            }
            notifyItemChanged(position);
            // The previous row, if any, is cleared after the new one is set. Both rows are
            // refreshed so only their views rebind, not the whole list.
            if (lastClickPo != -1) {
                screenModels.get(lastClickPo).setSelected(false);
                notifyItemChanged(lastClickPo);
            }
            lastClickPo = position;
        }
    }

    /**
     * Resetting to -1 keeps singleChoice from clearing an index that belonged to the old list. No
     * change notification is sent here, so the caller must refresh the view.
     */
    public void newData(List<ScreenModel.DataBean> list) {
        screenModels.clear();
        screenModels.addAll(list);
        lastClickPo = -1;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<ScreenModel.DataBean> getData() {
        return screenModels;
    }

    @NonNull
    @Override
    public ErViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_screen_recruit, parent, false);
        return new ErViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ErViewHolder holder, int position) {
        ScreenModel.DataBean dataBean = screenModels.get(position);
        holder.mTvScreenRecruit.setText(StringUtil.checkStringBlank(dataBean.getTag_name()));

        // Both branches set the view's selected state, because holders are reused and a row could
        // otherwise keep a previous row's selected look.
        if (dataBean.isSelected()) {
            // A bound selected row is remembered, so singleChoice clears it on the next choice.
            lastClickPo = position;
            holder.itemView.setSelected(true);
        } else {
            holder.itemView.setSelected(false);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured when the row is bound and passed to the listener
                // unchanged.
                mSingleListener.onSingleClick(position);
            }
        });

    }


    @Override
    public int getItemCount() {
        // The list is created in the constructor, so the size is taken from it directly unless it
        // is null.
        return screenModels == null ? 0 : screenModels.size();
    }

    /**
     * Holds the single tag TextView from item_screen_recruit.
     */
    static class ErViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvScreenRecruit;

        public ErViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvScreenRecruit = itemView.findViewById(R.id.tv_screen_recruit);
        }
    }

    //单选接口
    public interface OnItemSingleChoiceListener {
        /**
         * Gets the tapped row's position; nothing is selected unless singleChoice is called
         * afterward.
         */
        void onSingleClick(int position);
    }
}
