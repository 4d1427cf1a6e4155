/*
 * Two-tab screen for followed users and followers, each tab title carrying a count. The counts
 * come from the SharedPreferences keys guanzhu_num and fensi_num, and the screen title comes from
 * an intent extra. The public setters let callers change a count later; each one updates both the
 * stored field and the adapter's page title. In initData, getIntents runs before setTitle and tab
 * because both use the fields it fills.
 */
package com.zalnonex.huaifuwang.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zalnonex.huaifuwang.R;
import com.zalnonex.huaifuwang.adapter.FPAdapter;
import com.zalnonex.huaifuwang.base.BaseTitleActivity;
import com.zalnonex.huaifuwang.fragment.FensiFragment;
import com.zalnonex.huaifuwang.fragment.GuanzhuFragment;
import com.zalnonex.huaifuwang.utils.SharePreferencesUtil;
import com.zalnonex.huaifuwang.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注或粉丝页面
 *
 */
public class GzOrFsActivity extends BaseTitleActivity {

    private TabLayout mTabGzFs;
    private ViewPager mVpGzFs;
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();//菜单标题
    private FPAdapter mAdapter;
    /**
     * Intent extra keys shared by startActivity and the readers below.
     */
    private static String NAME = "NAME";
    private static String SWITCH_PAGE = "SWITCH_PAGE";
    /**
     * Tab index: 0 is the followed tab, 1 the followers tab, matching the order tab() adds them.
     */
    private int mSwitchPage = 0; //进入activity时滑到指定的页面

    public static void startActivity(Activity activity, String name, int switchPage) {
        Intent intent = new Intent(activity, GzOrFsActivity.class);
        intent.putExtra(NAME, name);
        intent.putExtra(SWITCH_PAGE, switchPage);
        activity.startActivity(intent);
    }

    private String mTitleName = "";
    private String mGzNum = "";
    private String mFsNum = "";

    @Override
    public int setContentView() {
        return R.layout.activity_gz_or_fs;
    }

    @Override
    public void initView() {
        mTabGzFs = findViewById(R.id.tab_gz_fs);
        mVpGzFs = findViewById(R.id.vp_gz_fs);
        setStatusBar("#21adfd", true);
    }

    @Override
    public void initData() {
        setLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });
        getIntents();
        setTitle(mTitleName);
        tab();
    }

    private void getIntents() {
        // A missing or blank extra becomes "", so setTitle is never given null.
        mTitleName = StringUtil.isBlank(getIntent().getStringExtra(NAME)) ? "" : getIntent().getStringExtra(NAME).toString();
        // A blank stored count becomes "0", so parseInt in setGzNum always has digits here; with
        // nothing saved, the tab reads "关注0".
        mGzNum = StringUtil.isBlank(SharePreferencesUtil.getString(getTargetActivity(), "guanzhu_num")) ? "0" : SharePreferencesUtil.getString(getTargetActivity(), "guanzhu_num");
        mFsNum = StringUtil.isBlank(SharePreferencesUtil.getString(getTargetActivity(), "fensi_num")) ? "0" : SharePreferencesUtil.getString(getTargetActivity(), "fensi_num");
    }

    private void tab() {
        mSwitchPage = getIntent().getIntExtra(SWITCH_PAGE, 0);
        titles.add("关注" + mGzNum);
        titles.add("粉丝" + mFsNum);
        // Titles and fragments are added in the same order, so index 0 pairs the followed title
        // with GuanzhuFragment and index 1 pairs followers with FensiFragment.
        mTabGzFs.addTab(mTabGzFs.newTab().setText(titles.get(0)));
        mTabGzFs.addTab(mTabGzFs.newTab().setText(titles.get(1)));
        fragments.add(GuanzhuFragment.newInstance());
        fragments.add(FensiFragment.newInstance());

        mAdapter = new FPAdapter(getSupportFragmentManager(), titles, fragments);
        mVpGzFs.setAdapter(mAdapter);
        mTabGzFs.setupWithViewPager(mVpGzFs);
        // switchPage must be 0 or 1, the only tab indexes that exist.
        mTabGzFs.getTabAt(mSwitchPage).select();
    }

    /**
     * Applies a relative change: a stored "12" with delta -1 becomes "11". Only the first tab's
     * title is updated.
     */
    public void setGzNum(int delta) {
        int count = Integer.parseInt(mGzNum);
        count += delta;
        mGzNum = String.valueOf(count);
        mAdapter.setPageTitle(0, "关注" + mGzNum);
    }

    /**
     * Replaces the count outright, so any later setGzNum delta starts from this value.
     */
    public void setGzNumRefresh(int count) {
        mGzNum = String.valueOf(count);
        mAdapter.setPageTitle(0, "关注" + count);
    }

    public void setFsNumRefresh(int count) {
        mFsNum = String.valueOf(count);
        mAdapter.setPageTitle(1, "粉丝" + count);
    }
}
