/*
 * Shows recruitment search results for a keyword in the user's area, one page of 10 at a time. The
 * starting keyword comes from the launching intent, and the area comes from the saved "area_id"
 * preference. Each query goes through getShykflListData to the presenter, and recruitsearchSuccess
 * handles the reply. The shared page field tells that handler whether to replace the list (page 1)
 * or append to it. The field is reset to 1 by the first load, the search box, pull-to-refresh and
 * the empty-state retry, and raised by load-more. List items can open a detail screen or apply
 * with the saved user id.
 */
package com.zalnonex.huaifuwang.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnonex.huaifuwang.R;
import com.zalnonex.huaifuwang.adapter.RecruitAdapter;
import com.zalnonex.huaifuwang.base.BaseActivity;
import com.zalnonex.huaifuwang.bean.BaseBean;
import com.zalnonex.huaifuwang.bean.RecruitModel;
import com.zalnonex.huaifuwang.bean.SameCityServiceTabTitleModel;
import com.zalnonex.huaifuwang.contract.RecruitSearchContract;
import com.zalnonex.huaifuwang.presenter.RecruitSearchPresenter;
import com.zalnonex.huaifuwang.utils.NetUtils;
import com.zalnonex.huaifuwang.utils.SharePreferencesUtil;
import com.zalnonex.huaifuwang.utils.StringUtil;
import com.zalnonex.huaifuwang.utils.Utils;
import com.zalnonex.huaifuwang.view.ClearEditText;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class RecruitSearchActivity extends BaseActivity<RecruitSearchContract.RecruitSearchPresenter> implements RecruitSearchContract.RecruitSearchView<RecruitSearchContract.RecruitSearchPresenter> {

    /**
     * Extra key written by start and read back by getIntents.
     */
    private static String KEY_WORDS = "KEY_WORDS";
    private LinearLayout mLl1;
    private TextView mTvTypeName;
    private ClearEditText mEtSearchHome;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRvList;
    private RelativeLayout mRlQueShengYe;
    private TextView mTvZanwu;
    private ImageView mImgZanwu;

    private ConstraintLayout mClDialog;
    private RecyclerView mRvGrid;

    /**
     * Keyword sent with every query. It holds the intent extra first and is overwritten by each
     * search from the box.
     */
    private String mKeyWords = "";
    /**
     * Fallback area id, used only when the "area_id" preference is blank.
     */
    private String mAreaId = "1754";
    /**
     * Page size sent as a string. recruitsearchSuccess compares result counts against the same
     * number, 10, to decide whether more pages may exist.
     */
    private String pageSize = "10";
    /**
     * Current page shared by every query path. recruitsearchSuccess reads it when a reply arrives
     * to choose between replacing and appending.
     */
    private int page = 1;
    private int position = -1;

    private List<SameCityServiceTabTitleModel.DataBean> mTypeList = new ArrayList<>();

    /**
     * Search history kept as a list. It is reloaded from the "lishi" preference before each new
     * entry is added.
     */
    private List<Object> mList_lishi = new ArrayList<>();
    /**
     * Most recent page received from the presenter.
     */
    List<RecruitModel.DataBean> mDataBeans;

    /**
     * Opens this screen with request code 1. cancelClick later returns result code 3 to the
     * caller.
     */
    public static void start(Activity activity, String keyword) {
        Intent intent = new Intent(activity, RecruitSearchActivity.class);
        intent.putExtra(KEY_WORDS, keyword);
        activity.startActivityForResult(intent, 1);
    }

    private RecruitAdapter mAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.search_list;
    }

    @Override
    public void initView() {
        mLl1 = findViewById(R.id.ll1);
        mTvTypeName = findViewById(R.id.tv_type_name);
        mEtSearchHome = findViewById(R.id.et_search_home);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRvList = findViewById(R.id.rv_list);
        mRlQueShengYe = findViewById(R.id.rl_que_sheng_ye);
        mTvZanwu = findViewById(R.id.tv_zanwu);
        mImgZanwu = findViewById(R.id.img_zanwu);
        mClDialog = findViewById(R.id.cl_dialog);
        mRvGrid = findViewById(R.id.rv_grid);

        setStatusBar("#21adfd", true);

        // The preference is read a second time only when the first read is non-blank, so a blank
        // or missing value keeps the fallback area.
        if (!StringUtil.isBlank(SharePreferencesUtil.getString(getTargetActivity(), "area_id"))) {
            mAreaId = SharePreferencesUtil.getString(getTargetActivity(), "area_id");
        }

        // The presenter is created here because getDatas, called from initData, sends the first
        // query through it.
        presenter = new RecruitSearchPresenter(this);
    }

    @Override
    public void initData() {

        // The intent keyword must be loaded before getDatas so the first query searches for it.
        getIntents();

        search();

        adapter();
        getDatas();

    }

    private void search() {
        // Only a search or enter action with a non-null KeyEvent is handled, and every path
        // returns false. A soft-keyboard search first comes with a null event and is skipped;
        // left unconsumed, it comes back as an Enter key with an event, which searches once.
        mEtSearchHome.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (event != null) { /*隐藏软键盘*/
                        Utils.HideKeyboard(mEtSearchHome);
                        if (v.length() == 0) {
                            showToast("输入不能为空");
                            return false;
                        }

                        // Reloading the saved history first means the new keyword is added to
                        // stored entries rather than to a stale in-memory list.
                        String lishi = SharePreferencesUtil.getString(getTargetActivity(), "lishi");
                        if (!StringUtil.isBlank(lishi)) {
                            mList_lishi = StringUtil.StringToList(lishi);
                        }
                        // The empty case already returned above, so this always takes the typed
                        // text.
                        mKeyWords = v.length() == 0 ? "" : v.getText().toString();
                        // Repeated keywords are stored once. For example, searching "cook" twice
                        // leaves one "cook" entry.
                        if (!mList_lishi.contains(mKeyWords)) {
                            mList_lishi.add(mKeyWords);
                            SharePreferencesUtil.putString(getTargetActivity(), "lishi", StringUtil.ListToString(mList_lishi));
                        }
                        // The page field is reset, so recruitsearchSuccess replaces the list with
                        // this first page even after load-more had raised it.
                        page = 1;
                        getShykflListData(page);

                    }
                    return false;

                }
                return false;
            }
        });
    }

    private void getIntents() {
        if (getIntent() != null) {
            mKeyWords = getIntent().getStringExtra(KEY_WORDS);
            mEtSearchHome.setText(mKeyWords);
        }
    }

    private void adapter() {

        mRvList.setLayoutManager(new LinearLayoutManager(getTargetActivity()));
        // Item callbacks pass an action string. "info" opens the detail screen by content id.
        // "apply" sends a resume for the recruit id, and its reply arrives in
        // recruittoresumeSuccess.
        mAdapter = new RecruitAdapter(this, new RecruitAdapter.OnItemClickListener() {
            @Override
            public void onClickListener(int position, RecruitModel.DataBean bean, String action) {
                if (action.equals("info")) {
                    RecruitDetailActivity.startInstances(getTargetActivity(), StringUtil.checkStringBlank(bean.getContent_id()));
                } else if (action.equals("apply")) {
                    // With no saved user id, login opens with the tag "recruit_sq" instead of
                    // applying.
                    if (StringUtil.isBlank(SharePreferencesUtil.getString(getTargetActivity(), "user_id"))) {
                        LoginActivity.startInstance(getTargetActivity(), "recruit_sq");
                    } else {
                        if (!NetUtils.iConnected(getTargetActivity())) {
                            showToast("网络链接失败，请检查网络!");
                            return;
                        }
                        showProgress();
                        presenter.recruittoresume(bean.getRecruit_id(), SharePreferencesUtil.getString(getTargetActivity(), "user_id"));
                    }
                }
            }
        });
        mRvList.setAdapter(mAdapter);
    }

    /**
     * The retry and refresh listeners are attached even when offline, so a later pull or tap can
     * load the first page.
     */
    private void getDatas() {
        noDataRefresh();

        if (!NetUtils.iConnected(getTargetActivity())) {
            showToast("网络链接失败，请检查网络!");
        } else {
            showProgress();
            page = 1;
            getShykflListData(page);
        }

        refresh();
    }

    /**
     * Tapping the empty-state area reloads page 1, but only when Utils.isFastClick returns true.
     */
    private void noDataRefresh() {
        mRlQueShengYe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isFastClick()) {
                    if (!NetUtils.iConnected(getTargetActivity())) {
                        showToast("网络链接失败，请检查网络!");
                    } else {
                        page = 1;
                        getShykflListData(page);
                    }
                }
            }
        });
    }

    private void getShykflListData(int page) {
        // The page number is sent as a string, together with the current keyword, area and page
        // size.
        presenter.recruitsearch(mKeyWords, mAreaId, page + "", pageSize);
    }

    private void refresh() {
        mRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (!NetUtils.iConnected(getTargetActivity())) {
                    showToast("网络链接失败，请检查网络!");
                } else {
                    page = 1;
                    getShykflListData(page);
                }
                // The refresh indicator is closed after 500 ms even when offline.
                // recruitsearchSuccess also closes it when page 1 arrives.
                refreshlayout.finishRefresh(500);
            }
        });

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                if (!NetUtils.iConnected(getTargetActivity())) {
                    showToast("网络链接失败，请检查网络!");
                } else {
                    // The page is raised before the request is sent. recruitsearchSuccess lowers
                    // it again if that page comes back empty.
                    page++;
                    getShykflListData(page);
                }

                refreshlayout.finishLoadMore(500);
            }
        });
    }

    /**
     * Result code 3 tells the caller the screen was cancelled.
     */
    public void cancelClick(View view) {
        setResult(3);
        closeActivity();
    }

    public void selTypeClick(View view) {
        mClDialog.setVisibility(View.VISIBLE);
    }

    public void disDialogClick(View view) {
        mClDialog.setVisibility(View.GONE);
    }

    @Override
    public void recruitsearchSuccess(RecruitModel model) {
        // A null data list changes nothing on screen, but the progress indicator is still hidden.
        if (model.getData() != null) {
            mDataBeans = model.getData();

            if (page == 1) {
                mAdapter.newDatas(mDataBeans);
                mRefreshLayout.finishRefresh();

                // With an empty first page, the empty-state view is shown and the no-more-data
                // state is cleared.
                if (mDataBeans.size() == 0) {
                    mRlQueShengYe.setVisibility(View.VISIBLE);
                    mRefreshLayout.resetNoMoreData();
                } else {
                    mRlQueShengYe.setVisibility(View.GONE);

                    // A full first page of 10 re-enables load-more. A shorter page leaves the
                    // previous no-more-data state unchanged.
                    if (mDataBeans.size() >= 10) {
                        mRefreshLayout.setNoMoreData(false);
                    }
                }
            } else {
                if (mDataBeans.size() > 0) {
                    mAdapter.addData(mDataBeans);
                    mRefreshLayout.finishLoadMore();
                    // A partial page ends paging. For example, 7 items are appended and the footer
                    // then shows no more data.
                    if (mDataBeans.size() < 10) {
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else {
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                    // Rolls back the raised page. For example, if page 3 comes back empty, page
                    // returns to 2, so the next load-more asks for 3 again.
                    page--;
                }
            }

        }
        hideProgress();
    }

    @Override
    public void recruittoresumeSuccess(BaseBean model) {
        showToast("投递成功");
        hideProgress();
    }

}
