/*
 * Shows the current user's fans as a paged list and lets a row be followed back. initView reads
 * the saved user id, creates the presenter, and wires the adapter, the empty-view tap and the
 * refresh and load-more listeners; initData then asks for page 1. Every load goes through getData
 * to the presenter, and the reply arrives in getlookuserlistSuccess. That method replaces or
 * appends rows based on the shared page field and reports the row count to the host
 * GzOrFsActivity. A follow tap records the row index in position, which guanzhuSuccess later uses
 * to post an EventFsrBean and adjust the follow count, while an incoming EventGzrBean reloads page
 * 1.
 */
package com.zalnonex.huaifuwang.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnonex.huaifuwang.R;
import com.zalnonex.huaifuwang.activity.GzOrFsActivity;
import com.zalnonex.huaifuwang.adapter.FensiAdapter;
import com.zalnonex.huaifuwang.base.BaseFragment;
import com.zalnonex.huaifuwang.bean.BaseBean;
import com.zalnonex.huaifuwang.bean.FensiModel;
import com.zalnonex.huaifuwang.contract.FensiContract;
import com.zalnonex.huaifuwang.event_bean.EventFsrBean;
import com.zalnonex.huaifuwang.event_bean.EventGzrBean;
import com.zalnonex.huaifuwang.presenter.FensiPresenter;
import com.zalnonex.huaifuwang.utils.NetUtils;
import com.zalnonex.huaifuwang.utils.SharePreferencesUtil;
import com.zalnonex.huaifuwang.utils.StringUtil;
import com.zalnonex.huaifuwang.utils.Utils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FensiFragment extends BaseFragment<FensiContract.FensiPresenter> implements FensiContract.FensiView<FensiContract.FensiPresenter> {
    private View mVTop;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRvList;
    private RelativeLayout mRlQueShengYe;
    private TextView mTvZanwu;// 缺省页
    private ImageView mImgZanwu;// 缺省页

    /**
     * Holds every row loaded so far across pages, and its size is what the host activity is given
     * as the fan count.
     */
    private FensiAdapter mAdapter = null;
    /**
     * Read once in initView, so list loads keep using the id saved at that moment; follow requests
     * read the preference again instead.
     */
    private String mUserId = "";
    /**
     * 1-based page number shared by refresh, load-more and the success callback;
     * getlookuserlistSuccess uses it to choose between replacing and appending, so it must be set
     * before each request.
     */
    private int page = 1;
    /**
     * Index of the row whose follow button was last tapped; it stays -1 until the first tap, and
     * guanzhuSuccess indexes the adapter with it.
     */
    private int position = -1;

    public static FensiFragment newInstance() {
        return new FensiFragment();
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
        mTvZanwu = view.findViewById(R.id.tv_zanwu);
        mImgZanwu = view.findViewById(R.id.img_zanwu);

        mUserId = SharePreferencesUtil.getString(getTargetActivity(), "user_id");

        mRefreshLayout.setBackgroundColor(ContextCompat.getColor(getTargetActivity(), R.color.cl_FFFFFF));

        // The presenter must exist before initData or any listener reaches getData or guanzhu, so
        // it is created before the helpers below wire those listeners.
        prsenter = new FensiPresenter(this);

        adapter();
        noDataRefresh();
        refresh();
    }

    @Override
    public void initData() {
        if (!NetUtils.iConnected(getTargetActivity())) {
            showToast("网络链接失败，请检查网络!");
        } else {
            page = 1;
            getData(page + "");
        }
    }

    @Override
    public void initListener() {

    }

    private void noDataRefresh() {
        mRlQueShengYe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reload runs only when Utils.isFastClick() returns true, which gates repeated
                // taps on the empty view.
                if (Utils.isFastClick()) {
                    if (!NetUtils.iConnected(getTargetActivity())) {
                        showToast("网络链接失败，请检查网络!");
                    } else {
                        page = 1;
                        getData(page + "");
                    }
                }
            }
        });
    }

    private void refresh() {
        mRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);//没有更多的时候，是否要跟随滑动。
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (!NetUtils.iConnected(getTargetActivity())) {
                    showToast("网络链接失败，请检查网络!");
                } else {
                    page = 1;
                    getData(page + "");
                }
                // Called whether or not a request was sent, so the header closes after 500 ms even
                // offline; a successful page-1 reply also calls finishRefresh() itself.
                refreshLayout.finishRefresh(500);
            }
        });

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (!NetUtils.iConnected(getTargetActivity())) {
                    showToast("网络链接失败，请检查网络!");
                } else {
                    // Advanced before the request so the reply handler sees a page above 1 and
                    // appends; an empty reply later steps it back.
                    page++;
                    getData(page + "");
                }
                refreshLayout.finishLoadMore(500);
            }
        });
    }

    private void adapter() {
        mRvList.setLayoutManager(new LinearLayoutManager(getTargetActivity()));
        mAdapter = new FensiAdapter(getTargetActivity(), new FensiAdapter.OnItemClickListener() {
            @Override
            public void itemClick(int pos, FensiModel.DataBean.ListBean bean) {
                position = pos;
                if (!NetUtils.iConnected(getTargetActivity())) {
                    showToast("网络链接失败，请检查网络!");
                } else {
                    // The user id is read from preferences again rather than taken from mUserId,
                    // and the third argument is always "1" in this list.
                    prsenter.guanzhu(SharePreferencesUtil.getString(getTargetActivity(), "user_id"), StringUtil.checkStringBlank(bean.getUser_id()), "1");
                }
            }
        });
        mRvList.setAdapter(mAdapter);
    }

    private void getData(String page) {
        prsenter.getlookuserlist(mUserId, page);
    }

    @Override
    public void resumeData() {

    }

    @Override
    public void getlookuserlistSuccess(FensiModel fensiModel) {
        // A reply without data changes nothing: the rows, the empty view and the footer state all
        // stay as they were.
        if (fensiModel.getData() != null) {
            if (page == 1) {
                mAdapter.newData(fensiModel.getData().getList());
                mRefreshLayout.finishRefresh();
                if (fensiModel.getData().getList().size() == 0) {
                    mRlQueShengYe.setVisibility(View.VISIBLE);
                    mRefreshLayout.resetNoMoreData();
                } else {
                    mRlQueShengYe.setVisibility(View.GONE);
                    // Ten rows count as a full page: with 10 or more the footer is re-enabled for
                    // further loads, and with fewer it keeps its previous state.
                    if (fensiModel.getData().getList().size() >= 10) {
                        mRefreshLayout.setNoMoreData(false);
                    }
                }
            } else if (fensiModel.getData().getList().size() > 0) {  // 加载
                mAdapter.addData(fensiModel.getData().getList());
                mRefreshLayout.finishLoadMore();
                // A short appended page, for example 7 rows, marks the end of the list so no
                // further load-more is offered.
                if (fensiModel.getData().getList().size() < 10) {
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                }
            } else {
                mRefreshLayout.finishLoadMoreWithNoMoreData();
                // Steps back so the next load-more asks for the same page again: after page 3
                // comes back empty, page returns to 2 and the next pull requests 3.
                page--;
            }

            // 设置粉丝的数量
            if (mAdapter.getData().size() != 0) {
                ((GzOrFsActivity) getActivity()).setFsNumRefresh(mAdapter.getData().size());
            }
        }
    }

    @Override
    public boolean setEventBusRegister() {
        // The @Subscribe handler below only receives events while the fragment is registered with
        // EventBus, and this flag requests that registration.
        return true;
    }

    @Override
    public void guanzhuSuccess(BaseBean centerModel) {
        // 取点击项的数据，通知关注页并更新关注数
        String userId = mAdapter.getData().get(position).getUser_id();
        String isGz = StringUtil.checkStringBlank(mAdapter.getData().get(position).getLook_id2());   // 为空表示尚未回关

        // The event carries the row's user id, type "1" and the isGz value; GuanzhuFragment
        // reloads its first page on any non-null EventFsrBean.
        EventFsrBean eventFsrBean = new EventFsrBean();
        eventFsrBean.setUser_id(userId);
        eventFsrBean.setType("1");
        eventFsrBean.setIsGz(isGz);
        EventBus.getDefault().post(eventFsrBean);

        // A blank isGz adds 1 to the host's follow count and any other value subtracts 1; the host
        // must be a GzOrFsActivity or the cast fails.
        if (StringUtil.isBlank(isGz)) {
            ((GzOrFsActivity) getActivity()).setGzNum(1);
        } else {
            ((GzOrFsActivity) getActivity()).setGzNum(-1);
        }

        // Runs last, after the event and the count update have both read this row.
        mAdapter.changeState(position);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventGzrBean event) {
        // Delivered on the main thread, it reloads page 1 only when the event's trimmed isGz is
        // not blank. GuanzhuFragment posts these with isGz set to "1", so every successful request
        // there triggers a reload here.
        if (event != null && !StringUtil.isBlank(StringUtil.checkStringBlank(event.getIsGz().trim()))) {
            page = 1;
            getData(page + "");
        }
    }
}
