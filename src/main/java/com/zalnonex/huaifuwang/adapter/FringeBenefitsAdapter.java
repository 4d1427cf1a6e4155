/*
 * Shows filter tags as selectable chips in a RecyclerView, where item 0 acts as a catch-all entry
 * that is mutually exclusive with the other tags. A click on a chip only passes its position to
 * OnItemMultipleChoiceListener; the selection changes when MultipleChoice is called with that
 * position, and the chip's look follows each bean's selected flag on the next bind. newData swaps
 * the list without notifying, so the caller must refresh after it.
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
 * 员工福利 adapter
 */

public class FringeBenefitsAdapter extends RecyclerView.Adapter<FringeBenefitsAdapter.FbViewHolder> {
    /**
     * Backing list owned by the adapter; getData hands out this same instance, so outside edits
     * change what is shown.
     */
    private List<ScreenModel.DataBean> screenModels;
    private Context mContext;
    /**
     * 1.条目点击时通知的监听器
     */
    private OnItemMultipleChoiceListener mMultipleChoiceListener;

    public FringeBenefitsAdapter(Context context, OnItemMultipleChoiceListener mMultipleChoiceListener) {
        this.mContext = context;
        this.mMultipleChoiceListener = mMultipleChoiceListener;
        screenModels = new ArrayList<>();
    }

    //筛选条件的多选功能
    public void MultipleChoice(int position) {
        // Item 0 can only be turned on here; clicking it while it is already selected does
        // nothing, so it is left only by choosing another tag.
        if (position == 0) {
            if (!screenModels.get(position).isSelected()) {
                screenModels.get(position).setSelected(true);
                for (ScreenModel.DataBean baen : screenModels) {
                    // The loop also visits item 0, so item 0 keeps the selection just given to it
                    // only when its own tag id is blank.
                    if (!StringUtil.isBlank(baen.getTag_id())) {
                        baen.setSelected(false);
                    }
                }
                //只刷新指定位置的Item
                notifyItemChanged(0);
                // A full refresh is needed because any number of chips may have been cleared.
                notifyDataSetChanged();
            }
        } else {
            final ScreenModel.DataBean dataBean = this.screenModels.get(position);
            if (dataBean.isSelected()) {
                dataBean.setSelected(false);
                // Counts what is still selected after the toggle. For example, with tags 1 and 3
                // on, clicking 3 leaves a count of 1 and item 0 stays off; clicking 1 next gives
                // 0, so item 0 is switched back on and at least one chip always shows as chosen.
                int numSelected = 0;
                for (ScreenModel.DataBean model : this.screenModels) {
                    if (model.isSelected()) {
                        numSelected += 1;
                    }
                }
                if (numSelected == 0 && !this.screenModels.get(0).isSelected()) {
                    this.screenModels.get(0).setSelected(true);
                    notifyItemChanged(0);
                }
            } else {
                dataBean.setSelected(true);
                // Picking any specific tag turns the catch-all off.
                if (this.screenModels.get(0).isSelected()) {
                    this.screenModels.get(0).setSelected(false);
                    notifyItemChanged(0);
                }
            }
            notifyItemChanged(position);
        }
    }

    /**
     * 创建一个接口
     */
    public interface OnItemMultipleChoiceListener {
        /**
         * 接口方法
         *
         * @param position 选择的条目
         */
        void onMultipleClick(int position);
    }

    /**
     * Copies the given beans into the adapter's own list but does not notify, so the view keeps
     * stale rows until the caller refreshes.
     */
    public void newData(List<ScreenModel.DataBean> dataBeanList) {
        this.screenModels.clear();
        this.screenModels.addAll(dataBeanList);
    }

    public List<ScreenModel.DataBean> getData() {
        return this.screenModels;
    }

    @NonNull
    @Override
    public FbViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FbViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_screen_recruit, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FbViewHolder holder, int position) {
        ScreenModel.DataBean dataBean = screenModels.get(position);

        holder.mTvScreenRecruit.setText(StringUtil.checkStringBlank(dataBean.getTag_name()));
        // Copies the bean's flag onto the item view's selected state, so recycled views never keep
        // an old selection.
        if (dataBean.isSelected()) {
            holder.itemView.setSelected(true);
        } else {
            holder.itemView.setSelected(false);
        }
        // The listener captures the position from bind time, so it stays correct only while the
        // list is unchanged or fully refreshed.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //2.触发接口回调
                mMultipleChoiceListener.onMultipleClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return screenModels == null ? 0 : screenModels.size();
    }

    static class FbViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvScreenRecruit;

        public FbViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvScreenRecruit = itemView.findViewById(R.id.tv_screen_recruit);
        }
    }
}
