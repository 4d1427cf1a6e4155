/*
 * Profile screen fragment. On first data load and on every resume it checks connectivity, reads
 * the stored user_id and asks the presenter for that user's page data. The presenter answers
 * through getzhuyeSuccess, which fills the avatar or a two-character name badge and the guanzhu
 * and fensi counts, caches both counts in shared preferences and posts an EventPersonInfoBean. The
 * retained dataBean is shared state: the EventBus handlers below change its guanzhu count by one
 * and redraw the number without refetching, and they do nothing until a successful load has set
 * it. A five-column tool grid opens a resume web page or settings, and the count rows and edit
 * button open other screens.
 */
package com.zalnonex.huaifuwang.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnonex.huaifuwang.R;
import com.zalnonex.huaifuwang.activity.GzOrFsActivity;
import com.zalnonex.huaifuwang.activity.MyInfomationActivity;
import com.zalnonex.huaifuwang.activity.ResumeWebViewActivity;
import com.zalnonex.huaifuwang.activity.SetActivity;
import com.zalnonex.huaifuwang.adapter.YingYongGridMyAdapter;
import com.zalnonex.huaifuwang.base.BaseFragment;
import com.zalnonex.huaifuwang.bean.BaseBean;
import com.zalnonex.huaifuwang.bean.HomePageInfoModel;
import com.zalnonex.huaifuwang.bean.YingYongModel;
import com.zalnonex.huaifuwang.contract.MainMyContract;
import com.zalnonex.huaifuwang.event_bean.EventDynamicBean;
import com.zalnonex.huaifuwang.event_bean.EventFsrBean;
import com.zalnonex.huaifuwang.event_bean.EventGzBean;
import com.zalnonex.huaifuwang.event_bean.EventGzrBean;
import com.zalnonex.huaifuwang.event_bean.EventOrganzyBean;
import com.zalnonex.huaifuwang.event_bean.EventPersonInfoBean;
import com.zalnonex.huaifuwang.event_bean.EventPersondongtaiBean;
import com.zalnonex.huaifuwang.event_bean.EventPersonzyBean;
import com.zalnonex.huaifuwang.event_bean.EventRecommendBean;
import com.zalnonex.huaifuwang.event_bean.EventRecruitBean;
import com.zalnonex.huaifuwang.presenter.MainMyPresenter;
import com.zalnonex.huaifuwang.utils.GlideUtils;
import com.zalnonex.huaifuwang.utils.NetUtils;
import com.zalnonex.huaifuwang.utils.SharePreferencesUtil;
import com.zalnonex.huaifuwang.utils.StringUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as both the MainMyView the presenter reports back to and the single click listener for the
 * profile header views.
 */
public class MainMyFragment extends BaseFragment<MainMyContract.MainMyPresenter> implements MainMyContract.MainMyView<MainMyContract.MainMyPresenter>, View.OnClickListener {

    private static final String TAG = "MainMyFragment";
    private NestedScrollView mRefresh;
    private CircleImageView mCivHead;
    private TextView mTvHeadName;
    private TextView mTvName;
    private TextView mTvEditData;
    private LinearLayout mLlGuanzhu;
    private TextView mTvNumGuanzhu;
    private LinearLayout mLlFensi;
    private TextView mTvNumFensi;
    private LinearLayout mLlZan;
    private TextView mTvNumZan;
    private TextView mTv1;
    private RecyclerView mRvCommonTools;
    /**
     * Created in initCommonTools; its item callback maps a clicked position back to a tool alias.
     */
    private YingYongGridMyAdapter mYingYongGridAdapter = null;

    public static MainMyFragment newInstance() {
        return new MainMyFragment();
    }

