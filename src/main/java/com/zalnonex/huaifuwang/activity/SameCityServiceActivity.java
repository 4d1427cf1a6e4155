/*
 * Shows the service types of one area as swipeable tabs, with one SameCityServiceFragment per
 * type, and opens the search page with the selected tab's type. initData reads the title from the
 * intent, starts the type request through the presenter, sets the title bar and creates the pager.
 * The presenter then calls getFuwuTypeSuccess, which fills the fragment list and adapter that
 * setTab created and binds the tab labels. The selected page's type id and name are kept in
 * fields, and onClick passes them on together with the whole type list.
 */
package com.zalnonex.huaifuwang.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.zalnonex.huaifuwang.R;
import com.zalnonex.huaifuwang.adapter.SameCityServicePageAdapter;
import com.zalnonex.huaifuwang.base.BaseTitleActivity;
import com.zalnonex.huaifuwang.bean.SameCityServiceTabTitleModel;
import com.zalnonex.huaifuwang.contract.SameCityServiceTitleContract;
import com.zalnonex.huaifuwang.fragment.SameCityServiceFragment;
import com.zalnonex.huaifuwang.presenter.SameCityServiceTitlePresenter;
import com.zalnonex.huaifuwang.utils.NetUtils;
import com.zalnonex.huaifuwang.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 同城服务
 */
public class SameCityServiceActivity extends BaseTitleActivity<SameCityServiceTitleContract.SameCityServiceTitlePresenter>
        implements SameCityServiceTitleContract.SameCityServiceTitleView<SameCityServiceTitleContract.SameCityServiceTitlePresenter>, View.OnClickListener {

    private static String TITLE = "TITLE";

    private TabLayout mHomeTab;
    private ViewPager2 mHomeTabVp;
    private LinearLayout mLlSearch;

    SameCityServicePageAdapter sameCityServicePageAdapter;
    List<Fragment> fragments;
     /**
      * Replaced by the response list in getFuwuTypeSuccess; the page callback and the tab labels
      * index it by position, so it must match the fragment order.
      */
     private List<SameCityServiceTabTitleModel.DataBean> tabTitles = new ArrayList<>();
    private String mTitle  = "";
    /**
     * Sent unchanged as the area id of the type request.
     */
    private String mAreaId  = "5";
    /**
     * Type of the currently selected tab, empty until a page is selected; it is passed to the
     * search page.
     */
    private String mTypeId  = "";
    private String mTypeName  = "";

    public static Intent startInstance(Context context, String title) {
        Intent intent = new Intent(context, SameCityServiceActivity.class);
        intent.putExtra(TITLE, title);
        return intent;
    }

    @Override
    public int setContentView() {
        return R.layout.activity_service_same_city;
    }

    @Override
    public void initView() {
        mLlSearch = findViewById(R.id.ll_search);
        mHomeTab = findViewById(R.id.home_tab);
        mHomeTabVp = findViewById(R.id.home_tab_vp);

        mLlSearch.setOnClickListener(this);
        presenter = new SameCityServiceTitlePresenter(this);
    }

    @Override
    public void initData() {
        getIntents();
        // The request starts before setTab runs, and its success callback adds to the fragment
        // list and adapter that setTab creates.
        getData();
        title();
        setTab();
    }

    private void setTab() {
        this.fragments = new ArrayList<>();
        mHomeTabVp.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        // Pager state is not saved or restored with the activity.
        mHomeTabVp.setSaveEnabled(false);
        sameCityServicePageAdapter = new SameCityServicePageAdapter(this);
        mHomeTabVp.setAdapter(sameCityServicePageAdapter);
        mHomeTabVp.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Keeps the search filter in step with the visible tab.
                mTypeId = StringUtil.checkStringBlank(tabTitles.get(position).getFuwutype_id());
                mTypeName = StringUtil.checkStringBlank(tabTitles.get(position).getFuwutype_name());
              }
        });
    }

    private void title() {
        setLeft();
        setTitle(mTitle);
    }

    private void getData() {
        // The progress indicator is shown only while the request runs; getFuwuTypeSuccess or the
        // presenter's error handling hides it. With no connection only a toast is shown.
        if (!NetUtils.iConnected(getTargetActivity())) {
            showToast("网络链接失败，请检查网络!");

        } else {
            showProgress();
            presenter.getFuwuType(mAreaId);
        }
    }

    private void getIntents() {
        if (getIntent() != null) {
            mTitle = getIntent().getStringExtra(TITLE);
        }
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.ll_search){
            // Passes the selected tab's type and the full type list so the search page can
            // preselect the type and offer the others.
            HomeSearchActivity.start(getTargetActivity(),mTypeId,mTypeName,tabTitles);
        }
    }

    @Override
    public void getFuwuTypeSuccess(SameCityServiceTabTitleModel sameCityServiceTabTitleModel) {
        if (sameCityServiceTabTitleModel.getData() != null) {
            tabTitles = sameCityServiceTabTitleModel.getData();
            // One fragment per type, in response order, so pager position n matches tabTitles
            // index n.
            for (SameCityServiceTabTitleModel.DataBean tabTitleBean : tabTitles) {
                fragments.add(SameCityServiceFragment.newInstance(StringUtil.checkStringBlank(tabTitleBean.getFuwutype_id()),
                        StringUtil.checkStringBlank(tabTitleBean.getFuwutype_name())));
            }
            // Keeps every page alive off-screen, so each fragment is created once and not
            // recreated when the user switches tabs. The pager takes no limit below 1.
            mHomeTabVp.setOffscreenPageLimit(Math.max(1, tabTitles.size()));
            sameCityServicePageAdapter.addData(fragments);
            // With autoRefresh true, the mediator rebuilds the tabs when the adapter's data
            // changes; each label is the type name at the same position.
            new TabLayoutMediator(mHomeTab, mHomeTabVp, true, new TabLayoutMediator.TabConfigurationStrategy() {
                @Override
                public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                    tab.setText(StringUtil.checkStringBlank(tabTitles.get(position).getFuwutype_name()));
                }
            }).attach();
        }
        // Runs whether or not data was present, ending the progress shown in getData; null data
        // leaves the pager empty.
        hideProgress();
    }

}
