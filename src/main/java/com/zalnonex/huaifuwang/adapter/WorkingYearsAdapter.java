/*
 * Shows filter tags from ScreenModel.DataBean as rows of R.layout.item_screen_recruit and mirrors
 * each entry's isSelected flag into itemView.setSelected. A tap only reports the row's position to
 * OnItemSingleChoiceListener. The selection changes only when singleChoice is called, which flips
 * the flags on the entries and rebinds the affected rows.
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
 * Single-choice list of working-year tags; lastClickPo tracks the selected row, -1 for none.
 */
public class WorkingYearsAdapter extends RecyclerView.Adapter<WorkingYearsAdapter.EsViewHolder> {

    /**
     * Owned list; newData copies entries into it.
     */
    private List<ScreenModel.DataBean> screenModels;
    private Context mContext;
    /**
     * Called from every row click without a null check.
     */
    private OnItemSingleChoiceListener mSingleListener;

    /**
     * Set by singleChoice and by onBindViewHolder from whichever bound row is selected; -1 until
     * then.
     */
    private int lastClickPo = -1;

    public WorkingYearsAdapter(Context context, OnItemSingleChoiceListener singleListener) {
        this.mContext = context;
        this.mSingleListener = singleListener;
        this.screenModels = new ArrayList<>();
    }

    /**
     * With lastClickPo 2 and po 5, entry 5 is selected, rows 5 and 2 are rebound, entry 2 is
     * cleared, and lastClickPo becomes 5. Passing the current po does nothing, so tapping the
     * selected row keeps it selected. po must be a valid index.
     */
    public void singleChoice(int po) {
        if (lastClickPo != po) {
            if (!screenModels.get(po).isSelected()) {
                screenModels.get(po).setSelected(true);
            }
            notifyItemChanged(po);
            if (lastClickPo != -1) {
                screenModels.get(lastClickPo).setSelected(false);
                notifyItemChanged(lastClickPo);
            }
            lastClickPo = po;
        }
    }

    /**
     * Resets the tracked selection but does not call any notify method itself. Entries that arrive
     * already selected are picked up again as their rows bind.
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
    public EsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new EsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_screen_recruit, parent, false));
    }

    @Override
    public void onBindViewHolder(EsViewHolder holder, int position) {

        ScreenModel.DataBean screenModel = screenModels.get(position);
        holder.mTvScreenRecruit.setText(StringUtil.checkStringBlank(screenModel.getTag_name()));
        // Binding updates lastClickPo from the data, so a bound entry that is already selected
        // becomes the one the next singleChoice clears.
        if (screenModel.isSelected()) {
            lastClickPo = position;
            holder.itemView.setSelected(true);
        } else {
            holder.itemView.setSelected(false);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position captured at bind time.
                mSingleListener.onSingleClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return screenModels == null ? 0 : screenModels.size();
    }


    static class EsViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvScreenRecruit;

        public EsViewHolder(View itemView) {
            super(itemView);
            mTvScreenRecruit = itemView.findViewById(R.id.tv_screen_recruit);
        }
    }

    public interface OnItemSingleChoiceListener {
        /**
         * Receives the tapped row's position, which can be passed straight to singleChoice.
         */
        void onSingleClick(int po);
    }
}