    @Override
    public void initView(View parentView) {
        mRefresh = parentView.findViewById(R.id.refresh);
        mCivHead = parentView.findViewById(R.id.civ_head);
        mTvHeadName = parentView.findViewById(R.id.tv_head_name);
        mTvName = parentView.findViewById(R.id.tv_name);
        mTvEditData = parentView.findViewById(R.id.tv_edit_data);
        mLlGuanzhu = parentView.findViewById(R.id.ll_guanzhu);
        mTvNumGuanzhu = parentView.findViewById(R.id.tv_num_guanzhu);
        mLlFensi = parentView.findViewById(R.id.ll_fensi);
        mTvNumFensi = parentView.findViewById(R.id.tv_num_fensi);
        mLlZan = parentView.findViewById(R.id.ll_zan);
        mTvNumZan = parentView.findViewById(R.id.tv_num_zan);
        mTv1 = parentView.findViewById(R.id.tv1);
        mRvCommonTools = parentView.findViewById(R.id.rv_common_tools);
        // getData calls prsenter without a null check, so the presenter has to exist before
        // initData or onResume reach getData.
        prsenter = new MainMyPresenter(this);
        initCommonTools();
        listener();

    }

    /**
     * All four views share onClick, which picks the action from the view id; ll_zan is registered
     * but its case does nothing.
     */
    private void listener() {
        mLlGuanzhu.setOnClickListener(this);
        mLlFensi.setOnClickListener(this);
        mLlZan.setOnClickListener(this);
        mTvEditData.setOnClickListener(this);


    }

    @Override
    public void initData() {
        getData();

    }


    @Override
    public void initListener() {

    }

    /**
     * Refetching here lets counts and profile edits made on other screens appear when the user
     * comes back to this tab.
     */
    @Override
    public void onResume() {
        super.onResume();
        getData();
    }

    @Override
    public void resumeData() {

    }

    /**
     * Without a connection it shows a toast and stops; without a stored user_id it stops silently,
     * and the LOGIN_SUCCESS_REFRESH event calls it again later.
     */
    private void getData() {
        if (!NetUtils.iConnected(this.getTargetActivity())) {
            showToast("网络链接失败，请检查网络!");
            return;
        }
        String user_id = StringUtil.checkStringBlank(SharePreferencesUtil.getString(this.getTargetActivity(), "user_id"));
        if (StringUtil.isBlank(user_id)) {
            return;
        }
        // The same id is passed for both of the first two arguments.
        prsenter.getzhuye(user_id, user_id, "1");//自己的主页
    }

    /**
     * Returns a new list on every call, built from YingYongModel.getMyCommonTools.
     */
    private List<YingYongModel> getCommonTools() {
        List<YingYongModel> mTools = new ArrayList<>();
        mTools.addAll(YingYongModel.getMyCommonTools());
        return mTools;
    }

