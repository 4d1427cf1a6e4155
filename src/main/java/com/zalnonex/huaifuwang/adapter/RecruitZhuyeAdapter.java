/*
 * Binds recruitment entries to rows of R.layout.item_recruit_zhuye in a RecyclerView. The adapter
 * owns its entry list: newDatas replaces the contents and addData appends, and both end in a full
 * refresh. onBindViewHolder passes each field through StringUtil.checkStringBlank, then fills the
 * title, area, salary, position, publisher name or two-character text avatar, organization and
 * welfare tags. A tap on a row sends its bound position and entry to the OnItemClickListener given
 * to the constructor.
 */
package com.zalnonex.huaifuwang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnonex.huaifuwang.R;
import com.zalnonex.huaifuwang.bean.OrganZhuyeModel;
import com.zalnonex.huaifuwang.utils.GlideUtils;
import com.zalnonex.huaifuwang.utils.StringUtil;
import com.zalnonex.huaifuwang.view.AutoWrapLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RecruitZhuyeAdapter extends RecyclerView.Adapter<RecruitZhuyeAdapter.RViewHolder> {

    /**
     * Owned list that starts empty; callers' lists are copied into it by addAll and never kept
     * themselves.
     */
    private List<OrganZhuyeModel.DataBean.ReclistBean> mData;
    private Context mContext;
    /**
     * Called by every row click without a null check, so it must be non-null whenever rows can be
     * tapped.
     */
    public OnItemClickListener mOnItemClickListener;

    public RecruitZhuyeAdapter(Context context, OnItemClickListener onItemClickListener) {
        this.mContext = context;
        this.mOnItemClickListener = onItemClickListener;
        this.mData = new ArrayList<>();
    }

    /**
     * Clears and then delegates to addData, so only one notifyDataSetChanged fires; a null list
     * throws inside addAll after the old rows are already gone.
     */
    public void newDatas(List<OrganZhuyeModel.DataBean.ReclistBean> reclist) {
        mData.clear();
        addData(reclist);
    }


    /**
     * Refreshes the whole list rather than a range, so every visible row is rebound, including
     * rows that did not change.
     */
    public void addData(List<OrganZhuyeModel.DataBean.ReclistBean> reclist) {
        mData.addAll(reclist);
        notifyDataSetChanged();
    }


    @Override
    public RViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new RViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recruit_zhuye, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RViewHolder holder, int position) {

        // The position comes straight from RecyclerView and indexes mData directly.
        OrganZhuyeModel.DataBean.ReclistBean model = mData.get(position);
        holder.mTvTitleRecruit.setText(StringUtil.checkStringBlank(model.getTitle()));
        holder.mTvAreaRecruit.setText(StringUtil.checkStringBlank(model.getArea_name()));

        // The literal is compared after the blank check, so only that exact text is shown bare;
        // any other value gets the monthly suffix, for example "8000" shows as "8000/月".
        if ("面议".equals(StringUtil.checkStringBlank(model.getSalary()))) {
            holder.mTvMonthlyPayRecruit.setText(StringUtil.checkStringBlank(model.getSalary()));
        } else {
            holder.mTvMonthlyPayRecruit.setText(StringUtil.checkStringBlank(model.getSalary()) + "/月");
        }

        holder.mTvPostRecruit.setText(StringUtil.checkStringBlank(model.getPosition()));

        String touxiang = StringUtil.checkStringBlank(model.getTouxiang());
        String name = StringUtil.checkStringBlank(model.getUsername());
        String nameHead = "";
        // The text avatar is shown only without an avatar URL and hidden otherwise, so a recycled
        // holder does not keep it.
        if (StringUtil.isBlank(touxiang)) {
            holder.mTvNameHeadRecruit.setVisibility(View.VISIBLE);
            // Keeps the last two characters, so "abcde" shows "de", while names of one or two
            // characters are shown whole.
            if (name.length() > 2) {
                nameHead = name.substring(name.length() - 2, name.length());
            } else {
                nameHead = name;
            }
        } else {
            holder.mTvNameHeadRecruit.setVisibility(View.GONE);
        }
        // Called in both branches. When a URL is present, nameHead stays empty, so the text view
        // is cleared as well as hidden.
        GlideUtils.loadImageViewToxiang(mContext, touxiang, R.drawable.bg_lan_r15, holder.mIvHeadRecruit);
        holder.mTvNameHeadRecruit.setText(StringUtil.checkStringBlank(nameHead));
        holder.mTvNameRecruit.setText(name);
        holder.mTvOrganRecruit.setText(StringUtil.checkStringBlank(model.getOrgan_name()));

        // A blank welfare clears the tags, so a recycled row does not keep the previous row's.
        if (!StringUtil.isBlank(model.getWelfare())) {
            // The escaped comma splits the same way as ",", and trailing empty pieces are dropped,
            // so "a,b,,c," gives tags a, b, an empty one, and c.
            List<String> welfareList = Arrays.asList(model.getWelfare().split("\\,"));

            // Each bind installs a fresh WrapAdapter that captures this row's own welfareList.
            holder.mActWelfareRecruit.setAdapter(new AutoWrapLayout.WrapAdapter() {
                @Override
                public int getItemCount() {
                    return welfareList.size();
                }

                @Override
                public TextView onCreateTextView(final int i) {
                    // Inflated without a parent; the index i is set as the tag so the view can be
                    // matched to its tag later.
                    TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_wrap_tv, null);
                    tv.setText(welfareList.get(i));
                    tv.setTag(i);
                    return tv;
                }
            });
        } else {
            holder.mActWelfareRecruit.removeAllViews();
        }

        // The listener is replaced on every bind, so a recycled holder reports the entry it
        // currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnItemClickListener.onClickListener(position, model);
            }
        });
    }


    @Override
    public int getItemCount() {
        // mData is assigned in the constructor, so the null branch does not occur through this
        // class.
        return mData == null ? 0 : mData.size();
    }


    /**
     * Looks up every child view once per inflated row, so binding does no findViewById calls.
     */
    static class RViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvTitleRecruit;
        private TextView mTvAreaRecruit;
        private TextView mTvMonthlyPayRecruit;
        private TextView mTvPostRecruit;
        private AutoWrapLayout mActWelfareRecruit;
        private ImageView mIvHeadRecruit;
        private TextView mTvNameHeadRecruit;
        private TextView mTvNameRecruit;
        private TextView mTvOrganRecruit;

        public RViewHolder(View itemView) {
            super(itemView);
            mTvTitleRecruit = itemView.findViewById(R.id.tv_title_recruit);
            mTvAreaRecruit = itemView.findViewById(R.id.tv_area_recruit);
            mTvMonthlyPayRecruit = itemView.findViewById(R.id.tv_monthly_pay_recruit);
            mTvPostRecruit = itemView.findViewById(R.id.tv_post_recruit);
            mActWelfareRecruit = itemView.findViewById(R.id.act_welfare_recruit);
            mIvHeadRecruit = itemView.findViewById(R.id.iv_head_recruit);
            mTvNameHeadRecruit = itemView.findViewById(R.id.tv_name_head_recruit);
            mTvNameRecruit = itemView.findViewById(R.id.tv_name_recruit);
            mTvOrganRecruit = itemView.findViewById(R.id.tv_organ_recruit);
        }
    }

    /**
     * Receives the position and entry captured when the row was bound.
     */
    public interface OnItemClickListener {
        void onClickListener(int position, OrganZhuyeModel.DataBean.ReclistBean model);
    }
}
