/*
 * Shows another user's homepage: a header with avatar, follow and fan counts, nickname, phone and
 * post count, then a paged list of that user's posts. The viewer's stored id and the target id
 * from the launching Intent are sent through MainMyPresenter, and each response arrives in
 * getzhuyeSuccess, which rewrites the header and fills or extends the list. Paging only goes
 * forward, through the load-more footer, with page shared between the listener and the callback.
 * The follow button toggles through hfwdolookuser, and the shared dataBean keeps the button in
 * step with results from here and with EventPersondongtaiBean events from other screens.
 */
package com.zalnonex.huaifuwang.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnonex.huaifuwang.R;
import com.zalnonex.huaifuwang.adapter.PersonalHomepageAdapter;
import com.zalnonex.huaifuwang.base.BaseTitleActivity;
import com.zalnonex.huaifuwang.bean.BaseBean;
import com.zalnonex.huaifuwang.bean.HomePageInfoModel;
import com.zalnonex.huaifuwang.contract.MainMyContract;
import com.zalnonex.huaifuwang.event_bean.EventPersondongtaiBean;
import com.zalnonex.huaifuwang.event_bean.EventPersonzyBean;
import com.zalnonex.huaifuwang.presenter.MainMyPresenter;
import com.zalnonex.huaifuwang.utils.GlideUtils;
import com.zalnonex.huaifuwang.utils.NetUtils;
import com.zalnonex.huaifuwang.utils.SharePreferencesUtil;
import com.zalnonex.huaifuwang.utils.StringUtil;
import com.zalnonex.huaifuwang.view.TikTokDongtaiActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户主页
 */
public class PersonalHomepageActivity extends BaseTitleActivity<MainMyContract.MainMyPresenter> implements MainMyContract.MainMyView<MainMyContract.MainMyPresenter> {


    private CircleImageView mCivHeadP;//头像
    private TextView mTvNumGuanzhuP;//关注
    private TextView mTvNumFensiP;//粉丝
    private TextView mTvNumZanP;
    private TextView mTvNameP;//昵称
    private TextView mTvIsguanzhuP;//是否关注
    private TextView mTvTelP;//手机号
    private TextView mTvJianjieP;//简介
    private TextView mTvNumFabuP;//发布几条
    private RecyclerView mRvFabuP;//列表

    /**
     * Intent extra key written by startInstance and read back in initData.
     */
    private static String TO_USER_ID = "TO_USER_ID";//被关注人id
    private SmartRefreshLayout mRefresh;
    /**
     * Shown over the avatar only when the user has no avatar, holding the last two characters of
     * the nickname.
     */
    private TextView mTvHeadNameP;
    /**
     * One-based page of the post list; onLoadMore advances it before requesting, and
     * getzhuyeSuccess steps it back after an empty page.
     */
    private int page = 1;
    private PersonalHomepageAdapter personalHomepageAdapter;
    /**
     * Stays empty when the Intent carries no target id.
     */
    private String mToUserId = "";//被关注人id
    /**
     * Falls back to "0" when no user id is stored, so requests and the self-check below always get
     * a value.
     */
    private String mUserId = "0";

    /**
     * Callers should open this screen through this method so the target id lands under TO_USER_ID.
     */
    public static void startInstance(Activity activity, String to_use_id) {
        Intent intent = new Intent(activity, PersonalHomepageActivity.class);
        intent.putExtra(TO_USER_ID, to_use_id);
        activity.startActivity(intent);
    }

    /**
     * The presenter is created here; getList and the follow click both call it.
     */
    @Override
    public void initView() {


        mRefresh = findViewById(R.id.refresh);
        mCivHeadP = findViewById(R.id.civ_head_p);
        mTvNumGuanzhuP = findViewById(R.id.tv_num_guanzhu_p);
        mTvNumFensiP = findViewById(R.id.tv_num_fensi_p);
        mTvNumZanP = findViewById(R.id.tv_num_zan_p);
        mTvNameP = findViewById(R.id.tv_name_p);
        mTvIsguanzhuP = findViewById(R.id.tv_isguanzhu_p);
        mTvTelP = findViewById(R.id.tv_tel_p);
        mTvJianjieP = findViewById(R.id.tv_jianjie_p);
        mTvNumFabuP = findViewById(R.id.tv_num_fabu_p);
        mRvFabuP = findViewById(R.id.rv_fabu_p);
        mTvHeadNameP = findViewById(R.id.tv_head_name_p);
        mV1 = findViewById(R.id.v1);

        setStatusBar("#21adfd", true);
        presenter = new MainMyPresenter(this);
    }

