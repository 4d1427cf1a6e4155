/*
 * Shows one company's details in two tabs, filled only after the company data has been fetched by
 * id. startActivity passes the id as an extra, and getData reads it. When the network is
 * available, getData asks the presenter for the company info. getCompanyInfoSuccess keeps the
 * returned data and calls tab, which builds the titles, the pages and the pager adapter. getData
 * uses the presenter created in initView, so initView must have run first.
 */
package com.zalnonex.huaifuwang.activity;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zalnonex.huaifuwang.R;
import com.zalnonex.huaifuwang.adapter.FPAdapter;
import com.zalnonex.huaifuwang.base.BaseTitleActivity;
import com.zalnonex.huaifuwang.bean.SameCityOrganModel;
import com.zalnonex.huaifuwang.contract.SameCityOrganContract;
import com.zalnonex.huaifuwang.fragment.OrganInfoFragment;
import com.zalnonex.huaifuwang.fragment.OrganReleaseFragment;
import com.zalnonex.huaifuwang.presenter.SameCityOrganPresenter;
import com.zalnonex.huaifuwang.utils.NetUtils;
import com.zalnonex.huaifuwang.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class SameCityOrganActivity extends BaseTitleActivity<SameCityOrganContract.SameCityOrganPresenter> implements SameCityOrganContract.SameCityOrganView<SameCityOrganContract.SameCityOrganPresenter> {

    private TabLayout mTabOst;
    private ViewPager mVpOst;

    /**
     * Parallel lists: titles.get(i) names the page fragments.get(i). tab appends to both without
     * clearing them, so each call adds two more entries.
     */
    List<Fragment> fragments = new ArrayList<>();
    List<String> titles = new ArrayList<>();

    private FPAdapter mAdapter;

    /**
     * Stays "" when no id extra was passed.
     */
    private String mCompanyId = "";
    private static String ORGAN_ID = "ORGAN_ID";
    SameCityOrganModel.DataBean mDataBean;

    public static void startActivity(Context context, String companyId) {
        Intent intent = new Intent(context, SameCityOrganActivity.class);
        intent.putExtra(ORGAN_ID, companyId);
        context.startActivity(intent);
    }

    @Override
    public int setContentView() {
        return R.layout.activity_organ_same_city;
    }

    @Override
    public void initView() {
        mTabOst = findViewById(R.id.tab_ost);
        mVpOst = findViewById(R.id.vp_ost);
        setStatusBar("#21adfd", true);

        presenter = new SameCityOrganPresenter(this);
    }


    @Override
    public void initData() {
        getData();
    }

    private void getData() {
        setLeft();
        setTitle("公司信息");
        if (getIntent().getStringExtra(ORGAN_ID) == null) {
        } else {
            mCompanyId = getIntent().getStringExtra(ORGAN_ID);
        }
        // When offline, only a toast is shown and no request is made, so the tabs and pages are
        // never built.
        if (!NetUtils.iConnected(getTargetActivity())) {
            showToast("网络链接失败，请检查网络!");
        } else {
            presenter.getCompanyInfo(StringUtil.checkStringBlank(mCompanyId));
        }
    }

    @Override
    public void getCompanyInfoSuccess(SameCityOrganModel model) {
        // A response without data returns early, leaving the pager with no adapter.
        if (model.getData() == null) {
            return;
        }
        mDataBean = model.getData();
        tab();
    }

    private void tab() {
        titles.add("公司信息");
        titles.add("发布列表");

        mTabOst.addTab(mTabOst.newTab().setText(titles.get(0)));
        mTabOst.addTab(mTabOst.newTab().setText(titles.get(1)));

        // The info page receives only the company_info part, while the release-list page gets the
        // whole DataBean.
        fragments.add(OrganInfoFragment.newInstance(mDataBean.getCompany_info()));
        fragments.add(OrganReleaseFragment.newInstance(mDataBean));

        mAdapter = new FPAdapter(getSupportFragmentManager(), titles, fragments);
        mVpOst.setAdapter(mAdapter);
        // setupWithViewPager rebuilds the tab strip from the pager's adapter, replacing the two
        // tabs added by hand above.
        mTabOst.setupWithViewPager(mVpOst);
    }
}
