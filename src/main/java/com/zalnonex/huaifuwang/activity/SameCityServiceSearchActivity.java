/*
 * Searches a paged list of same-city services filtered by a type id and keywords, and shows the
 * results in a pull-to-refresh list. The launcher passes the type id, type name, keywords and type
 * list through the intent. initData reads them, wires the keyboard search action and the adapter,
 * then loads page 1 through the presenter. The presenter's callback getFuwuListSuccess reads the
 * shared page counter to decide whether to replace or append rows and when to mark that no more
 * data remains. Pull-down resets page to 1, pull-up increments it, and an empty later page steps
 * it back.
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
import com.zalnonex.huaifuwang.adapter.SameCityServiceAdapter;
import com.zalnonex.huaifuwang.base.BaseActivity;
import com.zalnonex.huaifuwang.bean.SameCityServiceModel;
import com.zalnonex.huaifuwang.bean.SameCityServiceTabTitleModel;
import com.zalnonex.huaifuwang.contract.SameCityServiceFragmentContract;
import com.zalnonex.huaifuwang.presenter.SameCityServiceFragmentPresenter;
import com.zalnonex.huaifuwang.utils.NetUtils;
import com.zalnonex.huaifuwang.utils.SharePreferencesUtil;
import com.zalnonex.huaifuwang.utils.StringUtil;
import com.zalnonex.huaifuwang.utils.Utils;
import com.zalnonex.huaifuwang.view.ClearEditText;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能：同城服务搜索列表页面
 */
public class SameCityServiceSearchActivity extends BaseActivity<SameCityServiceFragmentContract.SameCityServiceFragmentPresenter> implements SameCityServiceFragmentContract.SameCityServiceFragmentView<SameCityServiceFragmentContract.SameCityServiceFragmentPresenter> {
    /**
     * 筛选条件
     */
    private String mTypeId = "";
    /**
     * Sent as the keyword filter with every list request, and replaced by the text submitted in
     * the search box.
     */
    private String mKeyWords = "";
    private String mTypeName = "";
    private ConstraintLayout mClDialog;
    /**
     * Intent extra keys written by start and read back in getIntents. The value of FW_TYPE_NAME is
     * "TYPE_NAME", so both sides must use these constants rather than literal strings.
     */
    private static String FW_TYPE_ID = "FW_TYPE_ID";
    private static String FW_TYPE_NAME = "TYPE_NAME";
    private static String FW_KEY_WORDS = "FW_KEY_WORDS";
    private static String TYPE_LIST = "TYPE_LIST";
    /**
     * 页码
     */
    private String pageSize = "10";
    /**
     * Shared by search, refresh, load-more and the callback. The callback reads it to tell a first
     * page from an appended one, so it must not change between a request and its response.
     */
    private int page = 1;

    /**
     * Records the adapter position of the last item opened for detail.
     */
    private int position = -1;
    private RecyclerView mRvGrid;
    private LinearLayout mLl1;
    private TextView mTvTypeName;
    private ClearEditText mEtSearchHome;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRvList;
    private RelativeLayout mRlQueShengYe;
    private TextView mTvZanwu;
    private ImageView mImgZanwu;
    private List<SameCityServiceTabTitleModel.DataBean> mTypeList = new ArrayList<>();
    private SameCityServiceAdapter sameCityServiceAdapter;
    /**
     * Search history, loaded from the preference key "lishi" and written back whole after a new
     * keyword is appended.
     */
    private List<Object> mList_lishi = new ArrayList<>();
    /**
     * Holds only the most recently returned page, not the accumulated list.
     */
    List<SameCityServiceModel.DataBean> mDataBeans = new ArrayList<>();

    /**
     * Starts with request code 1. The type list is cast to Serializable, so callers must pass a
     * serializable list such as an ArrayList, or the cast throws.
     */
    public static void start(Activity activity, String typeID, String typeNmae,
                             String keyWords, List<SameCityServiceTabTitleModel.DataBean> typeList) {
        Intent intent = new Intent(activity, SameCityServiceSearchActivity.class);
        intent.putExtra(FW_TYPE_ID, typeID);
        intent.putExtra(FW_TYPE_NAME, typeNmae);
        intent.putExtra(FW_KEY_WORDS, keyWords);
        intent.putExtra(TYPE_LIST, (Serializable) typeList);
        activity.startActivityForResult(intent, 1);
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
        mRvGrid= findViewById(R.id.rv_grid);
        // The presenter is created here so it exists before initData issues the first request.
        presenter = new SameCityServiceFragmentPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.search_fuwu_list;
    }

    @Override
    public void initData() {
        // getIntents runs before getDatas so the first request already uses the passed type id and
        // keywords.
        getIntents();
        search();
        adapter();
        getDatas();
    }