    @Override
    public void initData() {

        title();
        if (getIntent().getStringExtra(TO_USER_ID) != null) {
            mToUserId = getIntent().getStringExtra(TO_USER_ID);
        }

        // The stored id is read twice, once to test it and once to use it. Example: with no login
        // saved, mUserId becomes "0" and will not equal a real target id, so the follow button
        // stays visible.
        mUserId = StringUtil.isBlank(SharePreferencesUtil.getString(getTargetActivity(), "user_id")) ? "0" : SharePreferencesUtil.getString(getTargetActivity(), "user_id");

        //判断是否是自己
        if (mUserId.equals(mToUserId)) {
            // The follow button is hidden on one's own page.
            mTvIsguanzhuP.setVisibility(View.GONE);
        } else {
            mTvIsguanzhuP.setVisibility(View.VISIBLE);
        }

        // The adapter is set up before the first request so the callback has a list to fill, and
        // page is reset to 1 so that response goes through the replace branch.
        adapter();
        page = 1;
        getList(page);
        refresh();

        mTvIsguanzhuP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Offline, a toast is shown and no follow request is sent.
                if (!NetUtils.iConnected(getTargetActivity())) {
                    showToast("网络链接失败，请检查网络!");
                } else if (dataBean != null) {
                    // The follow state comes from the loaded page, so nothing is sent before it
                    // has loaded.
                    presenter.hfwdolookuser(mUserId, mToUserId, "1");
                }
            }
        });
    }

    private void title() {
        setLeft();
    }

    /**
     * Rows are tapped through to the video screen. Each tap combines the row's video, cover and
     * title with the page owner's avatar, nickname and follow state from dataBean.
     */
    private void adapter() {
        mRvFabuP.setLayoutManager(new LinearLayoutManager(getTargetActivity()));
        personalHomepageAdapter = new PersonalHomepageAdapter(this, new PersonalHomepageAdapter.OnItemListener() {
            @Override
            public void onDetailClick(int i, HomePageInfoModel.DataBean.ListBean bean) {
                // Rows reach the adapter only in getzhuyeSuccess, after dataBean has been set, so
                // dataBean is loaded by the time a row is tapped.
                TikTokDongtaiActivity.startActivty(getTargetActivity(),
                        StringUtil.checkStringBlank(bean.getVideo()), StringUtil.checkStringBlank(bean.getCoverimg()),
                        "http://img.example/" + StringUtil.checkStringBlank(dataBean.getAvatar()), StringUtil.checkStringBlank(dataBean.getNick_name()),
                        StringUtil.checkStringBlank(bean.getTitle()), StringUtil.checkStringBlank(dataBean.getLook_id()), StringUtil.checkStringBlank(mToUserId));

            }
        });
        mRvFabuP.setAdapter(personalHomepageAdapter);
    }


    /**
     * Offline, this only shows a toast, so no callback follows and the list is left as it is.
     */
    private void getList(int page) {
        if (!NetUtils.iConnected(getTargetActivity())) {
            showToast("网络链接失败，请检查网络!");
        } else {
            presenter.getzhuye("" + mUserId, "" + mToUserId, "" + page);
        }
    }

    /**
     * Pull-to-refresh is switched off, and only the load-more footer drives paging.
     */
    private void refresh() {
        mRefresh.setEnableRefresh(false);
        mRefresh.setEnableFooterFollowWhenNoMoreData(true);
        mRefresh.setEnableAutoLoadMore(true);//开启自动加载功能（非必须）
        mRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // page is advanced before the request, so getzhuyeSuccess sees the page that was
                // asked for. Offline, getList sends nothing, so page stays.
                if (NetUtils.iConnected(getTargetActivity())) {
                    page++;
                }
                getList(page);
                // The footer is closed after 500 ms whether or not a response has come.
                // getzhuyeSuccess also finishes it.
                refreshLayout.finishLoadMore(500);
            }
        });
    }

    /**
     * Header data from the latest response, null until the first one. The follow click, row taps
     * and both follow handlers read it.
     */
    HomePageInfoModel.DataBean dataBean;
    /**
     * Items from the latest page only, not the whole list.
     */
    List<HomePageInfoModel.DataBean.ListBean> listBean;

    /**
     * Each response carries the user's header data along with one page of posts, so the header is
     * rewritten on every page, not just the first.
     */
    @Override
    public void getzhuyeSuccess(HomePageInfoModel bean) {
        if (bean.getData() != null) {
            dataBean = bean.getData();

            listBean = dataBean.getList();

            String Avatar = StringUtil.checkStringBlank(dataBean.getAvatar());
            String name = StringUtil.checkStringBlank(dataBean.getNick_name());
            String avatarUrl = "";
            if (StringUtil.isBlank(dataBean.getAvatar())) {
                //无头像时显示昵称后两个字
                String headName = name;
                // Example: nickname "Alice" has length 5, so substring(3, 5) gives "ce". A name of
                // two characters or fewer is shown whole.
                if (name.length() > 2) {
                    headName = name.substring(name.length() - 2, name.length());
                }
                avatarUrl = "";
                mTvHeadNameP.setVisibility(View.VISIBLE);
                mTvHeadNameP.setText(headName);
            } else {
                mTvHeadNameP.setVisibility(View.GONE);
                avatarUrl = "http://img.example/" + Avatar;
            }
            GlideUtils.loadImageViewToxiang(getTargetActivity(), avatarUrl, R.color.cl_21adfd, mCivHeadP);//头像

            mTvNumGuanzhuP.setText(StringUtil.checkStringBlank(dataBean.getGuanzhucount()));//关注
            mTvNumFensiP.setText(StringUtil.checkStringBlank(dataBean.getFensicount()));//粉丝
            mTvNameP.setText(name);

            // A blank look_id means the viewer does not follow this user: a filled button reading
            // 关注. Otherwise an outlined button reads 取消关注.
            if (StringUtil.isBlank(dataBean.getLook_id())) {
                mTvIsguanzhuP.setBackground(ContextCompat.getDrawable(getTargetActivity(), R.drawable.radio_21adfd_5));
                mTvIsguanzhuP.setText("关注");
                mTvIsguanzhuP.setTextColor(ContextCompat.getColor(getTargetActivity(), R.color.cl_FFFFFF));
            } else {
                mTvIsguanzhuP.setBackground(ContextCompat.getDrawable(getTargetActivity(), R.drawable.cus_radio5_fff_w1_e8));
                mTvIsguanzhuP.setText("取消关注");
                mTvIsguanzhuP.setTextColor(ContextCompat.getColor(getTargetActivity(), R.color.cl_333333));
            }

            mTvTelP.setText(StringUtil.checkStringBlank(dataBean.getMobile()));//电话

            // The intro and mV1 are hidden on every load, whatever the response holds.
            mTvJianjieP.setVisibility(View.GONE);
            mV1.setVisibility(View.GONE);


            mTvNumFabuP.setText("发布" + StringUtil.checkStringBlank(dataBean.getCount()));//列表数量

            // The first page replaces the list. An empty page resets the no-more state, and 10 or
            // more items clear it. Sizes 1 to 9 leave it as it was.
            if (page == 1) {
                personalHomepageAdapter.newsItems(listBean);//刷新数据
                mRefresh.finishRefresh();
                if (listBean.size() == 0) {
                    mRefresh.resetNoMoreData();
                } else if (listBean.size() >= 10) {
                    mRefresh.setNoMoreData(false);
                }
            } else {
                // A later page with items is appended, and fewer than 10 marks the end. An empty
                // page marks the end and steps page back. Example: page 3 returns nothing, so page
                // returns to 2.
                if (listBean.size() > 0) {
                    personalHomepageAdapter.addItems(listBean);
                    mRefresh.finishLoadMore();
                    if (listBean.size() < 10) {
                        //结束上拉加载并且没有更多数据
                        mRefresh.finishLoadMoreWithNoMoreData();
                    }
                } else {
                    //结束上拉加载并且没有更多数据
                    mRefresh.finishLoadMoreWithNoMoreData();
                    page--;
                }
            }
        }
    }

    /**
     * The EventPersonzyBean is posted before look_id flips, so its isGz carries the state before
     * the tap. Example: with look_id blank (not following), the event carries "", look_id becomes
     * "1" and the button reads 取消关注.
     */
    @Override
    public void hfwdolookuserSuccess(BaseBean bean) {
        //看别人时候
        String lookId = StringUtil.checkStringBlank(dataBean.getLook_id());
        EventPersonzyBean eventPersonzyBean = new EventPersonzyBean();
        eventPersonzyBean.setUser_id(mToUserId);
        eventPersonzyBean.setType("1");
        eventPersonzyBean.setIsGz(lookId);
        EventBus.getDefault().post(eventPersonzyBean);
        String text = "";
        int color = R.color.cl_FFFFFF;
        int drawable = R.drawable.radio_21adfd_5;
        if (StringUtil.isBlank(dataBean.getLook_id())) {
            dataBean.setLook_id("1");
            drawable = R.drawable.cus_radio5_fff_w1_e8;
            color = R.color.cl_333333;
            text = "取消关注";
        } else {
            dataBean.setLook_id("");
            drawable = R.drawable.radio_21adfd_5;
            color = R.color.cl_FFFFFF;
            text = "关注";
        }

        mTvIsguanzhuP.setBackground(ContextCompat.getDrawable(getTargetActivity(), drawable));
        mTvIsguanzhuP.setText(text);
        mTvIsguanzhuP.setTextColor(ContextCompat.getColor(getTargetActivity(), color));
    }

    @Override
    public int setContentView() {
        return R.layout.activity_personal_home_page;
    }

    @Override
    public boolean setEventBusRegister() {
        return true;
    }

    //操作了关注
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventPersondongtaiBean eventPersondongtaiBean) {
        // Runs on the main thread, so views are updated directly. A blank isGz is read as "now
        // following": the button shows 取消关注 and look_id becomes "1". A non-blank isGz shows 关注 and
        // clears look_id, the same before-the-tap convention used by the event posted in
        // hfwdolookuserSuccess.
        Log.e("Event: ", "***");

        if (eventPersondongtaiBean != null) {
            String isGz = StringUtil.checkStringBlank(eventPersondongtaiBean.getIsGz().trim());
            Log.e("Event: ", "" + isGz);

            String text = "";
            int color = R.color.cl_FFFFFF;
            int drawable = R.drawable.radio_21adfd_5;
            if (StringUtil.isBlank(isGz)) {
                drawable = R.drawable.cus_radio5_fff_w1_e8;
                color = R.color.cl_333333;
                text = "取消关注";
            } else {
                drawable = R.drawable.radio_21adfd_5;
                color = R.color.cl_FFFFFF;
                text = "关注";
            }
            // The next tap here flips from the state the other screen left.
            if (dataBean != null) {
                // dataBean can still be null if the event arrives before the first page has
                // loaded. Then only the button is updated.
                dataBean.setLook_id(StringUtil.isBlank(isGz) ? "1" : "");
            }

            mTvIsguanzhuP.setBackground(ContextCompat.getDrawable(getTargetActivity(), drawable));
            mTvIsguanzhuP.setText(text);
            mTvIsguanzhuP.setTextColor(ContextCompat.getColor(getTargetActivity(), color));
        }
    }
    /**
     * Hidden with the intro on every load in getzhuyeSuccess.
     */
    private View mV1;

    public void guanzhuClick(View view) {
    }

    public void fensiClick(View view) {
    }
}
