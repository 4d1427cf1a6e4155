/*
 * Shows the accounts the current user follows as a paged list and sends a follow request when a
 * row's button is tapped. initView reads the saved user id and builds the presenter, adapter and
 * refresh listeners, initData loads page 1, and getlooklistSuccess replaces or appends rows
 * according to the shared page field. It then pushes the row count to the host GzOrFsActivity.
 * Each row's type, "1" or "2", selects whether user_id or user_id2 is the target of the request.
 * After a successful request, guanzhuSuccess posts an EventGzrBean, lowers the follow count by one
 * and updates the row, while any EventFsrBean reloads page 1.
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
import com.zalnonex.huaifuwang.adapter.GuanzhuAdapter;
import com.zalnonex.huaifuwang.base.BaseFragment;
import com.zalnonex.huaifuwang.bean.BaseBean;
import com.zalnonex.huaifuwang.bean.GuanzhuModel;
import com.zalnonex.huaifuwang.contract.GuanzhuContract;
import com.zalnonex.huaifuwang.event_bean.EventFsrBean;
import com.zalnonex.huaifuwang.event_bean.EventGzrBean;
import com.zalnonex.huaifuwang.presenter.GuanzhuPresenter;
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

public class GuanzhuFragment extends BaseFragment<GuanzhuContract.GuanzhuPresenter> implements GuanzhuContract.GuanzhuView<GuanzhuContract.GuanzhuPresenter> {
    private View mVTop;
    private SmartRefreshLayout mRefreshLayout;
    private RelativeLayout mRlQueShengYe;
    private RecyclerView mRvList;
    private TextView mTvZanwu;// 缺省页
    private ImageView mImgZanwu;// 缺省页

    /**
     * Rows are GuanzhuModel.DataBean items; the response's data field is itself the list, whereas
     * the fan list reads it through getList().
     */
    private GuanzhuAdapter mAdapter = null;
    private String mUserId = "";
    /**
     * 1-based page number shared by refresh, load-more and the reply handler, which appends
     * whenever it is above 1.
     */
    private int page = 1;
    /**
     * Index of the last tapped row, -1 before any tap; guanzhuSuccess reads the adapter at this
     * index.
     */
    private int position = -1;

    public static GuanzhuFragment newInstance() {
        return new GuanzhuFragment();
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

        prsenter = new GuanzhuPresenter(this);

        adapter();
        noDataRefresh();
        refresh();
    }

    @Override
    public void initData() {
        // No connectivity check here, because getData performs one for every caller.
        page = 1;
        getData(page + "");
    }

    @Override
    public void initListener() {

    }

    private void noDataRefresh() {
        mRlQueShengYe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads only when Utils.isFastClick() returns true, which gates repeated taps on
                // the empty view.
                if (Utils.isFastClick()) {
                    page = 1;
                    getData(page + "");
                }
            }
        });
    }


    private void refresh() {
        mRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);//没有更多的时候，是否要跟随滑动。
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // getData checks connectivity again, so this check only decides whether page is
                // reset and a toast shown.
                if (!NetUtils.iConnected(getTargetActivity())) {
                    showToast("网络链接失败，请检查网络!");
                } else {
                    page = 1;
                    getData(page + "");
                }
                // The header closes after 500 ms whether or not a request went out.
                refreshLayout.finishRefresh(500);
            }
        });

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (!NetUtils.iConnected(getTargetActivity())) {
                    showToast("网络链接失败，请检查网络!");
                } else {
                    // Advanced before the request so the reply is appended; an empty reply steps
                    // it back again.
                    page++;
                    getData(page + "");
                }
                refreshLayout.finishLoadMore(500);
            }
        });
    }

    private void adapter() {
        mRvList.setLayoutManager(new LinearLayoutManager(getTargetActivity()));
        mAdapter = new GuanzhuAdapter(getTargetActivity(), new GuanzhuAdapter.OnItemClickListener() {
            @Override
            public void itemClick(int pos, GuanzhuModel.DataBean bean) {
                position = pos;
                String followUserId = "";
                String type = "";
                // Type "1" targets user_id and type "2" targets user_id2; any other type leaves
                // both the target and the type empty, and the request is still sent with those
                // empty strings.
                if (bean.getType().equals("1")) {
                    followUserId = StringUtil.checkStringBlank(bean.getUser_id());
                    type = "1";
                } else if (bean.getType().equals("2")) {
                    followUserId = StringUtil.checkStringBlank(bean.getUser_id2());
                    type = "2";
                }

                if (!NetUtils.iConnected(getTargetActivity())) {
                    showToast("网络链接失败，请检查网络!");
                } else {
                    // Reads user_id from preferences again rather than using mUserId.
                    prsenter.guanzhu(SharePreferencesUtil.getString(getTargetActivity(), "user_id"), followUserId, type);
                }
            }
        });
        mRvList.setAdapter(mAdapter);
    }

    private void getData(String page) {
        // Every load passes through this check, so when offline, loads from refresh, load-more,
        // the empty view and events only show a toast.
        if (!NetUtils.iConnected(getTargetActivity())) {
            showToast("网络链接失败，请检查网络!");
        } else {
            prsenter.getlooklist(mUserId, page);
        }
    }

    @Override
    public void resumeData() {

    }

    @Override
    public void getlooklistSuccess(GuanzhuModel model) {
        // A reply without data leaves the rows, the empty view and the footer untouched.
        if (model.getData() != null) {
            if (page == 1) {
                mAdapter.newData(model.getData());
                mRefreshLayout.finishRefresh();
                if (model.getData().size() == 0) {
                    mRlQueShengYe.setVisibility(View.VISIBLE);
                    mRefreshLayout.resetNoMoreData();
                } else {
                    mRlQueShengYe.setVisibility(View.GONE);
                    // Ten rows count as a full page and re-enable further loads; fewer keep the
                    // footer's previous state.
                    if (model.getData().size() >= 10) {
                        mRefreshLayout.setNoMoreData(false);
                    }
                }
            } else if (model.getData().size() > 0) {  // 加载
                mAdapter.addData(model.getData());
                mRefreshLayout.finishLoadMore();
                // A short page, such as 4 rows, ends paging so load-more stops being offered.
                if (model.getData().size() < 10) {
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                }
            } else {
                mRefreshLayout.finishLoadMoreWithNoMoreData();
                // Steps back so the same page is asked for again: an empty page 2 returns page to
                // 1, and the next pull requests 2.
                page--;
            }

            // 设置关注的数量
            if (mAdapter.getData().size() != 0) {
                ((GzOrFsActivity) getActivity()).setGzNumRefresh(mAdapter.getData().size());
            }
        }
    }


    @Override
    public boolean setEventBusRegister() {
        // Requests EventBus registration, which the @Subscribe handler at the end of the class
        // needs in order to receive EventFsrBean posts.
        return true;
    }

    @Override
    public void guanzhuSuccess(BaseBean centerModel) {
        String userId;
        String type = "";
        // Repeats the click handler's type switch on the row at position, which must still be the
        // tapped row; an unknown type yields an empty user id and type.
        if (mAdapter.getData().get(position).getType().equals("1")) {
            userId = mAdapter.getData().get(position).getUser_id();
            type = "1";
        } else if (mAdapter.getData().get(position).getType().equals("2")) {
            userId = mAdapter.getData().get(position).getUser_id2();
            type = "2";
        } else {
            userId = "";
        }

        // The event always carries isGz "1", which FensiFragment treats as non-blank and answers
        // by reloading its first page; the follow count is then always lowered by one.
        EventGzrBean eventGzrBean = new EventGzrBean();
        eventGzrBean.setUser_id(userId); // user_id
        eventGzrBean.setType(type);      // 关注类型
        eventGzrBean.setIsGz("1");
        EventBus.getDefault().post(eventGzrBean);

        ((GzOrFsActivity) getActivity()).setGzNum(-1);

        // Runs after the event and the count update, which both read this row first.
        mAdapter.changeState(position);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventFsrBean event) {
        // Any non-null EventFsrBean, whatever its isGz value, reloads page 1 on the main thread,
        // so a follow-back made in the fan list shows up here.
        if (event != null) {
            page = 1;
            getData(page + "");
        }
    }
}
