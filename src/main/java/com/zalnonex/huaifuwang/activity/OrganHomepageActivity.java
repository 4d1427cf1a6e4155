/*
 * Shows an organisation's homepage: a header with avatar, follower count, names, phone and a
 * follow button, above a paged recruitment list. startInstance passes the target user id in the
 * intent. initView binds the views and creates the presenter, and initData then requests page 1
 * and wires up load-more and the follow tap. The presenter answers through hfwjsyorganmainSuccess,
 * which fills the header and the list, and through hfwdolookuserSuccess, which posts an event and
 * flips the follow button. Both callbacks rely on the shared fields page, dataBean and mToUserId.
 */
package com.zalnonex.huaifuwang.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnonex.huaifuwang.R;
import com.zalnonex.huaifuwang.adapter.RecruitZhuyeAdapter;
import com.zalnonex.huaifuwang.base.BaseTitleActivity;
import com.zalnonex.huaifuwang.bean.BaseBean;
import com.zalnonex.huaifuwang.bean.OrganZhuyeModel;
import com.zalnonex.huaifuwang.contract.OrganHomepageContract;
import com.zalnonex.huaifuwang.event_bean.EventOrganzyBean;
import com.zalnonex.huaifuwang.presenter.OrganHomepagePresenter;
import com.zalnonex.huaifuwang.utils.GlideUtils;
import com.zalnonex.huaifuwang.utils.NetUtils;
import com.zalnonex.huaifuwang.utils.SharePreferencesUtil;
import com.zalnonex.huaifuwang.utils.StringUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * <p>
 * Description:  机构主页
 */


public class OrganHomepageActivity extends BaseTitleActivity<OrganHomepageContract.OrganHomepagePresenter> implements OrganHomepageContract.OrganHomepageView<OrganHomepageContract.OrganHomepagePresenter> {

    /**
     * Header views are bound in initView; initData and both callbacks use them, so initView must
     * run first.
     */
    private CircleImageView mCivHeadO;
    private LinearLayout mLlFensi;
    private TextView mTvNumFensiO;
    private TextView mTvNumZanO;
    private TextView mTvNameO;
    private TextView mTvIsguanzhuO;
    private TextView mTvOnameO;
    private TextView mTvTelO;
    private View mV1;
    private TextView mTvJianjieO;
    private TextView mTvNumFabuO;

    private RecyclerView mRvFabuO;
    private SmartRefreshLayout mRefresh;
    private TextView mTvHeadNameO;
    private ImageView mIv1;
    /**
     * Number of the page last requested. Load-more increments it before the request, and an empty
     * later page decrements it again.
     */
    private int page=1;

    /*
    * 前台用户id
    * */
    private static String TO_USER_ID="TO_USER_ID";
    /**
     * Id of the homepage owner, taken from the intent extra. It stays "" when the extra is absent
     * and is sent unchanged to both presenter calls.
     */
    private String mToUserId="";
    /**
     * Viewer id sent with the homepage request; "0" stands in when no user_id is stored.
     */
    private String mUserId="0";
    private RecruitZhuyeAdapter mAdapter;
    /**
     * Data from the latest successful homepage response. It stays null until the first success,
     * which is why the follow tap checks it before sending.
     */
    OrganZhuyeModel.DataBean dataBean;
    /**
     * Holds only the latest page's items; the adapter keeps the accumulated list.
     */
    List<OrganZhuyeModel.DataBean.ReclistBean> listBean;



    @Override
    public int setContentView() {
        return R.layout.activity_organ_home_page;
    }


    @Override
    public void initView() {
        mRefresh = findViewById(R.id.refresh);
        mIv1 = findViewById(R.id.iv1);
        mCivHeadO = findViewById(R.id.civ_head_o);
        mLlFensi = findViewById(R.id.ll_fensi);
        mTvNumFensiO = findViewById(R.id.tv_num_fensi_o);
        mTvNumZanO = findViewById(R.id.tv_num_zan_o);
        mTvNameO = findViewById(R.id.tv_name_o);
        mTvIsguanzhuO = findViewById(R.id.tv_isguanzhu_o);
        mTvOnameO = findViewById(R.id.tv_oname_o);
        mTvTelO = findViewById(R.id.tv_tel_o);
        mV1 = findViewById(R.id.v1);
        mTvJianjieO = findViewById(R.id.tv_jianjie_o);
        mTvNumFabuO = findViewById(R.id.tv_num_fabu_o);

        mRvFabuO = findViewById(R.id.rv_fabu_o);
        mTvHeadNameO = findViewById(R.id.tv_head_name_o);
        setStatusBar("#21adfd",true);
        // The presenter is created here, so initData must run after initView, because it calls the
        // presenter.
        presenter=new OrganHomepagePresenter(this);
    }

