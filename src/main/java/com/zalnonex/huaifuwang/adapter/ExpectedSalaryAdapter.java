/*
 * Presents the expected-salary filter tags as single-choice rows using the same item layout and
 * scheme as the education filter. The chosen row is stored as the selected flag on its DataBean,
 * and lastClickPo remembers its index. Taps go only to the listener. singleChoice is what moves
 * the mark and refreshes the affected rows, and newData swaps the contents and forgets the
 * remembered index.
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
 * 筛选 期望薪资
 */
public class ExpectedSalaryAdapter extends RecyclerView.Adapter<ExpectedSalaryAdapter.EsViewHolder> {
    private Context mContext;
    /**
     * Called with the position of each tapped row.
     */
    private OnItemSingleChoiceListener mSingleListener;
    /**
     * Created empty in the constructor. getData exposes this list itself, so outside changes alter
     * the adapter's data.
     */
    private List<ScreenModel.DataBean> screenModels;
    /**
     * Same single-choice scheme as the education filter: -1 (none) until a bound row reports
     * isSelected or a row is chosen.
     */
    private int lastClickPo = -1;

    public ExpectedSalaryAdapter(Context context, OnItemSingleChoiceListener singleListener) {
        this.mContext = context;
        this.mSingleListener = singleListener;
        screenModels = new ArrayList<>();

    }

    /**
     * Replaces the items in place rather than swapping the list reference, and drops the old
     * remembered index. It sends no notification, so redrawing is left to the caller.
     */
    public void newData(List<ScreenModel.DataBean> list) {
        screenModels.clear();
        screenModels.addAll(list);
        lastClickPo = -1;
    }

    public List<ScreenModel.DataBean> getData() {
        return screenModels;
    }
    //单选
    public void singleChoice(int position) {
        // A repeated choice of the remembered row is ignored. Example: lastClickPo -1, choose 0:
        // only row 0 is marked and refreshed, then lastClickPo becomes 0.
        if (lastClickPo != position) {
            if (!screenModels.get(position).isSelected()) {
                screenModels.get(position).setSelected(true);
            }
            notifyItemChanged(position);
            // The old choice, if any, is cleared only after the new one is marked. Both rows are
            // refreshed individually.
            if (lastClickPo != -1) {
                screenModels.get(lastClickPo).setSelected(false);
                notifyItemChanged(lastClickPo);
            }
            lastClickPo = position;
        }
    }

    @NonNull
    @Override
    public EsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_screen_recruit, parent, false);
        return new EsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EsViewHolder holder, int position) {
        ScreenModel.DataBean dataBean = screenModels.get(position);
        holder.mTvScreenRecruit.setText(StringUtil.checkStringBlank(dataBean.getTag_name()));

        // A bound row whose bean is selected becomes the remembered choice, so the next
        // singleChoice clears it.
        if (dataBean.isSelected()) {
            lastClickPo = position;
            // The selected state is set on every bind, true or false, because recycled views would
            // otherwise keep a stale look.
            holder.itemView.setSelected(true);
        } else {
            holder.itemView.setSelected(false);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position from the bind that attached this listener.
                mSingleListener.onSingleClick(position);
            }
        });

    }


    @Override
    public int getItemCount() {
        // Zero only if the list is null; otherwise it is the item count.
        return screenModels == null ? 0 : screenModels.size();
    }

    /**
     * Caches the tag TextView looked up once per created view.
     */
    static class EsViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvScreenRecruit;
        public EsViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvScreenRecruit = itemView.findViewById(R.id.tv_screen_recruit);
        }
    }

    //单选接口
    public interface OnItemSingleChoiceListener {
        /**
         * Reports a tapped row's position; the caller decides whether to call singleChoice.
         */
        void onSingleClick(int position);
    }
}
