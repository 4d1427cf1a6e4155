/*
 * Builds the city services screen: a title bar, a search entry and a tab strip over a ViewPager2
 * that holds one SameCityServiceFragment per service type. initData requests the types for the
 * area, sets the title and prepares the pager. When getFuwuTypeSuccess receives the types, it
 * creates one page per type, hands the pages to the page adapter and links the tabs through
 * TabLayoutMediator. tabTitles is shared by the pages, tab labels, page-change callback and search
 * button, all indexed in the same order.
 */
package com.zalnonex.huaifuwang.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.zalnonex.huaifuwang.R;
import com.zalnonex.huaifuwang.activity.HomeSearchActivity;
import com.zalnonex.huaifuwang.adapter.SameCityServicePageAdapter;
import com.zalnonex.huaifuwang.base.BaseFragment;
import com.zalnonex.huaifuwang.bean.SameCityServiceTabTitleModel;
import com.zalnonex.huaifuwang.contract.SameCityServiceTitleContract;
import com.zalnonex.huaifuwang.presenter.SameCityServiceTitlePresenter;
import com.zalnonex.huaifuwang.utils.NetUtils;
import com.zalnonex.huaifuwang.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class SameCityServiceTestFragment extends BaseFragment<SameCityServiceTitleContract.SameCityServiceTitlePresenter> implements SameCityServiceTitleContract.SameCityServiceTitleView<SameCityServiceTitleContract.SameCityServiceTitlePresenter>, View.OnClickListener {

    private RelativeLayout mRlBg;
    private RelativeLayout mRlLeft;
    private ImageView mIvLeft;
    private TextView mTvLeft;
    private TextView mTvTitle;
    private RelativeLayout mRlRight;
    private ImageView mIvRight;
    private TextView mTvRight;
    private LinearLayout mLlSearch;
    private TabLayout mHomeTab;
    private ViewPager2 mHomeTabVp;

    /**
     * Service types in tab order; entry i is the type of page i and of tab i.
     */
    private List<SameCityServiceTabTitleModel.DataBean> tabTitles = new ArrayList<>();
    List<Fragment> fragments;
    SameCityServicePageAdapter sameCityServicePageAdapter;
    private String mAreaId = "5";//此处是根据城区id设置
    /**
     * Type of the selected page, passed to the search screen; both stay empty until a page is
     * selected.
     */
    private String mTypeId = "", mTypeName = "";

    public static SameCityServiceTestFragment newInstance() {
        return new SameCityServiceTestFragment();
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_test_same_city_service;
    }

    @Override
    public void initView(View view) {
        mRlBg = view.findViewById(R.id.rl_bg);
        mRlLeft = view.findViewById(R.id.rl_left);
        mIvLeft = view.findViewById(R.id.iv_left);
        mTvLeft = view.findViewById(R.id.tv_left);
        mTvTitle = view.findViewById(R.id.tv_title);
        mRlRight = view.findViewById(R.id.rl_right);
        mIvRight = view.findViewById(R.id.iv_right);
        mTvRight = view.findViewById(R.id.tv_right);
        mLlSearch = view.findViewById(R.id.ll_search);
        mHomeTab = view.findViewById(R.id.home_tab);
        mHomeTabVp = view.findViewById(R.id.home_tab_vp);

        mLlSearch.setOnClickListener(this);

        prsenter = new SameCityServiceTitlePresenter(this);
    }

    @Override
    public void initData() {

        getData();
        title();
        setTab();
    }

    private void setTab() {
        // getFuwuTypeSuccess adds to this list and to the page adapter created below, so both must
        // exist before it runs.
        fragments = new ArrayList<>();

        mHomeTabVp.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        // Turns off saved-state restore for the pager, so after recreation its pages come from the
        // adapter's list rather than from restored fragment state.
        mHomeTabVp.setSaveEnabled(false);
        sameCityServicePageAdapter = new SameCityServicePageAdapter(this);
        mHomeTabVp.setAdapter(sameCityServicePageAdapter);
        mHomeTabVp.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Records the selected type for the search button; each index has an entry because
                // the pages are built from this same list.
                mTypeId = StringUtil.checkStringBlank(tabTitles.get(position).getFuwutype_id());
                mTypeName = StringUtil.checkStringBlank(tabTitles.get(position).getFuwutype_name());
            }
        });
    }

    @Override
    public void initListener() {

    }

    private void title() {
        mTvTitle.setVisibility(View.VISIBLE);
        mTvTitle.setText("同城");
    }

    private void getData() {
        if (!NetUtils.iConnected(getTargetActivity())) {
            showToast("网络链接失败，请检查网络!");
        } else {
            prsenter.getFuwuType(mAreaId);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_search) {
            // Passes the selected type and the full type list to the search screen.
            HomeSearchActivity.start(getTargetActivity(), mTypeId, mTypeName, tabTitles);
        }
    }

    @Override
    public void getFuwuTypeSuccess(SameCityServiceTabTitleModel bean) {
        if (bean.getData() != null) {
            // Replacing the list here means the callback, the tab labels and the search button all
            // read the new types.
            tabTitles = bean.getData();
            for (SameCityServiceTabTitleModel.DataBean dataBean : tabTitles) {
                // One page per type, in the same order as the tabs, each given its type id and
                // name as arguments.
                fragments.add(SameCityServiceFragment.newInstance(StringUtil.checkStringBlank(dataBean.getFuwutype_id()),
                        StringUtil.checkStringBlank(dataBean.getFuwutype_name())));
            }
            // Keeps every tab alive off screen, so each one loads only once, at the cost of all of
            // them loading at first show; the pager takes no limit below 1, e.g. for an area
            // without types.
            mHomeTabVp.setOffscreenPageLimit(Math.max(1, tabTitles.size()));

            sameCityServicePageAdapter.addData(fragments);

            // With autoRefresh set to true, the mediator rebuilds the tabs whenever the adapter's
            // data changes, and each label comes from the type at the same index.
            new TabLayoutMediator(mHomeTab, mHomeTabVp, true, new TabLayoutMediator.TabConfigurationStrategy() {
                @Override
                public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                    tab.setText(StringUtil.checkStringBlank(tabTitles.get(position).getFuwutype_name()));
                }
            }).attach();
        }
    }
}