    @Override
    public void initData() {
        title();
        // The null check keeps the "" default when the activity was started without the extra.
        if (getIntent().getStringExtra(TO_USER_ID)!=null){
            mToUserId=getIntent().getStringExtra(TO_USER_ID);
        }
        adapter();
        // When offline, no first request is made, and the list stays empty until a load-more
        // succeeds.
        if (!NetUtils.iConnected(getTargetActivity())) {
            showToast("网络链接失败，请检查网络!");
        } else {
            // Setting page to 1 makes the success callback take its replace-the-list branch.
            page = 1;
            getList(1);
        }
        refresh();
        mTvIsguanzhuO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetUtils.iConnected(getTargetActivity())) {
                    showToast("网络链接失败，请检查网络!");
                } else if (dataBean != null) {
                    // The follow state comes from the loaded page, so nothing is sent before it
                    // has loaded. The "2" type is also set on the posted event; the user_id is read
                    // as stored, even if blank.
                    presenter.hfwdolookuser(SharePreferencesUtil.getString(getTargetActivity(),
                            "user_id"), mToUserId, "2");

                }
            }
        });
    }
    private void title() {
        setLeft();
    }

    /*
     * 首页列表*/
    private void getList(int page) {
        // The user_id is re-read on every request, so a login or logout is picked up on the next
        // page.
        if (StringUtil.isBlank(SharePreferencesUtil.getString(getTargetActivity(),
                "user_id"))) {
            mUserId = "0";
        } else {
            mUserId = SharePreferencesUtil.getString(getTargetActivity(),
                    "user_id");
        }
        // The page is sent as a decimal string; for example, page 3 becomes "3".
        presenter.hfwjsyorganmain(mUserId, mToUserId, page + "");
    }

    /*
     * 招聘
     * */
    private void adapter() {
        mRvFabuO.setLayoutManager(new LinearLayoutManager(getTargetActivity()));
        mAdapter = new RecruitZhuyeAdapter(this, new RecruitZhuyeAdapter.OnItemClickListener() {
            @Override
            public void onClickListener(int position, OrganZhuyeModel.DataBean.ReclistBean bean) {
                // The content id is passed through checkStringBlank before it opens the detail
                // screen.
                RecruitDetailActivity.startInstances(getTargetActivity(), StringUtil.checkStringBlank(bean.getContent_id()));

            }
        });
        mRvFabuO.setAdapter(mAdapter);
    }

    private void refresh() {
        // Pull-down refresh is off, so the only way to get more items is load-more.
        mRefresh.setEnableRefresh(false);
        mRefresh.setEnableFooterFollowWhenNoMoreData(true);//是否在全部加载结束之后Footer跟随内容
        mRefresh.setEnableAutoLoadMore(true);//是否启用列表惯性滑动到底部时自动加载更多

        mRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                if (!NetUtils.iConnected(getTargetActivity())) {
                    showToast("网络链接失败，请检查网络!");
                } else {
                    // When offline, page is not incremented, so the next attempt asks for the same
                    // page again.
                    page++;
                    getList(page);
                }
                // The footer is closed after 500 ms even when offline or before the response
                // arrives. The success callback may then set the no-more-data state.
                refreshlayout.finishLoadMore(500);
            }
        });
    }
    /*
     * 粉丝点击
     * */
    public void fensiClick(View view) {

    }

    /*
     * 点赞点击
     * */
    public void zanClick(View view) {
    }

    /*
     * 关注点击
     * */
    public void guanzhuClick(View view) {
    }

    @Override
    public void hfwjsyorganmainSuccess(OrganZhuyeModel organZhuyeModel) {
        // A response without data leaves every view and field unchanged.
        if (organZhuyeModel.getData() != null) {
            dataBean = organZhuyeModel.getData();
            listBean = dataBean.getReclist();

            String headImg = StringUtil.checkStringBlank(dataBean.getHeadimg());
            String userName = StringUtil.checkStringBlank(dataBean.getUsername());
            //默认头像
            if (StringUtil.isBlank(dataBean.getHeadimg())) {
                String substring;
                if (userName.length() > 2) {
                    substring = userName.substring(userName.length() - 2, userName.length());
                } else {
                    substring = userName;
                }
                mTvHeadNameO.setVisibility(View.VISIBLE);
                mTvHeadNameO.setText(substring);
                headImg = "";
            } else {
                mTvHeadNameO.setVisibility(View.GONE);

            }
            GlideUtils.loadImageViewToxiang(getTargetActivity(),
                    headImg, R.color.cl_21adfd, mCivHeadO);
            mTvOnameO.setText(StringUtil.checkStringBlank(dataBean.getOrgan_name()));

            //粉丝数量
            mTvNumFensiO.setText(StringUtil.isBlank(dataBean.getFensicount()) ? "0" : dataBean.getFensicount());
            mTvNameO.setText(userName);
            //是否关注
            if (StringUtil.isBlank(dataBean.getLook_id())) {
                mTvIsguanzhuO.setBackground(ContextCompat.getDrawable(getTargetActivity(), R.drawable.radio_21adfd_5));
                mTvIsguanzhuO.setText("关注");
                mTvIsguanzhuO.setTextColor(ContextCompat.getColor(getTargetActivity(), R.color.cl_FFFFFF));
            } else {
                mTvIsguanzhuO.setBackground(ContextCompat.getDrawable(getTargetActivity(), R.drawable.cus_radio5_fff_w1_e8));
                mTvIsguanzhuO.setText("取消关注");
                mTvIsguanzhuO.setTextColor(ContextCompat.getColor(getTargetActivity(), R.color.cl_333333));
            }

            mTvTelO.setText(StringUtil.checkStringBlank(dataBean.getKefu_tel()));
            mTvJianjieO.setVisibility(View.GONE);
            mV1.setVisibility(View.GONE);

            //发布
            mTvNumFabuO.setText("发布" + StringUtil.checkStringBlank(dataBean.getFabucount()));


            // Page 1 replaces the adapter data, and later pages are appended. Ten items count as a
            // full page. On page 1, an empty list resets the footer and 10 or more items re-enable
            // loading. With 1 to 9 items on page 1, the no-more-data state is left as it was.
            if (page == 1) {
                mAdapter.newDatas(listBean);
                mRefresh.finishRefresh();
                if (listBean.size() == 0) {
                    mRefresh.resetNoMoreData();//重置底部加载状态
                } else if (listBean.size() >= 10) {
                    mRefresh.setNoMoreData(false);//恢复上拉状
                }
            } else {
                if (listBean.size() > 0) {
                    mAdapter.addData(listBean);
                    mRefresh.finishLoadMore();
                    // A short later page, for example 7 items, is appended and then marks the list
                    // as finished.
                    if (listBean.size() < 10) {
                        mRefresh.finishLoadMoreWithNoMoreData();
                    }
                } else {
                    mRefresh.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
                    // If, for example, page 3 comes back empty, page is set back to 2, so any
                    // later request asks for 3 again.
                    page--;
                }
            }
        }
    }

    @Override
    public void hfwdolookuserSuccess(BaseBean baseBean) {
        // Reads the follow state from the last loaded page before flipping it, so the posted event
        // carries the state as it was before this toggle. The follow tap is only sent once the
        // homepage data has loaded.
        String isGz = StringUtil.checkStringBlank(dataBean.getLook_id());
        EventOrganzyBean event = new EventOrganzyBean();
        event.setUser_id(mToUserId);
        event.setType("2");
        event.setIsGz(isGz);
        EventBus.getDefault().post(event);

        // The button is set to the opposite of the previous state, and look_id is set locally to
        // "1" or "". For example, isGz "" sets look_id to "1" and the text to "取消关注". That lets
        // the next tap toggle back without reloading the page.
        int bg;
        int color;
        String text;
        if (StringUtil.isBlank(isGz)) {
            dataBean.setLook_id("1");
            bg=R.drawable.cus_radio5_fff_w1_e8;
            color=R.color.cl_333333;
            text="取消关注";
        } else {
            dataBean.setLook_id("");
            bg=R.drawable.radio_21adfd_5;
            color=R.color.cl_FFFFFF;
            text="关注";
        }
        mTvIsguanzhuO.setBackground(ContextCompat.getDrawable(getTargetActivity(), bg));
        mTvIsguanzhuO.setText(text);
        mTvIsguanzhuO.setTextColor(ContextCompat.getColor(getTargetActivity(), color));
    }

    /**
     * Launches this screen with the given id stored under the TO_USER_ID key. If the id is null,
     * the screen keeps mToUserId as "".
     */
    public static void startInstance(Activity activity, String to_user_id) {
        Intent intent = new Intent(activity, OrganHomepageActivity.class);
        intent.putExtra(TO_USER_ID, to_user_id);
        activity.startActivity(intent);
    }
}
