/*
 * Binds job postings from SameCityOrganModel into recruit cards: title, area, salary, position,
 * poster avatar or name initials, organisation and a wrap of welfare tags. Data arrives through
 * newDatas, which replaces the list, or addData, which appends further pages, and both redraw
 * every row. Each card reports two kinds of taps to the single listener given at construction, the
 * whole card with type "info" and the apply button with type "apply". Both pass the bound position
 * and model.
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
import com.zalnonex.huaifuwang.bean.SameCityOrganModel;
import com.zalnonex.huaifuwang.utils.GlideUtils;
import com.zalnonex.huaifuwang.utils.StringUtil;
import com.zalnonex.huaifuwang.view.AutoWrapLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OrganReleaseAdapter extends RecyclerView.Adapter<OrganReleaseAdapter.OrganReleaseViewHolder> {

    private Context mContext;
    private List<SameCityOrganModel.DataBean.ListBean> mData;
    /**
     * Called without a null check on every tap, so the constructor must receive a non-null
     * listener.
     */
    public OnItemClickListener mOnItemClickListener;

    public OrganReleaseAdapter(Context context, OnItemClickListener onItemClickListener) {
        mContext = context;
        mOnItemClickListener = onItemClickListener;
        mData = new ArrayList<>();
    }

    /**
     * Clears first and then reuses addData, so a single notifyDataSetChanged covers the
     * replacement.
     */
    public void newDatas(List<SameCityOrganModel.DataBean.ListBean> datas) {
        mData.clear();
        addData(datas);
    }

    /**
     * Appends; a null list throws from addAll.
     */
    public void addData(List<SameCityOrganModel.DataBean.ListBean> datas) {
        mData.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Caches the ten child views of item_recruit once per inflated row, so binding avoids repeated
     * findViewById lookups.
     */
    static class OrganReleaseViewHolder extends RecyclerView.ViewHolder {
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

        public OrganReleaseViewHolder(@NonNull View itemView) {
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
        void onClickListener(int position, SameCityOrganModel.DataBean.ListBean model, String type);
    }

    @Override
    public OrganReleaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OrganReleaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recruit, parent, false));
    }

    @Override
    public void onBindViewHolder(final OrganReleaseViewHolder holder, final int position) {
        final SameCityOrganModel.DataBean.ListBean model = mData.get(position);
        holder.mTvTitleRecruit.setText(StringUtil.checkStringBlank(model.getTitle()));
        holder.mTvAreaRecruit.setText(StringUtil.checkStringBlank(model.getArea_name()));
        // A salary equal to the literal 面议 is shown unchanged; any other value gets /月 appended,
        // so 5000 is shown as 5000/月, and a blank salary shows whatever checkStringBlank returns
        // followed by /月.
        if ("面议".equals(StringUtil.checkStringBlank(model.getSalary()))) {
            holder.mTvMonthlyPayRecruit.setText(StringUtil.checkStringBlank(model.getSalary()));
        } else {
            holder.mTvMonthlyPayRecruit.setText(StringUtil.checkStringBlank(model.getSalary()) + "/月");
        }
        holder.mTvPostRecruit.setText(StringUtil.checkStringBlank(model.getPosition()));
        //无头像时只显示昵称末尾的两个字符
        String avatar = StringUtil.checkStringBlank(model.getTouxiang());
        String name = StringUtil.checkStringBlank(model.getUsername());
        String nameHead = "";
        // Visibility is set in both branches because rows are recycled and would otherwise keep
        // the previous posting's state. With no avatar the initials view shows the last two
        // characters of the name, e.g. "abcde" gives "de"; names of two characters or fewer are
        // used whole.
        if (StringUtil.isBlank(avatar)) {
            holder.mTvNameHeadRecruit.setVisibility(View.VISIBLE);
            nameHead = name.length() > 2 ? name.substring(name.length() - 2, name.length()) : name;
        } else holder.mTvNameHeadRecruit.setVisibility(View.GONE);

        GlideUtils.loadImageViewToxiang(mContext, avatar, R.drawable.bg_lan_r15, holder.mIvHeadRecruit);
        holder.mTvNameHeadRecruit.setText(StringUtil.checkStringBlank(nameHead));
        holder.mTvNameRecruit.setText(name);
        holder.mTvOrganRecruit.setText(StringUtil.checkStringBlank(model.getOrgan_name()));

        //发布的岗位的福利
        if (!StringUtil.isBlank(model.getWelfare())) {
            // The comma is escaped because split takes a regex; "a,b,c" yields three tags, and
            // trailing empty pieces are dropped, so "a,b," yields two. The list and a new
            // WrapAdapter are rebuilt on every bind. A blank welfare value instead removes the
            // layout's views, so a recycled row does not keep the previous posting's tags.
            final List<String> welfareList = Arrays.asList(model.getWelfare().split("\\,"));
            holder.mActWelfareRecruit.setAdapter(new AutoWrapLayout.WrapAdapter() {
                @Override
                public int getItemCount() {
                    return welfareList.size();
                }

                @Override
                public TextView onCreateTextView(int position) {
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
                // Position and model are the values captured when this row was bound.
                mOnItemClickListener.onClickListener(position, model, "info");
            }
        });


        holder.mTvApplyRecruit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same listener as the card tap; the type "apply" tells the two apart.
                mOnItemClickListener.onClickListener(position, model, "apply");
            }
        });

    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }
}
