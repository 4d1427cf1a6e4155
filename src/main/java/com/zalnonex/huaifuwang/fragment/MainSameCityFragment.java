/*
 * Runs the same-city home tab: a 5-column grid of module shortcuts above a paged list of job
 * postings loaded through RecruitPresenter. initData reads the saved area id, builds both
 * adapters, requests page 1, and only then installs the pull-to-refresh and load-more listeners.
 * The shared page counter drives every request made by getNetRecommend: refresh resets it to 1,
 * load-more advances it, and the recruitSuccess and recruitError callbacks roll it back when a
 * later page is empty or fails. Applying to a posting needs a stored user_id; without one the
 * login screen opens instead.
 */
package com.zalnonex.huaifuwang.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnonex.huaifuwang.R;
import com.zalnonex.huaifuwang.activity.LoginActivity;
import com.zalnonex.huaifuwang.activity.RecruitActivity;
import com.zalnonex.huaifuwang.activity.RecruitDetailActivity;
import com.zalnonex.huaifuwang.adapter.GridImgModuleAdapter;
import com.zalnonex.huaifuwang.adapter.RecruitAdapter;
import com.zalnonex.huaifuwang.base.BaseFragment;
import com.zalnonex.huaifuwang.bean.BaseBean;
import com.zalnonex.huaifuwang.bean.GridImgModuleModel;
import com.zalnonex.huaifuwang.bean.RecruitModel;
import com.zalnonex.huaifuwang.bean.ScreenModel;
import com.zalnonex.huaifuwang.contract.RecruitContract;
import com.zalnonex.huaifuwang.presenter.RecruitPresenter;
import com.zalnonex.huaifuwang.utils.NetUtils;
import com.zalnonex.huaifuwang.utils.SharePreferencesUtil;
import com.zalnonex.huaifuwang.utils.StringUtil;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class MainSameCityFragment extends BaseFragment<RecruitContract.RecruitPresenter> implements RecruitContract.RecruitView<RecruitContract.RecruitPresenter> {

    private RefreshLayout mSr;
    private LinearLayout mLlSelArea;
    private ImageView mV;
    private TextView mTvTabName;
    private RecyclerView mRvRecommend;
    private ImageView mIvSearchBg;
    private RecyclerView mRvHead;

    /**
     * 1-based page number sent with every list request; it is shared by the two listeners and the
     * presenter callbacks, which all adjust it.
     */
    private int page = 1;

    /**
     * Overwritten in initData with the saved area id, or "1754" when none is saved.
     */
    private String areaId = "";
    /**
     * Sent as the page-size argument; recruitSuccess compares result sizes against the literal 10,
     * so the two values must stay equal.
     */
    private String pageSize = "10";

    /**
     * These filter values are passed to every request but nothing in this class changes them, so
     * they always go out as empty strings.
     */
    private String txtExpectedSalary = "";
    private String idExpectedSalary = "";
    private String txtFringeBenefits = "";
    private String txtEducationalRequirements = "";
    private String txtWorkingYears = "";

    private GridImgModuleAdapter mAdapter;
    private RecruitAdapter mRecruitAdapter;

    public static MainSameCityFragment newInstance() {
        return new MainSameCityFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_same_city_main;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void initView(View view) {
        mIvSearchBg = view.findViewById(R.id.iv_search_bg);
        mTvTabName = view.findViewById(R.id.tv_tab_name);
        mV = view.findViewById(R.id.v);
        mLlSelArea = view.findViewById(R.id.ll_sel_area);
        mSr = view.findViewById(R.id.sr);
        mRvHead = view.findViewById(R.id.rv_head);
        mRvRecommend = view.findViewById(R.id.rv_recommend);

        // getNetRecommend and the apply click both call through prsenter, so it must be assigned
        // before either of them runs.
        prsenter = new RecruitPresenter(this);
    }

    @Override
    public void initListener() {
    }

    private void refresh() {
        mSr.setEnableFooterFollowWhenNoMoreData(true);
        mSr.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // When offline, only the toast is shown and page is left as it was.
                if (!NetUtils.iConnected(getTargetActivity())) {
                    showToast("网络链接失败，请检查网络!");
                } else {
                    page = 1;
                    getNetRecommend();
                }
                // Closes the header after 500 ms whether or not the request has returned;
                // recruitSuccess also calls finishRefresh when page 1 arrives.
                refreshLayout.finishRefresh(500);
            }
        });
        mSr.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (!NetUtils.iConnected(getTargetActivity())) {
                    showToast("网络链接失败，请检查网络!");
                } else {
                    // The page is advanced before the request; recruitSuccess rolls it back if the
                    // page comes back empty, recruitError if the request fails.
                    page++;
                    getNetRecommend();
                }
                // Closes the footer after 500 ms no matter how the request ends.
                refreshLayout.finishLoadMore(500);
            }
        });
    }

    /**
     * 获取招聘列表
     */
    private void getNetRecommend() {
        // The page travels as text, so page 3 is sent as "3" together with pageSize "10".
        prsenter.screenResult(txtExpectedSalary, idExpectedSalary, txtFringeBenefits, txtEducationalRequirements, txtWorkingYears, areaId, page + "", pageSize);
    }

    /**
     * 初始化头部模块
     */
    private void initHeadAdapter() {
        // Five columns, so ten modules lay out as two rows of five.
        mRvHead.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        mAdapter = new GridImgModuleAdapter(getTargetActivity(), new GridImgModuleAdapter.OnItemListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes the list handed to newsItems below, so getSameCityModules must
                // return the same order on each call; a null app_alias would throw on equals.
                String appAlias = GridImgModuleModel.getSameCityModules().get(position).getApp_alias();
                // Only the recruitment alias opens a screen; every other alias matches a branch
                // that does nothing.
                if (appAlias.equals("app_recruitment")) {//求职招聘
                    RecruitActivity.startInstance(getTargetActivity());
                } else if (appAlias.equals("app_service")) {//家政服务

                } else if (appAlias.equals("app_second_hand_house")) {//二手房

                } else if (appAlias.equals("app_a_new_house")) {//新房

                } else if (appAlias.equals("app_second_hand_goods")) {//二手商品

                } else if (appAlias.equals("app_rent_a_house")) {//租房

                } else if (appAlias.equals("app_renovation")) {//装修

                } else if (appAlias.equals("app_marriage")) {//婚恋

                } else if (appAlias.equals("app_used_car")) {//二手车

                } else if (appAlias.equals("app_train")) {

                }
            }
        });
        mRvHead.setAdapter(mAdapter);
        mAdapter.newsItems(GridImgModuleModel.getSameCityModules());
    }


    @Override
    public void initData() {
        // Reads the stored area_id twice; when it is blank the area falls back to "1754".
        areaId = StringUtil.isBlank(SharePreferencesUtil.getString(getTargetActivity(), "area_id")) ? "1754" : SharePreferencesUtil.getString(getTargetActivity(), "area_id");
        initHeadAdapter();
        initRecruitAdapter();

        // Resets the counter so the first load always replaces the list instead of appending to
        // it.
        page = 1;
        getNetRecommend();
        // The listeners are attached only after the first request has been sent.
        refresh();
    }

    /**
     * 推荐列表适配器
     */
    private void initRecruitAdapter() {
        mRvRecommend.setLayoutManager(new LinearLayoutManager(getTargetActivity()));
        mRecruitAdapter = new RecruitAdapter(getTargetActivity(), new RecruitAdapter.OnItemClickListener() {
            @Override
            public void onClickListener(int position, RecruitModel.DataBean dataBean, String action) {
                // The adapter reports "info" or "apply"; any other action string is ignored.
                if (action.equals("info")) {//职位详情
                    RecruitDetailActivity.startInstances(getTargetActivity(), StringUtil.checkStringBlank(dataBean.getContent_id()));
                } else if (action.equals("apply")) {//投递简历
                    // Without a stored user_id the login screen opens with the tag "recruit_sq"
                    // and no progress dialog is shown.
                    if (StringUtil.isBlank(SharePreferencesUtil.getString(getTargetActivity(), "user_id"))) {
                        LoginActivity.startInstance(getTargetActivity(), "recruit_sq");
                        return;
                    }
                    if (!NetUtils.iConnected(getTargetActivity())) {
                        showToast("网络链接失败，请检查网络!");
                    } else {
                        // The progress dialog is hidden again in recruittoresumeSuccess.
                        showProgress();
                        prsenter.recruittoresume(dataBean.getRecruit_id(), SharePreferencesUtil.getString(getTargetActivity(), "user_id"));
                    }
                }
            }
        });
        mRvRecommend.setAdapter(mRecruitAdapter);
    }

    @Override
    public void screenExpectedSalarySuccess(ScreenModel model) {

    }

    @Override
    public void screenFringeBenefitsSuccess(ScreenModel model) {

    }

    @Override
    public void screenEducationalRequirementsSuccess(ScreenModel model) {

    }

    @Override
    public void screenWorkingYearsSuccess(ScreenModel model) {

    }

    @Override
    public void recruitSuccess(RecruitModel model) {
        // A null data list is ignored entirely, leaving page and the footer state untouched.
        if (model.getData() != null) {
            // Page 1 replaces the list: 0 items calls resetNoMoreData, 10 or more clears the
            // no-more flag, and 1 to 9 items leave the flag as it was.
            if (page == 1) {
                mRecruitAdapter.newDatas(model.getData());
                mSr.finishRefresh();
                if (model.getData().size() == 0) {
                    mSr.resetNoMoreData();
                } else if (model.getData().size() >= 10) {
                    mSr.setNoMoreData(false);
                }
            } else {
                // Later pages append; for example 4 items on page 3 are added and the footer is
                // then marked as having no more data.
                if (model.getData().size() > 0) {
                    mRecruitAdapter.addData(model.getData());
                    mSr.finishLoadMore();
                    if (model.getData().size() < 10) {
                        mSr.finishLoadMoreWithNoMoreData();
                    }
                } else {
                    mSr.finishLoadMoreWithNoMoreData();
                    // An empty later page undoes the increment, e.g. page 4 drops back to 3, so
                    // the next load-more asks for 4 again.
                    page--;
                }
            }
        }
    }

    @Override
    public void recruitError() {
        // A failed first page keeps page at 1; a failed later page steps back so the same page is
        // requested on the next load-more.
        if (page > 1) {
            page--;
        }
    }

    @Override
    public void resumeData() {
    }

    @Override
    public void recruittoresumeSuccess(BaseBean bean) {
        // Shows fixed text and does not read anything from the returned bean.
        showToast("投递成功");
        hideProgress();
    }
}
