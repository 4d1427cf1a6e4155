/*
 * Hosts the home screen: a tab strip over a ViewPager2 that pages between four video list
 * fragments, plus a camera icon that opens the post screen. initView finds the views, initData
 * builds the titles, fragments and adapter through tab(), and initListener attaches the click
 * handler, so tab() relies on the views found in initView. Tab selection and page swipes both
 * write the static curPage, which holds the index of the visible page and is readable from any
 * class.
 */
package com.zalnonex.huaifuwang.fragment;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.zalnonex.huaifuwang.R;
import com.zalnonex.huaifuwang.activity.FabudongtaiActivity;
import com.zalnonex.huaifuwang.activity.LoginActivity;
import com.zalnonex.huaifuwang.adapter.ViewPager2Adapter;
import com.zalnonex.huaifuwang.base.BaseFragment;
import com.zalnonex.huaifuwang.utils.SharePreferencesUtil;
import com.zalnonex.huaifuwang.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe:首页
 */
public class MainHomeFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "MainHomeFragment";
    private TabLayout mTabLayout;
    private ViewPager2 mViewPager;
    private TabLayoutMediator mediator;
    /**
     * Title order must match the order of fragments, because onConfigureTab labels the tab at
     * index n with titles.get(n).
     */
    List<String> titles;
    List<Fragment> fragments;
    ViewPager2Adapter viewPager2Adapter;
    RecommendVideoListFragment tjFragment;
    RecruitVideoListFragment zpFragment;
    ServiceVideoListFragment dtFragment;
    GuanzhuVideoListFragment gzFragment;
    private ImageView mIvXiangji;

    public static MainHomeFragment newInstance() {
        return new MainHomeFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_main;
    }

    @Override
    public void initView(View view) {
        mViewPager = view.findViewById(R.id.view_pager);
        mIvXiangji = view.findViewById(R.id.iv_xiangji);
        mTabLayout = view.findViewById(R.id.tab_layout);
    }

    @Override
    public void initData() {
        tab();
    }

    @Override
    public void initListener() {
        mIvXiangji.setOnClickListener(this);
    }

    @Override
    public void resumeData() {

    }

    /**
     * tab页面设置
     */
    private void tab() {
        //初始化每个页面的Title
        titles = new ArrayList<>();
        titles.add("关注");
        titles.add("推荐");
        titles.add("招聘");
        titles.add("动态");

        //将Fragment集合传给ViewPager适配器
        fragments = new ArrayList<>();
        gzFragment = new GuanzhuVideoListFragment();
        fragments.add(gzFragment);
        tjFragment = new RecommendVideoListFragment();
        fragments.add(tjFragment);
        zpFragment = new RecruitVideoListFragment();
        fragments.add(zpFragment);
        dtFragment = new ServiceVideoListFragment();
        fragments.add(dtFragment);
        viewPager2Adapter = new ViewPager2Adapter(getChildFragmentManager(), fragments, getLifecycle());
        mViewPager.setAdapter(viewPager2Adapter);
        // Keeps one page on each side of the visible one alive, so from the start page both
        // neighbouring lists are also created.
        mViewPager.setOffscreenPageLimit(1);
        //关联监听事件
        mViewPager.registerOnPageChangeCallback(changeCallback);
        mTabLayout.addOnTabSelectedListener(tabSelectedListener);

        // Index 1 is tjFragment, the second entry in fragments; the pager is moved there before
        // mediator.attach(), which selects the tab matching the pager's current item.
        mViewPager.setCurrentItem(1, true);
        //将TabLayout和ViewPager进行关联
        mediator = new TabLayoutMediator(mTabLayout, mViewPager, false, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                // Looks up the label by page position, so titles needs at least as many entries as
                // fragments.
                tab.setText(titles.get(position));

            }
        });
        mTabLayout.setTabRippleColor(ColorStateList.valueOf(getContext().getResources().getColor(R.color.cl_00000000)));
        // The mediator was built with autoRefresh false, so tabs are created at attach and are not
        // rebuilt if the adapter's data changes later.
        mediator.attach();

    }

    /**
     * Created when the fragment is constructed, before tab() registers it, and keeps curPage in
     * step with swipes.
     */
    private ViewPager2.OnPageChangeCallback changeCallback = new ViewPager2.OnPageChangeCallback() {

        @Override
        public void onPageSelected(int position) {
            curPage = position;
        }
    };

    private TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Both this listener and the page callback set curPage, so it holds the same index
            // whichever way the page changed.
            curPage = tab.getPosition();
            mViewPager.setCurrentItem(tab.getPosition(), true);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };
    /**
     * Static, so it is shared by every instance and keeps its last value after this fragment goes
     * away; it is 0 until the first page or tab selection.
     */
    public static int curPage;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_xiangji:
                // A blank saved user id means no login, so the login screen opens and the post
                // screen is not started.
                if (StringUtil.isBlank(SharePreferencesUtil.getString(getTargetActivity(), "user_id"))) {
                    LoginActivity.startInstance(getTargetActivity());
                    return;
                }
                FabudongtaiActivity.start(getTargetActivity());

                break;
        }
    }
}