    private void search() {
        mEtSearchHome.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The work runs only when a KeyEvent accompanies the action; a call with a null
                // event does nothing.
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (event != null) {
                        Utils.HideKeyboard(mEtSearchHome);
                        if (v.length() == 0) {
                            showToast("输入不能为空");
                            return false;
                        }
                        // History is reloaded from preferences before adding, so the list mirrors
                        // the stored string.
                        String lishi = SharePreferencesUtil.getString(getTargetActivity(), "lishi");
                        if (!StringUtil.isBlank(lishi)) {
                            mList_lishi = StringUtil.StringToList(lishi);
                        }
                        mKeyWords = v.length() == 0 ? "" : v.getText().toString();
                        // Duplicates are skipped: searching "a" twice stores it once.
                        if (!mList_lishi.contains(mKeyWords)) {// 不存在，就添加到搜索历史
                            mList_lishi.add(mKeyWords);
                            SharePreferencesUtil.putString(getTargetActivity(), "lishi", StringUtil.ListToString(mList_lishi));
                        }
                        // A new keyword restarts at page 1 so the callback replaces the list
                        // instead of appending.
                        page = 1;
                        presenter.getFuwuList(page + "", pageSize, mTypeId, mKeyWords);
                    }
                }
                return false;
            }
        });
    }

    private void getIntents() {
        if (getIntent() != null) {
            // getStringExtra returns null for a missing extra, so the field then holds null rather
            // than its empty default.
            mTypeId = getIntent().getStringExtra(FW_TYPE_ID);
            mKeyWords = getIntent().getStringExtra(FW_KEY_WORDS);
            mTypeName = getIntent().getStringExtra(FW_TYPE_NAME);
            mTypeList =  (List<SameCityServiceTabTitleModel.DataBean>) getIntent().getSerializableExtra(TYPE_LIST);
            mTvTypeName.setText(mTypeName);
            mEtSearchHome.setText(mKeyWords);
        }
    }

    private void adapter() {
        mRvList.setLayoutManager(new LinearLayoutManager(getTargetActivity()));
        sameCityServiceAdapter = new SameCityServiceAdapter(this, new SameCityServiceAdapter.OnItemListener() {
            @Override
            public void onDetailClick(int itemPosition, SameCityServiceModel.DataBean dataBean) {
                position = itemPosition;
                SameCityServiceinfoActivity.startActivity(getTargetActivity(),
                        dataBean.getFwmsg_id(), "");
            }


        });
        mRvList.setAdapter(sameCityServiceAdapter);
    }

    private void getDatas() {
        // Installs tap-to-retry on the empty-state layout before any data loads.
        noDataRefresh();
        if (!NetUtils.iConnected(getTargetActivity())) {
            showToast("网络链接失败，请检查网络!");
        } else { // 联网加载数据
            showProgress();
            page = 1;
            getShykflListData(page);
        }
        // The refresh and load-more listeners are installed even when the first load was skipped
        // for lack of network.
        refresh();
    }

    private void noDataRefresh() {
        mRlQueShengYe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry proceeds only when Utils.isFastClick returns true.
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
        presenter.getFuwuList(page + "", pageSize, mTypeId, mKeyWords);
    }

    private void refresh() {
        mRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(getTargetActivity()));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(getTargetActivity()));
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (!NetUtils.iConnected(getTargetActivity())) {
                    showToast("网络链接失败，请检查网络!");
                } else {
                    page = 1;
                    getShykflListData(page);
                }
                // Ends the spinner after 500 ms whether or not the request has answered; the
                // callback also calls finishRefresh.
                refreshLayout.finishRefresh(500);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

                if (!NetUtils.iConnected(getTargetActivity())) {
                    showToast("网络链接失败，请检查网络!");
                } else {
                    // Incremented before the request; the callback steps it back if the page comes
                    // back empty.
                    page++;
                    getShykflListData(page);
                }
                refreshLayout.finishLoadMore(500);
            }
        });
    }

    @Override
    public void getFuwuListSuccess(SameCityServiceModel sameCityServiceModel) {
        // Null data leaves the list and page unchanged, but the progress indicator is still hidden
        // below.
        if (sameCityServiceModel.getData() != null) {
            mDataBeans = sameCityServiceModel.getData();
            if (page == 1) {
                sameCityServiceAdapter.newsItems(mDataBeans);
                mRefreshLayout.finishRefresh();
                // An empty first page shows the empty-state layout and clears any earlier
                // no-more-data state.
                if (mDataBeans.size() == 0) {
                    mRlQueShengYe.setVisibility(View.VISIBLE);
                    mRefreshLayout.resetNoMoreData();
                } else {
                    mRlQueShengYe.setVisibility(View.GONE);
                    // Only a full first page re-enables load-more: 10 rows with pageSize "10"
                    // does, while 7 rows leaves the footer state as it was.
                    if (mDataBeans.size()>=Integer.parseInt(pageSize)){
                        mRefreshLayout.setNoMoreData(false);
                    }
                }
            } else {
                if (mDataBeans.size() > 0) {
                    sameCityServiceAdapter.addItems(mDataBeans);
                    mRefreshLayout.finishLoadMore();
                    // A short page marks the end: 7 rows when 10 were asked means nothing follows.
                    if (mDataBeans.size() < Integer.parseInt(pageSize)) {
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else {
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                    // Undoes the increment from onLoadMore. If page 3 returns empty, page falls
                    // back to 2, and the next pull asks for page 3 again.
                    page--;
                }
            }
        }
        hideProgress();
    }

    public void cancelClick(View v){
        // Returns result code 3 to the activity that called start before closing.
        setResult(3);
        closeActivity();
    }
    public void selTypeClick(View v){
        // Shows the type-selection overlay; disDialogClick hides it again.
        mClDialog.setVisibility(View.VISIBLE);
    }
    public void disDialogClick(View v){
        mClDialog.setVisibility(View.GONE);
    }

}
