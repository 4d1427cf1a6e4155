/*
 * Binds RecruitModel job postings into recruit cards with title, area, salary, position, poster
 * avatar or name initials, organisation and a wrap of welfare tags. newDatas replaces the list and
 * addData appends a further page; both redraw every row. Taps on the card and on the apply button
 * go to the one listener given at construction, tagged "info" and "apply". The layout and view
 * wiring match OrganReleaseAdapter; this adapter differs in its item type and in the extra title
 * style call.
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
import com.zalnonex.huaifuwang.bean.RecruitModel;
import com.zalnonex.huaifuwang.utils.GlideUtils;
import com.zalnonex.huaifuwang.utils.StringUtil;
import com.zalnonex.huaifuwang.view.AutoWrapLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RecruitAdapter extends RecyclerView.Adapter<RecruitAdapter.RViewHolder> {

    private Context mContext;
    private List<RecruitModel.DataBean> mData;
    /**
     * Called with no null check on each tap, so a non-null listener must be passed in.
     */
    public OnItemClickListener mOnItemClickListener;

    public RecruitAdapter(Context context, OnItemClickListener onItemClickListener) {
        mContext = context;
        mOnItemClickListener = onItemClickListener;
        mData = new ArrayList<>();
    }

    /**
     * Empties the list, then delegates to addData so that only one notifyDataSetChanged runs.
     */
    public void newDatas(List<RecruitModel.DataBean> datas) {
        mData.clear();
        addData(datas);
    }

    /**
     * Appends the page; a null list makes addAll throw.
     */
    public void addData(List<RecruitModel.DataBean> datas) {
        mData.addAll(datas);
        notifyDataSetChanged();
    }


    /**
     * Holds the ten child views of item_recruit, looked up once when the row is inflated.
     */
    static class RViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvTitleRecruit;
        private TextView mTvAreaRecruit;
        private TextView mTvMonthlyPayRecruit;
        private TextView mTvPostRecruit;
        private AutoWrapLayout mActWelfareRecruit;
        private TextView mTvApplyRecruit;
        private ImageView mIvHeadRecruit;
        private TextView mTvNameHeadRecruit;
        private TextView mTvNameRecruit;
        private TextView mTvOrganRecruit;

        public RViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvTitleRecruit = itemView.findViewById(R.id.tv_title_recruit);
            mTvAreaRecruit = itemView.findViewById(R.id.tv_area_recruit);
            mTvMonthlyPayRecruit = itemView.findViewById(R.id.tv_monthly_pay_recruit);
            mTvPostRecruit = itemView.findViewById(R.id.tv_post_recruit);
            mActWelfareRecruit = itemView.findViewById(R.id.act_welfare_recruit);
            mTvApplyRecruit = itemView.findViewById(R.id.tv_apply_recruit);
            mIvHeadRecruit = itemView.findViewById(R.id.iv_head_recruit);
            mTvNameHeadRecruit = itemView.findViewById(R.id.tv_name_head_recruit);
            mTvNameRecruit = itemView.findViewById(R.id.tv_name_recruit);
            mTvOrganRecruit = itemView.findViewById(R.id.tv_organ_recruit);
        }
    }

    public interface OnItemClickListener {
        void onClickListener(int position, RecruitModel.DataBean model, String type);
    }

    @Override
    public RViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recruit, parent, false));
  }

    @Override
    public void onBindViewHolder(final RViewHolder holder, final int position) {
        final RecruitModel.DataBean model = mData.get(position);

        // StringUtil.setTextViewStyle is reapplied with 0.5f on every bind, before the title text
        // is set.
        StringUtil.setTextViewStyle(holder.mTvTitleRecruit, 0.5f);
        holder.mTvTitleRecruit.setText(StringUtil.checkStringBlank(model.getTitle()));
        holder.mTvAreaRecruit.setText(StringUtil.checkStringBlank(model.getArea_name()));
        // Only the exact literal 面议 is shown bare; any other salary gets /月, so 8000 shows as
        // 8000/月.
        if ("面议".equals(StringUtil.checkStringBlank(model.getSalary()))){
        holder.mTvMonthlyPayRecruit.setText(StringUtil.checkStringBlank(model.getSalary()));
        }else {
            holder.mTvMonthlyPayRecruit.setText(StringUtil.checkStringBlank(model.getSalary())+"/月");
        }
        holder.mTvPostRecruit.setText(StringUtil.checkStringBlank(model.getPosition()));
        //无头像时只显示昵称末尾的两个字符
        String avatar = StringUtil.checkStringBlank(model.getTouxiang());
        String name = StringUtil.checkStringBlank(model.getUsername());
        String nameHead = "";
        // Both branches set visibility because a recycled row may carry the other state. Without
        // an avatar the initials are the name's last two characters, e.g. "abcd" gives "cd"; a
        // name of two characters or fewer is shown in full.
        if (StringUtil.isBlank(avatar)) {
            holder.mTvNameHeadRecruit.setVisibility(View.VISIBLE);
            nameHead = name.length() > 2 ? name.substring(name.length() - 2, name.length()) : name;
        } else holder.mTvNameHeadRecruit.setVisibility(View.GONE);

        GlideUtils.loadImageViewToxiang(mContext, avatar,R.drawable.bg_lan_r15, holder.mIvHeadRecruit);
        holder.mTvNameHeadRecruit.setText(StringUtil.checkStringBlank(nameHead));
        holder.mTvNameRecruit.setText(name);
        holder.mTvOrganRecruit.setText(StringUtil.checkStringBlank(model.getOrgan_name()));

        //发布的岗位的福利
        if (!StringUtil.isBlank(model.getWelfare())) {
            // The comma is escaped because split takes a regex; "a,b,c" becomes three tags, and
            // trailing empty pieces are discarded. When welfare is blank, the layout's views are
            // removed instead, so a recycled card loses the previous tags.
            final List<String> welfareList = Arrays.asList(model.getWelfare().split("\\,"));
            holder.mActWelfareRecruit.setAdapter(new AutoWrapLayout.WrapAdapter() {
                @Override
                public int getItemCount() {
                    return welfareList.size();
                }

                @Override
                public TextView onCreateTextView(int position) {
                    // Inflated without a parent, so this TextView is not attached here; it is
                    // returned to AutoWrapLayout.
                    TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_wrap_tv, null);
                    tv.setText(welfareList.get(position));
                    tv.setTag(position);
                    return tv;
                }
            });
        } else holder.mActWelfareRecruit.removeAllViews();
        //点击list项
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position and model captured when this row was bound.
                mOnItemClickListener.onClickListener(position, model, "info");
            }
        });


        holder.mTvApplyRecruit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same listener as the card tap, told apart by the type "apply".
                mOnItemClickListener.onClickListener(position, model, "apply");
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }
}
