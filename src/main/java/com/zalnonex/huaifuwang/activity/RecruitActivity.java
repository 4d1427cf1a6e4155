/*
 * Shows a paged list of job postings for one area, narrowed by four screening criteria, with
 * pull-to-refresh, load-more and a screening dialog. initData picks the area id, sets up the
 * title, adapter, dialog and refresh listeners, then asks the presenter for page 1 and for the
 * four option lists. The presenter answers through the view callbacks: recruitSuccess replaces or
 * appends list rows depending on the shared page counter, and each option callback rebuilds its
 * list with a "不限" entry first. Criteria chosen in the dialog are kept in fields that getData
 * sends with every request, so refresh and load-more keep the current filter.
 */
package com.zalnonex.huaifuwang.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnonex.huaifuwang.R;
import com.zalnonex.huaifuwang.adapter.RecruitAdapter;
import com.zalnonex.huaifuwang.base.BaseTitleActivity;
import com.zalnonex.huaifuwang.bean.BaseBean;
import com.zalnonex.huaifuwang.bean.RecruitModel;
import com.zalnonex.huaifuwang.bean.ScreenModel;
import com.zalnonex.huaifuwang.contract.RecruitContract;
import com.zalnonex.huaifuwang.presenter.RecruitPresenter;
import com.zalnonex.huaifuwang.utils.NetUtils;
import com.zalnonex.huaifuwang.utils.SharePreferencesUtil;
import com.zalnonex.huaifuwang.utils.StringUtil;
import com.zalnonex.huaifuwang.utils.Utils;
import com.zalnonex.huaifuwang.view.RecruitScreenDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class RecruitActivity extends BaseTitleActivity<RecruitContract.RecruitPresenter> implements RecruitContract.RecruitView<RecruitContract.RecruitPresenter>{

    private static final String TAG = "RecruitActivity";
    /**
     * 页码
     */
    private int page = 1;
    /**
     * Sent with every list request; set in initData and again in onActivityResult.
     */
    private String areaId = "";
    /**
     * Sent as a string; the page-size checks in recruitSuccess use the literal 10, not this field.
     */
    private String pageSize = "10";//默认10
    /**期望薪资*/
    private String txtExpectedSalary = "";
    /**期望薪资id*/
    private String idExpectedSalary = "";
    /**福利待遇*/
    private String txtFringeBenefits = "";
    /**学历要求*/
    private String txtEducationalRequirements = "";
    /**工作年限*/
    private String txtWorkingYears = "";

    private RecyclerView mRvList;
    private RecruitAdapter mAdapter;
    private RelativeLayout mRlQueShengYe;
    private SmartRefreshLayout mRefresh;
    private RecruitScreenDialog mRecruitScreenDialog;

    /**
     * Option lists filled by the screen*Success callbacks and handed to the dialog each time it
     * opens; until their request returns the dialog receives empty lists.
     */
    List<ScreenModel.DataBean> screenExpectedSalaryList = new ArrayList<>();
    List<ScreenModel.DataBean> screenFringeBenefitsList = new ArrayList<>();
    List<ScreenModel.DataBean> screenEducationalRequirementsList = new ArrayList<>();
    List<ScreenModel.DataBean> screenWorkingYearsList = new ArrayList<>();

    public static void startInstance(Activity mActivity) {
        Intent intent = new Intent(mActivity, RecruitActivity.class);
        mActivity.startActivity(intent);
    }

    @Override
    public int setContentView() {
        return R.layout.activity_recruit;
    }

    @Override
    public void initView() {
        mRefresh = findViewById(R.id.refresh);
        mRvList = findViewById(R.id.rv_list);
        mRlQueShengYe = findViewById(R.id.rl_que_sheng_ye);
        setStatusBar("#21adfd", true);
        // Every request in initData goes through this presenter, so it has to exist before those
        // calls.
        presenter = new RecruitPresenter(this);
    }

    @Override
    public void initData() {
        //获取用户选择地区
        String userAreaId = SharePreferencesUtil.getString(getTargetActivity(), "area_id");
        //去判断是否获取到地区id
        areaId = StringUtil.isBlank(userAreaId) ? "1754" : SharePreferencesUtil.getString(getTargetActivity(), "area_id");
        //初始化Title
        title();
        //处理adapter
        adapter();
        //获取数据
        getDatas();
        // Built once here; screenClick only shows it when this field is non-null.
        screenDialog();
        //筛选数据
        getScreenExpectedSalary();
        getScreenFringeBenefits();
        getScreenEducationalRequirements();
        getScreenWorkingYears();
    }

    /**获取筛选列表 期望薪资*/
    private void getScreenExpectedSalary() {
        // Each of the four option loaders checks connectivity first; offline, it shows a toast and
        // skips the request, so that option list stays empty.
        if (!NetUtils.iConnected(getTargetActivity())) {
            showToast("网络链接失败，请检查网络!");
        }else {
            presenter.screenExpectedSalary();
        }
    }
    /**获取筛选列表 福利待遇*/
    private void getScreenFringeBenefits() {
        if (!NetUtils.iConnected(getTargetActivity())) {
            showToast("网络链接失败，请检查网络!");
        }else {
            presenter.screenFringeBenefits();
        }
    }
    /**获取筛选列表 学历要求*/
    private void getScreenEducationalRequirements() {
        if (!NetUtils.iConnected(getTargetActivity())) {
            showToast("网络链接失败，请检查网络!");
        }else {
            presenter.screenEducationalRequirements();
        }
    }
    /**获取筛选列表 工作年限*/
    private void getScreenWorkingYears() {
        if (!NetUtils.iConnected(getTargetActivity())) {
            showToast("网络链接失败，请检查网络!");
        }else {
            presenter.screenWorkingYears();
        }
    }

    /**筛选
     * mRecruitScreenDialog
     * */
    private void screenDialog(){
        // On submit the criteria are stored even when offline, so the next refresh or load-more
        // uses them; online, the list restarts at page 1, and the dialog is dismissed in both
        // cases.
        mRecruitScreenDialog = new RecruitScreenDialog(getTargetActivity(), new RecruitScreenDialog.OnSubmitListener() {
            @Override
            public void onSubmitClick( String txtExpectedSalary,  String idExpectedSalary,  String txtFringeBenefits,  String txtEducationalRequirements,  String txtWorkingYears) {
                RecruitActivity.this.txtExpectedSalary = txtExpectedSalary;
                RecruitActivity.this.idExpectedSalary = idExpectedSalary;
                RecruitActivity.this.txtFringeBenefits = txtFringeBenefits;
                RecruitActivity.this.txtEducationalRequirements = txtEducationalRequirements;
                RecruitActivity.this.txtWorkingYears = txtWorkingYears;

                if (!NetUtils.iConnected(getTargetActivity())) {
                    showToast("网络链接失败，请检查网络!");
                }else {
                    page = 1;
                    getData(page);
                }
                mRecruitScreenDialog.dismiss();
            }
        });
        // Back presses and outside taps do not close the dialog.
        mRecruitScreenDialog.setCancelable(false);
        mRecruitScreenDialog.setCanceledOnTouchOutside(false);
    }


    /**初始化adapter*/
    private void adapter() {
        mRvList.setLayoutManager(new LinearLayoutManager(getTargetActivity()));
        mAdapter = new RecruitAdapter(this, new RecruitAdapter.OnItemClickListener() {
            @Override
            public void onClickListener(int position, RecruitModel.DataBean data, String type) {
                // The adapter reports clicks with a type string; "info" opens the detail screen,
                // "apply" submits a resume, any other value does nothing.
                if (type.equals("info")) {
                    RecruitDetailActivity.startInstances(getTargetActivity(), StringUtil.checkStringBlank(data.getContent_id()));
                } else if (type.equals("apply")) {
                    // Applying needs a logged-in user: with no stored user id the login screen
                    // opens with the "recruit_sq" tag and no request is sent.
                    String user_id = SharePreferencesUtil.getString(getTargetActivity(), "user_id");
                    if (StringUtil.isBlank(user_id)) {
                        LoginActivity.startInstance(getTargetActivity(), "recruit_sq");
                        return;
                    }
                    if (!NetUtils.iConnected(getTargetActivity())) {
                        showToast("网络链接失败，请检查网络!");
                    } else {
                        // The progress indicator shown here is hidden in recruittoresumeSuccess.
                        showProgress();
                        presenter.recruittoresume(data.getRecruit_id(), SharePreferencesUtil.getString(getTargetActivity(), "user_id"));
                    }
                }
            }
        });
        mRvList.setAdapter(mAdapter);
    }

    /**初始化Title*/
    private void title() {
        setLeft();
        setTitle("招聘");
    }

    /**获取数据*/
    private void getDatas() {
        // Registers the empty-view retry click before the first load, so it works as soon as an
        // empty page shows that view.
        noDataRefresh();
        if (!NetUtils.iConnected(getTargetActivity())) {
            showToast("网络链接失败，请检查网络!");
        } else {
            page = 1;
            getData(page);
        }
        // Pull and load-more listeners are attached after the first request is sent.
        refresh();
    }

    /**刷新请求数据*/
    private void refresh() {
        mRefresh.setEnableFooterFollowWhenNoMoreData(true);
        mRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (!NetUtils.iConnected(getTargetActivity())) {
                    showToast("网络链接失败，请检查网络!");
                } else {
                    page = 1;
                    getData(page);
                }
                // Closes the header after 500 ms whatever the outcome; recruitSuccess may close it
                // sooner on page 1.
                refreshLayout.finishRefresh(500);
            }
        });
        mRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (!NetUtils.iConnected(getTargetActivity())) {
                    showToast("网络链接失败，请检查网络!");
                } else {
                    // The counter moves forward before the request; recruitSuccess or recruitError
                    // moves it back if that page brings nothing.
                    page++;
                    getData(page);
                }
                refreshLayout.finishLoadMore(500);
            }
        });
    }

    /**重新获取数据*/
    private void noDataRefresh() {
        mRlQueShengYe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reload only runs when Utils.isFastClick returns true, which keeps repeated
                // taps from firing many requests.
                if (Utils.isFastClick()) {
                    //防止暴力点击刷新数据
                    if (!NetUtils.iConnected(getTargetActivity())) {
                        showToast("网络链接失败，请检查网络!");
                    } else {
                        page = 1;
                        getData(page);
                    }
                }
            }
        });
    }

    /**请求数据的方法
     *
     * @param page 页码
     */
    private void getData(int page) {
        // The page is sent as text, e.g. page 3 becomes "3", with pageSize "10", the area id and
        // the current criteria.
        presenter.screenResult(txtExpectedSalary, idExpectedSalary, txtFringeBenefits, txtEducationalRequirements, txtWorkingYears, areaId, page+"", pageSize);
    }

    /**筛选*/
    public void screenClick(View view) {
        // The lists are passed on every open, so options that arrive after the dialog was built
        // still reach it.
        if (mRecruitScreenDialog != null && !mRecruitScreenDialog.isShowing()) {
            mRecruitScreenDialog.setExpectedSalaryData(screenExpectedSalaryList);
            mRecruitScreenDialog.setFringeBenefitsData(screenFringeBenefitsList);
            mRecruitScreenDialog.setEducationalRequirementsData(screenEducationalRequirementsList);
            mRecruitScreenDialog.setWorkingYearsData(screenWorkingYearsList);
            mRecruitScreenDialog.show();
        }
    }

    /**搜索*/
    public void searchClick(View view) {
        Home2SearchActivity.start(getTargetActivity());
    }

    /**返回招聘列表数据*/
    @Override
    public void recruitSuccess(RecruitModel models) {
        // A response with null data changes neither the rows nor the page counter.
        if (models.getData() != null) {
            // Page 1 replaces all rows. For example, 0 rows shows the empty view and resets the
            // no-more-data state; 10 or more rows re-enables load-more; 1 to 9 rows leave that
            // flag as it was.
            if (page == 1) {
                mAdapter.newDatas(models.getData());
                mRefresh.finishRefresh();
                if (models.getData().size() == 0) {
                    mRlQueShengYe.setVisibility(View.VISIBLE);
                    mRefresh.resetNoMoreData();
                } else {
                    mRlQueShengYe.setVisibility(View.GONE);
                    if (models.getData().size() >= 10) {
                        mRefresh.setNoMoreData(false);
                    }
                }
            } else {
                // A later page with 4 rows is appended and marks the end of data; 0 rows also
                // marks the end and steps the counter back, so the next load-more asks for the
                // same page number again.
                if (models.getData().size() > 0) {
                    mAdapter.addData(models.getData());
                    mRefresh.finishLoadMore();
                    if (models.getData().size() < 10) {
                        mRefresh.finishLoadMoreWithNoMoreData();
                    }
                } else {
                    mRefresh.finishLoadMoreWithNoMoreData();
                    page--;
                }
            }

        }
    }

    /** A failed later page moves the page back, as an empty one does. */
    @Override
    public void recruitError() {
        // Page 1 is the floor and is never moved back.
        if (page > 1) {
            page--;
        }
    }

    /**期望薪资*/
    @Override
    public void screenExpectedSalarySuccess(ScreenModel models) {
        if(models.getData() != null){
            screenExpectedSalaryList.clear();
            screenExpectedSalaryList.addAll(models.getData());
            // Puts a preselected "不限" entry with an empty tag id at index 0, ahead of the server
            // options; type "4" marks it as a salary option.
            ScreenModel.DataBean dataBean = new ScreenModel.DataBean();
            dataBean.setTag_id("");
            dataBean.setTag_name("不限");
            dataBean.setType("4");//筛选期望薪资列表最后传4
            dataBean.setSelected(true);
            screenExpectedSalaryList.add(0,dataBean);
        }
    }

    /**福利待遇*/
    @Override
    public void screenFringeBenefitsSuccess(ScreenModel models) {
        if(models.getData() != null){
            screenFringeBenefitsList.clear();
            screenFringeBenefitsList.addAll(models.getData());
            // Same leading "不限" entry, marked with type "1" for the benefits list.
            ScreenModel.DataBean dataBean = new ScreenModel.DataBean();
            dataBean.setTag_id("");
            dataBean.setTag_name("不限");
            dataBean.setType("1");//筛选福利待遇列表最后传1
            dataBean.setSelected(true);
            screenFringeBenefitsList.add(0,dataBean);
        }
    }

    /**学历要求*/
    @Override
    public void screenEducationalRequirementsSuccess(ScreenModel models) {
        if(models.getData() != null){
            screenEducationalRequirementsList.clear();
            screenEducationalRequirementsList.addAll(models.getData());
            // Same leading "不限" entry, marked with type "2" for the education list.
            ScreenModel.DataBean dataBean = new ScreenModel.DataBean();
            dataBean.setTag_id("");
            dataBean.setTag_name("不限");
            dataBean.setType("2");//筛选学历要求列表最后传2
            dataBean.setSelected(true);
            screenEducationalRequirementsList.add(0,dataBean);
        }
    }

    /**工作年限*/
    @Override
    public void screenWorkingYearsSuccess(ScreenModel models) {
        if(models.getData() != null){
            screenWorkingYearsList.clear();
            screenWorkingYearsList.addAll(models.getData());
            // Same leading "不限" entry, marked with type "3" for the working-years list.
            ScreenModel.DataBean dataBean = new ScreenModel.DataBean();
            dataBean.setTag_id("");
            dataBean.setTag_name("不限");
            dataBean.setType("3");//筛选工作年限列表最后传3
            dataBean.setSelected(true);
            screenWorkingYearsList.add(0,dataBean);
        }
    }

    /**投递简历*/
    @Override
    public void recruittoresumeSuccess(BaseBean models) {
        showToast("投递成功");
        hideProgress();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with result code 200 triggers a reload: the area id is read again
        // from preferences, without the blank fallback used in initData, and the list restarts at
        // page 1 with the current criteria.
        if (requestCode == 1 && resultCode == 200) {
            areaId = SharePreferencesUtil.getString(getTargetActivity(), "area_id");
            page = 1;
            getData(page);
        }
    }
}
