/*
 * Shows one service category as a paged list with pull-to-refresh and pull-to-load-more. The
 * category id and name arrive as arguments, the presenter is asked for one page at a time, and
 * getFuwuListSuccess either replaces the adapter's rows for page 1 or appends them for later
 * pages, while driving the refresh layout's header, footer and no-more-data state. The page field
 * is the shared cursor: each load path sets or advances it before its request, and the response
 * handler reads it to choose between replacing and appending. Tapping a row opens its detail
 * screen with the category name.
 */
package com.zalnonex.huaifuwang.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnonex.huaifuwang.R;
import com.zalnonex.huaifuwang.activity.SameCityServiceinfoActivity;
import com.zalnonex.huaifuwang.adapter.SameCityServiceAdapter;
import com.zalnonex.huaifuwang.base.BaseFragment;
import com.zalnonex.huaifuwang.bean.SameCityServiceModel;
import com.zalnonex.huaifuwang.contract.SameCityServiceFragmentContract;
import com.zalnonex.huaifuwang.presenter.SameCityServiceFragmentPresenter;
import com.zalnonex.huaifuwang.utils.NetUtils;
import com.zalnonex.huaifuwang.utils.StringUtil;
import com.zalnonex.huaifuwang.utils.Utils;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class SameCityServiceFragment extends BaseFragment<SameCityServiceFragmentContract.SameCityServiceFragmentPresenter> implements SameCityServiceFragmentContract.SameCityServiceFragmentView<SameCityServiceFragmentContract.SameCityServiceFragmentPresenter> {

    /**
     * Argument keys shared by newInstance and getIntents.
     */
    private static String FUWU_ID = "FUWU_ID";
    private static String FUWU_FENLEI_NAME = "FUWU_FENLEI_NAME";

    private View mVTop;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRvList;
    private RelativeLayout mRlQueShengYe;
    private SameCityServiceAdapter sameCityServiceAdapter;

    /**
     * page is the number of the page last requested, starting at 1; position is the index of the
     * row last tapped.
     */
    private int page = 1, position = -1;
    /**
     * pageSize is sent as a string; the response handler compares counts against the same 10 to
     * judge whether more pages may follow.
     */
    private String mFuwuId = "", mFuwuFenleiName = "", pageSize = "10";
    List<SameCityServiceModel.DataBean> mDataBeans = new ArrayList<>();

    /**
     * Stores the category in the arguments bundle so that it survives fragment recreation;
     * getIntents reads it back.
     */
    public static SameCityServiceFragment newInstance(String fuwuId, String fuwuFenleiName) {
        SameCityServiceFragment fragment = new SameCityServiceFragment();
        Bundle args = new Bundle();
        args.putString(FUWU_ID, fuwuId);
        args.putString(FUWU_FENLEI_NAME, fuwuFenleiName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.rx_list;
    }

    @Override
    public void initView(View view) {
        mVTop = view.findViewById(R.id.v_top);
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        mRvList = view.findViewById(R.id.rv_list);
        mRlQueShengYe = view.findViewById(R.id.rl_que_sheng_ye);

        prsenter = new SameCityServiceFragmentPresenter(this);
    }

    @Override
    public void initData() {
        // Arguments are read first because the first request and the adapter's click handler use
        // the category id and name.
        getIntents();
        adapter();
        getDatas();
    }

    private void adapter() {
        mRvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        sameCityServiceAdapter = new SameCityServiceAdapter(this, new SameCityServiceAdapter.OnItemListener() {
            @Override
            public void onDetailClick(int myposition, SameCityServiceModel.DataBean dataBean) {
                position = myposition;
                SameCityServiceinfoActivity.startActivity(getActivity(), dataBean.getFwmsg_id(),
                        StringUtil.checkStringBlank(mFuwuFenleiName));
            }
        });
        mRvList.setAdapter(sameCityServiceAdapter);
    }

    private void getDatas() {
        // The empty-page tap handler and the refresh listeners are set up even when offline, so
        // the user can retry once a connection returns.
        noDataRefresh();
        if (!NetUtils.iConnected(getTargetActivity())) {
            showToast("网络链接失败，请检查网络!");
        } else {
            page = 1;
            getShykflListData(page);
        }
        refresh();
    }

    @Override
    public void initListener() {

    }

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
        // The parameter shadows the page field; every caller passes the field, so the response
        // handler sees the same number. The last argument is sent empty.
        prsenter.getFuwuList(page + "", pageSize, mFuwuId, "");
    }

    private void refresh() {
        mRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        // With this off, a list shorter than the screen cannot trigger load-more, so page 2 is
        // requested only once page 1 fills the view.
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(getTargetActivity()));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(getTargetActivity()));
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (!NetUtils.iConnected(getTargetActivity())) {
                    showToast("网络链接失败，请检查网络!");
                } else {
                    page = 1;
                    getShykflListData(page);
                }
                // Closes the header 500 ms after the request is sent, whether or not a response
                // has arrived; getFuwuListSuccess also finishes it for page 1.
                refreshLayout.finishRefresh(500);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (!NetUtils.iConnected(getTargetActivity())) {
                    showToast("网络链接失败，请检查网络!");
                } else {
                    // Advanced before the request is sent; getFuwuListSuccess steps it back if
                    // that page comes back empty.
                    page++;
                    getShykflListData(page);
                }
                refreshLayout.finishLoadMore(500);
            }
        });
    }


    private void getIntents() {
        if (getArguments() != null) {
            mFuwuId = getArguments().getString(FUWU_ID);
            mFuwuFenleiName = getArguments().getString(FUWU_FENLEI_NAME);
        }
    }

    @Override
    public void getFuwuListSuccess(SameCityServiceModel bean) {
        // A response with no data changes nothing, and page keeps its value.
        if (bean.getData() != null) {
            // Holds only the latest page, not the whole list; the adapter keeps its own copy of
            // every row.
            mDataBeans = bean.getData();
            if (page == 1) {
                sameCityServiceAdapter.newsItems(mDataBeans);
                mRefreshLayout.finishRefresh();
                if (mDataBeans.size() == 0) {
                    mRlQueShengYe.setVisibility(View.VISIBLE);
                    // Clears a no-more-data state left over from earlier pages so that load-more
                    // can work again later.
                    mRefreshLayout.resetNoMoreData();
                } else {
                    mRlQueShengYe.setVisibility(View.GONE);
                    // A full page of 10 may have more after it; a shorter first page leaves the
                    // footer state as it was.
                    if (mDataBeans.size() >= 10) {
                        mRefreshLayout.setNoMoreData(false);
                    }
                }
            } else {
                if (mDataBeans.size() > 0) {
                    sameCityServiceAdapter.addItems(mDataBeans);
                    mRefreshLayout.finishLoadMore();
                    // Example: page 3 returns 4 rows, so they are appended and then the footer
                    // shows that there is no more data.
                    if (mDataBeans.size() < 10) {
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else {
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                    // Example: page 3 returns nothing, so page goes back to 2 and the next
                    // load-more asks for page 3 again.
                    page--;
                }
            }
        }
    }
}