    private void initCommonTools() {
        // Five columns, so tool positions 0 to 4 fill the first row.
        mRvCommonTools.setLayoutManager(new GridLayoutManager(getContext(), 5));
        mYingYongGridAdapter = new YingYongGridMyAdapter(getContext(), new YingYongGridMyAdapter.OnItemListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes a freshly built list, not the adapter's own copy, so this
                // only matches when getMyCommonTools returns the same order as the list handed to
                // the adapter at the end of initCommonTools.
                String app_alias = getCommonTools().get(position).getApp_alias();
                if (app_alias.equals("resume_my")) {//简历
                    String user_id = SharePreferencesUtil.getString(getTargetActivity(), "user_id");
                    // The raw stored user_id is appended as the query value, without the blank
                    // check that getData applies.
                    String url = "https://lite.resume-host.example/pages/resume/index?user_id=" + user_id;
                    ResumeWebViewActivity.startInstances(getTargetActivity(), url);

                } else if (app_alias.equals("set_my")) {//设置
                    SetActivity.startInstances(getTargetActivity());

                }


            }
        });
        mRvCommonTools.setAdapter(mYingYongGridAdapter);
        // The grid sits inside the NestedScrollView, so it does not scroll by itself and the whole
        // page scrolls as one.
        mRvCommonTools.setNestedScrollingEnabled(false);
        mRvCommonTools.setHasFixedSize(true);
        mYingYongGridAdapter.newsItems(getCommonTools());

    }

    @Override
    public void getzhuyeSuccess(HomePageInfoModel mModel) {
        // A response with null data leaves the previous header, counts and dataBean unchanged.
        if (mModel.getData() != null) {
            dataBean = mModel.getData();

            String mHeadImg = StringUtil.checkStringBlank(dataBean.getAvatar());
            String mName = StringUtil.checkStringBlank(dataBean.getNick_name());

            String imagUrl = "";
            // Example: a nick name of three characters such as "张小明" gives substring(1, 3), which
            // is "小明"; a name of two characters or fewer is shown whole.
            if (StringUtil.isBlank(dataBean.getAvatar())) {
                // without an avatar, the head shows the last two characters of the name
                String mShortName = mName;
                if (mName.length() > 2) {
                    mShortName = mName.substring(mName.length() - 2, mName.length());
                }
                mTvHeadName.setVisibility(View.VISIBLE);
                mTvHeadName.setText(mShortName);
            } else {
                // The stored avatar is a relative path, and the full URL is formed by appending it
                // to the image host.
                imagUrl = "http://img.app-images.example/" + mHeadImg;
                mTvHeadName.setVisibility(View.GONE);
            }
            // Called in both branches; when there is no avatar the URL is empty and the colour
            // resource is passed along with it.
            GlideUtils.loadImageViewToxiang(getTargetActivity(), imagUrl, R.color.cl_21adfd, mCivHead);
            mTvNumGuanzhu.setText(StringUtil.checkStringBlank(dataBean.getGuanzhucount()));
            mTvNumFensi.setText(StringUtil.checkStringBlank(dataBean.getFensicount()));
            mTvName.setText(mName);
            // Unlike the labels above, which go through checkStringBlank, the cached counts fall
            // back to "0" when the value is null.
            SharePreferencesUtil.putString(getTargetActivity(), "guanzhu_num", dataBean.getGuanzhucount() == null ? "0" : dataBean.getGuanzhucount());
            SharePreferencesUtil.putString(getTargetActivity(), "fensi_num", dataBean.getFensicount() == null ? "0" : dataBean.getFensicount());
            EventPersonInfoBean eventPersonInfoBean = new EventPersonInfoBean();
            eventPersonInfoBean.setUser_id(SharePreferencesUtil.getString(getTargetActivity(), "user_id"));
            eventPersonInfoBean.setHeadimg(StringUtil.checkStringBlank(dataBean.getAvatar()));
            eventPersonInfoBean.setUsername(StringUtil.checkStringBlank(dataBean.getNick_name()));
            // Other subscribers receive the stored user_id, the raw avatar path rather than the
            // full URL, and the nick name.
            EventBus.getDefault().post(eventPersonInfoBean);
        }
    }

    /**
     * This subscription gives no threadMode, so EventBus calls it on the thread that posted the
     * string.
     */
    @Subscribe
    public void onEvent(String str) {
        if (str != null && str.equals("LOGIN_SUCCESS_REFRESH")) {
            getData();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_guanzhu:
                // The same screen serves both lists: 0 here for the guanzhu list and 1 below for
                // the fensi list, with the nick name blank-checked even if no data has loaded yet.
                GzOrFsActivity.startActivity(getTargetActivity(), StringUtil.checkStringBlank(dataBean == null ? null : dataBean.getNick_name()), 0);
                break;
            case R.id.ll_fensi:
                GzOrFsActivity.startActivity(getTargetActivity(), StringUtil.checkStringBlank(dataBean == null ? null : dataBean.getNick_name()), 1);
                break;
            case R.id.ll_zan:
                break;
            case R.id.tv_edit_data://编辑资料
                MyInfomationActivity.startActivity(getTargetActivity());
                break;
        }
    }


    @Override
    public boolean setEventBusRegister() {
        return true;
    }


    /**
     * Any EventGzBean lowers the guanzhu count by one, with a blank count read as 0, so a count of
     * "5" becomes "4". Only dataBean and the label change, not the value cached in shared
     * preferences.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventGzBean bean) {
        if (bean != null) {
            if (dataBean != null) {
                int mNum = Integer.parseInt(StringUtil.isBlank(dataBean.getGuanzhucount()) ? "0" : dataBean.getGuanzhucount());
                dataBean.setGuanzhucount((mNum - 1) + "");
                mTvNumGuanzhu.setText(dataBean.getGuanzhucount()); //关注
            }
        }


    }

    /**
     * Null until getzhuyeSuccess receives data; onClick and every count handler check it first,
     * and later loads replace it.
     */
    HomePageInfoModel.DataBean dataBean;

    /**
     * A blank isGz raises the guanzhu count by one and a non-blank isGz lowers it by one. For
     * example, a count of "3" becomes "4" when isGz is "" and "2" when isGz is "1".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventRecommendBean bean) {
        if (bean != null) {
            String isGz = StringUtil.checkStringBlank(bean.getIsGz().trim());
            if (dataBean != null) {
                if (StringUtil.isBlank(isGz)) {
                    int mNum = Integer.parseInt(StringUtil.isBlank(dataBean.getGuanzhucount()) ? "0" : dataBean.getGuanzhucount());
                    dataBean.setGuanzhucount((mNum + 1) + "");
                    mTvNumGuanzhu.setText(dataBean.getGuanzhucount()); //关注
                } else {
                    int mNum = Integer.parseInt(StringUtil.isBlank(dataBean.getGuanzhucount()) ? "0" : dataBean.getGuanzhucount());
                    dataBean.setGuanzhucount((mNum - 1) + "");
                    mTvNumGuanzhu.setText(dataBean.getGuanzhucount()); //关注
                }
            }
        }


    }

    /**
     * Uses the same rule as the EventRecommendBean handler: a blank isGz adds one and any other
     * value subtracts one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventDynamicBean bean) {
        if (bean != null) {
            String isGz = StringUtil.checkStringBlank(bean.getIsGz().trim());
            if (dataBean != null) {
                if (StringUtil.isBlank(isGz)) {
                    int mNum = Integer.parseInt(StringUtil.isBlank(dataBean.getGuanzhucount()) ? "0" : dataBean.getGuanzhucount());
                    dataBean.setGuanzhucount((mNum + 1) + "");
                    mTvNumGuanzhu.setText(dataBean.getGuanzhucount()); //关注
                } else {
                    int mNum = Integer.parseInt(StringUtil.isBlank(dataBean.getGuanzhucount()) ? "0" : dataBean.getGuanzhucount());
                    dataBean.setGuanzhucount((mNum - 1) + "");
                    mTvNumGuanzhu.setText(dataBean.getGuanzhucount()); //关注
                }
            }
        }


    }

    /**
     * Uses the same plus-one or minus-one rule, keyed on whether isGz is blank.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventRecruitBean bean) {
        if (bean != null) {
            String isGz = StringUtil.checkStringBlank(bean.getIsGz().trim());
            if (dataBean != null) {
                if (StringUtil.isBlank(isGz)) {
                    int mNum = Integer.parseInt(StringUtil.isBlank(dataBean.getGuanzhucount()) ? "0" : dataBean.getGuanzhucount());
                    dataBean.setGuanzhucount((mNum + 1) + "");
                    mTvNumGuanzhu.setText(dataBean.getGuanzhucount()); //关注
                } else {
                    int mNum = Integer.parseInt(StringUtil.isBlank(dataBean.getGuanzhucount()) ? "0" : dataBean.getGuanzhucount());
                    dataBean.setGuanzhucount((mNum - 1) + "");
                    mTvNumGuanzhu.setText(dataBean.getGuanzhucount()); //关注
                }
            }
        }

    }

    /**
     * Unlike the handlers around it, a blank isGz changes nothing here; only a non-blank isGz
     * lowers the count, for example from "7" to "6".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventGzrBean bean) {
        if (bean != null) {
            String isGz = StringUtil.checkStringBlank(bean.getIsGz().trim());
            if (!StringUtil.isBlank(isGz)) {
                if (dataBean != null) {
                    int mNum = Integer.parseInt(StringUtil.isBlank(dataBean.getGuanzhucount()) ? "0" : dataBean.getGuanzhucount());
                    dataBean.setGuanzhucount((mNum - 1) + "");
                    mTvNumGuanzhu.setText(dataBean.getGuanzhucount()); //关注
                }
            }
        }
    }

    /**
     * Uses the same plus-one or minus-one rule on isGz, applied to the guanzhu count rather than
     * the fensi count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventFsrBean bean) {
        if (bean != null) {
            String isGz = StringUtil.checkStringBlank(bean.getIsGz().trim());
            if (dataBean != null) {
                if (StringUtil.isBlank(isGz)) {
                    int mNum = Integer.parseInt(StringUtil.isBlank(dataBean.getGuanzhucount()) ? "0" : dataBean.getGuanzhucount());
                    dataBean.setGuanzhucount((mNum + 1) + "");
                    mTvNumGuanzhu.setText(dataBean.getGuanzhucount()); //关注
                } else {
                    int mNum = Integer.parseInt(StringUtil.isBlank(dataBean.getGuanzhucount()) ? "0" : dataBean.getGuanzhucount());
                    dataBean.setGuanzhucount((mNum - 1) + "");
                    mTvNumGuanzhu.setText(dataBean.getGuanzhucount()); //关注
                }
            }
        }

    }

    /**
     * Uses the same plus-one or minus-one rule on isGz; the shared-preferences copy of the count
     * is left untouched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventPersonzyBean bean) {
        if (bean != null) {
            String isGz = StringUtil.checkStringBlank(bean.getIsGz().trim());
            if (dataBean != null) {
                if (StringUtil.isBlank(isGz)) {
                    int mNum = Integer.parseInt(StringUtil.isBlank(dataBean.getGuanzhucount()) ? "0" : dataBean.getGuanzhucount());
                    dataBean.setGuanzhucount((mNum + 1) + "");
                    mTvNumGuanzhu.setText(dataBean.getGuanzhucount()); //关注
                } else {
                    int mNum = Integer.parseInt(StringUtil.isBlank(dataBean.getGuanzhucount()) ? "0" : dataBean.getGuanzhucount());
                    dataBean.setGuanzhucount((mNum - 1) + "");
                    mTvNumGuanzhu.setText(dataBean.getGuanzhucount()); //关注
                }
            }
        }


    }

    /**
     * Uses the same plus-one or minus-one rule on isGz as the other page events.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventOrganzyBean bean) {
        if (bean != null) {
            String isGz = StringUtil.checkStringBlank(bean.getIsGz().trim());
            if (dataBean != null) {
                if (StringUtil.isBlank(isGz)) {
                    int mNum = Integer.parseInt(StringUtil.isBlank(dataBean.getGuanzhucount()) ? "0" : dataBean.getGuanzhucount());
                    dataBean.setGuanzhucount((mNum + 1) + "");
                    mTvNumGuanzhu.setText(dataBean.getGuanzhucount()); //关注
                } else {
                    int mNum = Integer.parseInt(StringUtil.isBlank(dataBean.getGuanzhucount()) ? "0" : dataBean.getGuanzhucount());
                    dataBean.setGuanzhucount((mNum - 1) + "");
                    mTvNumGuanzhu.setText(dataBean.getGuanzhucount()); //关注
                }
            }
        }
    }

    /**
     * Uses the same plus-one or minus-one rule on isGz; it has no effect before the first
     * successful load.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventPersondongtaiBean bean) {
        if (bean != null) {
            String isGz = StringUtil.checkStringBlank(bean.getIsGz().trim());
            if (dataBean != null) {
                if (StringUtil.isBlank(isGz)) {
                    int mNum = Integer.parseInt(StringUtil.isBlank(dataBean.getGuanzhucount()) ? "0" : dataBean.getGuanzhucount());
                    dataBean.setGuanzhucount((mNum + 1) + "");
                    mTvNumGuanzhu.setText(dataBean.getGuanzhucount()); //关注
                } else {
                    int mNum = Integer.parseInt(StringUtil.isBlank(dataBean.getGuanzhucount()) ? "0" : dataBean.getGuanzhucount());
                    dataBean.setGuanzhucount((mNum - 1) + "");
                    mTvNumGuanzhu.setText(dataBean.getGuanzhucount()); //关注
                }
            }
        }
    }

    /**
     * The layout has to contain every view id looked up in initView.
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_main;
    }

    /**
     * The presenter's callback for this request is left empty, so that result has no effect on
     * this screen.
     */
    @Override
    public void hfwdolookuserSuccess(BaseBean mModel) {

    }


}
