/*
 * Shows a vertically paged list of videos fetched page by page through the presenter, playing one
 * shared VideoView inside whichever page is selected. initData builds the pager and the player,
 * then asks for page 1; replies arrive in hfwgetpersoncontentSuccess or hfwgetpersoncontentError,
 * which replace or append adapter data and adjust the page counter. Selecting a page moves the
 * player into that page's view holder and asks for the next page at the list's end, while scroll
 * state pauses or resumes preloading. EventBus string events pause, resume or reload the list, and
 * a reload from RESUME_VIDEO is answered with RESUME_VIDEO_SUCCESS once page 1 settles.
 */
package com.zalnonex.huaifuwang.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.zalnonex.huaifuwang.R;
import com.zalnonex.huaifuwang.activity.LoginActivity;
import com.zalnonex.huaifuwang.activity.MainActivity;
import com.zalnonex.huaifuwang.activity.OrganHomepageActivity;
import com.zalnonex.huaifuwang.activity.PersonalHomepageActivity;
import com.zalnonex.huaifuwang.adapter.VideoListAdapter;
import com.zalnonex.huaifuwang.base.BaseFragment;
import com.zalnonex.huaifuwang.bean.BaseBean;
import com.zalnonex.huaifuwang.bean.ContentCommentListBean;
import com.zalnonex.huaifuwang.bean.VideoListBean;
import com.zalnonex.huaifuwang.contract.VideoListContract;
import com.zalnonex.huaifuwang.event_bean.EventDynamicBean;
import com.zalnonex.huaifuwang.presenter.VideoListPresenter;
import com.zalnonex.huaifuwang.utils.NetUtils;
import com.zalnonex.huaifuwang.utils.SharePreferencesUtil;
import com.zalnonex.huaifuwang.utils.StringUtil;
import com.zalnonex.huaifuwang.utils.Utils;
import com.zalnonex.huaifuwang.utils.cache.PreloadManager;
import com.zalnonex.huaifuwang.utils.cache.ProxyVideoCacheManager;
import com.zalnonex.huaifuwang.view.controller.TikTokController;
import com.zalnonex.huaifuwang.view.render.TikTokRenderViewFactory;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.util.L;

public class ServiceVideoListFragment extends BaseFragment<VideoListContract.VideoListPresenter> implements VideoListContract.VideoListView<VideoListContract.VideoListPresenter>
{
    private ViewPager2 mVp2;
    private RefreshLayout mRefresh;
    private VideoListAdapter mVideoListAdapter;
    /**
     * Holds only the latest response's list, replaced on each success; the adapter keeps the whole
     * accumulated list.
     */
    private List<VideoListBean.DataBean.ListBean> mDataBeans = new ArrayList<>();
    /**
     * Also set by the adapter callback to the tapped position, which hfwdolookuserSuccess reads to
     * find the followed item.
     */
    private int mCurPos = 0;    //当前播放视频在整个视频列表中的位置
    private VideoView mVideoView;
    private TikTokController mController;
    /**
     * The RecyclerView inside ViewPager2, scanned by startPlay for attached item views.
     */
    private RecyclerView mViewPagerImpl;
    private PreloadManager mPreloadManager;
    /**
     * Shared by pull refresh, load more, end-of-list loading and event reloads; an empty or failed
     * later page rolls it back.
     */
    private int page=1;    //开始页数
    private boolean mIsResumeVideo=false;    //刷新完成后是否需要发送RESUME_VIDEO_SUCCESS

    public static ServiceVideoListFragment newInstance() {
        return new ServiceVideoListFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_video_list;
    }

    @Override
    public void initView(View view) {
        mVp2 =view.findViewById(R.id.vp2);
        mRefresh= view.findViewById(R.id.refresh);
        // The presenter must exist before initData sends the first request.
        prsenter=new VideoListPresenter(this);
    }

    @Override
    public void initData() {
        // Adapter and player are built before the first request, because its success callback
        // fills the adapter and calls startPlay.
        initViewPager();
        initVideoView();
        mPreloadManager = PreloadManager.getInstance(getActivity());

        if (!NetUtils.iConnected(getActivity())) {
            showToast("网络链接失败，请检查网络!");
        } else {
            page = 1;
            getVideoList(page);
        }
        // The refresh layout is wired whether or not the first request was sent, so a pull can
        // retry after going offline.
        refresh();
    }

    @Override
    public void initListener() {

    }

    @Override
    public boolean setEventBusRegister() {
        return true;
    }

    private void refresh(){
        mRefresh.setEnableRefresh(true);        //启用刷新功能
        // Pulling up does nothing; further pages are asked for from onPageSelected when the last
        // item is selected.
        mRefresh.setEnableLoadMore(false);       //禁用加载功能
        mRefresh.setEnableAutoLoadMore(true);     //设置启用自动加载功能
        mRefresh.setEnableOverScrollBounce(true);     //启用越界回弹
        mRefresh.setOnRefreshListener(refreshLayout -> {
            // 刷新逻辑
            if (!NetUtils.iConnected(getActivity())) {
                showToast("网络链接失败，请检查网络!");
            } else {
                page=1;
                getVideoList(page);
            }
            // The spinner stops after 500 ms whether or not the response has arrived.
            refreshLayout.finishRefresh(500);           //延迟结束刷新

        });
        mRefresh.setOnLoadMoreListener(refreshLayout -> {
            // 加载逻辑
            if (!NetUtils.iConnected(getTargetActivity())) {
                showToast("网络链接失败，请检查网络!");
            } else {
                page+=1;
                getVideoList(page);
            }
            refreshLayout.finishLoadMore(500);
        });

    }

    private void getVideoList(int page)
    {
        // Offline nothing is sent; it ends as a failed request.
        if (!NetUtils.iConnected(getActivity())) {
            hfwgetpersoncontentError();
            return;
        }
        // A blank user_id means no login, so the overload without a user id is used.
        String userId= SharePreferencesUtil.getString(getActivity(),"user_id");
        if(StringUtil.isBlank(userId))
        {
            prsenter.hfwgetpersoncontent(page+"");
        }else
        {
            prsenter.hfwgetpersoncontent(userId,page+"");
        }

    }

    private void initVideoView() {
        // One VideoView serves every page; startPlay detaches it and adds it to the selected page.
        mVideoView = new VideoView(getTargetActivity());
        mVideoView.setLooping(true);

        mVideoView.setRenderViewFactory(TikTokRenderViewFactory.create());

        mController = new TikTokController(getActivity());
        mVideoView.setVideoController(mController);

    }




    private void initViewPager() {

        // Keeps up to four pages on each side laid out, so their holders stay among the
        // RecyclerView's children.
        mVp2.setOffscreenPageLimit(4);
        // The avatar opens the author's homepage and 关注 follows, both after login, as in the
        // recommend list.
        mVideoListAdapter = new VideoListAdapter((position, action, item) -> {
            // Set before the login check, so a later follow result refers to this item.
            mCurPos = position;
            if (StringUtil.isBlank(SharePreferencesUtil.getString(getTargetActivity(), "user_id"))) {
                LoginActivity.startInstance(getTargetActivity());
            } else if (action.equals("zhuye")) {
                // Type "1" opens the personal page with user_id, type "2" the organization page
                // with user_id2; any other type does nothing.
                if (item.getType().equals("1")) {
                    PersonalHomepageActivity.startInstance(getTargetActivity(), item.getUser_id());
                } else if (item.getType().equals("2")) {
                    OrganHomepageActivity.startInstance(getTargetActivity(), item.getUser_id2());
                }
            } else if (action.equals("guanzhu")) {
                if (!NetUtils.iConnected(getTargetActivity())) {
                    showToast("网络链接失败，请检查网络!");
                } else {
                    // Any type other than "2" is followed as a person with user_id and type "1".
                    boolean organ = item.getType().equals("2");
                    prsenter.hfwdolookuser(StringUtil.checkStringBlank(SharePreferencesUtil.getString(getTargetActivity(), "user_id")),
                            organ ? item.getUser_id2() : item.getUser_id(), organ ? "2" : "1");
                }
            }
        });
        mVp2.setAdapter(mVideoListAdapter);
        mVp2.setOverScrollMode(View.OVER_SCROLL_NEVER);     //不滑过头
        mVp2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            private int mCurItem;
            private boolean mIsReverseScroll;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // mCurItem is the item at drag start; for example dragging from 5 toward 4 reports
                // position 4, so the scroll is marked reverse.
                if (position == mCurItem) {
                    return;
                }
                mIsReverseScroll = position < mCurItem;
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Selecting the page already playing is ignored, e.g. page 0 after the first
                // startPlay(0).
                if (position == mCurPos) {
                    return;
                }
                // Posted so the selected page's view is attached before startPlay searches the
                // children.
                mVp2.post(() -> startPlay(position));
                // With 10 items, selecting position 9 asks for the next page.
                if (position + 1 == mVideoListAdapter.getData().size()) {
                    page += 1;
                    getVideoList(page);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                    mCurItem = mVp2.getCurrentItem();
                }
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    // Preloading around mCurPos in the scroll direction runs only while idle and
                    // is paused while dragging or settling.
                    mPreloadManager.resumePreload(mCurPos, mIsReverseScroll);
                } else {
                    mPreloadManager.pausePreload(mCurPos, mIsReverseScroll);
                }
            }
        });
        // The cast relies on ViewPager2's first child being its internal RecyclerView.
        mViewPagerImpl = (RecyclerView) mVp2.getChildAt(0);
    }

    /**
     * 开始播放，position:列表中的位置
     */
    private void startPlay(int position) {
        // Only attached children are searched, each holder read from its view tag; if none
        // matches, nothing plays and mCurPos stays.
        int count = mViewPagerImpl.getChildCount();
        for (int i = 0; i < count; i++) {
            View itemView = mViewPagerImpl.getChildAt(i);
            VideoListAdapter.VideoListViewHolder viewHolder = (VideoListAdapter.VideoListViewHolder) itemView.getTag();
            if (viewHolder.mPosition == position) {
                // The player is released and removed from its old container first, since a view
                // can have only one parent.
                mVideoView.release();
                Utils.removeViewFormParent(mVideoView);

                VideoListBean.DataBean.ListBean videoBean = mVideoListAdapter.getData().get(position);
                //边播边存
                String proxyUrl = mPreloadManager.getPlayUrl(videoBean.getVideo());
                L.i("startPlay: " + "position: " + position + "  url: " + proxyUrl);

                mVideoView.setUrl(proxyUrl);
                mController.addControlComponent(viewHolder.mTikTokView, true);
                // Index 0 puts the video beneath the holder's other views.
                viewHolder.mPlayerContainer.addView(mVideoView, 0);
                mVideoView.start();
                mCurPos = position;
                break;
            }
        }
    }




    @Override
    public void hfwgetpersoncontentSuccess(VideoListBean videoListBean)
    {
        // A null list is ignored entirely: the page counter is kept and no pending reload is
        // answered.
        if(videoListBean.getData().getList()!=null)
        {
            mDataBeans=videoListBean.getData().getList();
            // Page 1 replaces the adapter data and plays position 0; an empty page 1 leaves the
            // adapter as it was.
            if(page==1)
            {
                if(mDataBeans.size()>0)
                {
                    mVideoListAdapter.newData(mDataBeans);
                    mVp2.post(() -> startPlay(0));
                }
            }else
            {
                if(mDataBeans.size()>0)
                {
                    mVideoListAdapter.addData(mDataBeans);
                }else
                {
                    // An empty later page rolls the counter back, e.g. page 3 empty gives 2, so
                    // the next load asks for 3 again.
                    page--;
                }
            }
            // Only a page 1 reply answers a pending RESUME_VIDEO.
            if(page==1)
            {
                answerResume();
            }
        }

    }

    @Override
    public void hfwgetpersoncontentError() {
        // A later page that failed or was not sent is asked for again next time.
        if (page > 1) {
            page--;
            return;
        }
        // A failed page 1 still answers a pending RESUME_VIDEO, so the reload is acknowledged
        // either way.
        answerResume();
    }

    /**
     * A reload asked for by the home tab (RESUME_VIDEO) is answered once its page 1 is in.
     */
    private void answerResume() {
        // The flag is cleared after posting, so each reload is answered once.
        if (mIsResumeVideo) {
            EventBus.getDefault().post("RESUME_VIDEO_SUCCESS");
            mIsResumeVideo = false;
        }
    }

    @Override
    public void getpinglunlistSuccess(ContentCommentListBean bean) {

    }

    @Override
    public void dopinglunSuccess(BaseBean bean) {

    }

    @Override
    public void doactionSuccess(BaseBean bean) {

    }

    @Override
    public void hfwdolookuserSuccess(BaseBean baseBean) {
        // mCurPos is the item whose 关注 was tapped; its state before the change goes out to the
        // other lists and the 我的 tab.
        VideoListBean.DataBean.ListBean item = mVideoListAdapter.getData().get(mCurPos);
        String type = StringUtil.checkStringBlank(item.getType());
        // An unknown type yields an empty user id.
        String followUserId = type.equals("1") ? item.getUser_id() : type.equals("2") ? item.getUser_id2() : "";
        EventDynamicBean eventDynamicBean = new EventDynamicBean();
        eventDynamicBean.setUser_id(followUserId);
        eventDynamicBean.setType(type);
        eventDynamicBean.setIsGz(StringUtil.checkStringBlank(item.getIs_guan()));
        EventBus.getDefault().post(eventDynamicBean);
        mVideoListAdapter.changGuanzhu(followUserId, type);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mVideoView != null) {
            mVideoView.release();
        }
        // Preload tasks and cached video files are dropped when the fragment is destroyed.
        mPreloadManager.removeAllPreloadTask();
        ProxyVideoCacheManager.clearAllCache(getActivity());
    }
    @Override
    public void onResume() {
        super.onResume();
        // Playback resumes only while the home tab (bottom bar position 0) is current.
        if(MainActivity.mCurPo==0)
        {
            if (mVideoView != null) {
                mVideoView.resume();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }
    /**
     * Received because setEventBusRegister returns true.
     */
    @Subscribe
    public void onEvent(String event) {
        // Play and pause events are acted on only while MainHomeFragment.curPage is 3 (动态).
        if (event.equals("START_VIDEO")&& MainHomeFragment.curPage== 3) {
            if (mVideoView != null) {
                mVideoView.resume();
            }
        }
        if (event.equals("PAUSE_VIDEO")&& MainHomeFragment.curPage== 3) {
            if (mVideoView != null) {
                mVideoView.pause();
            }
        }
        // Preload tasks, cached video and the adapter are cleared before reloading from page 1,
        // after a publish and on the home tab's reload tap (恢复视频播放).
        boolean resume = event.equals("RESUME_VIDEO") && MainHomeFragment.curPage == 3;
        // OR-assignment keeps a pending reload flagged until answerResume clears it, even if other
        // events arrive between.
        mIsResumeVideo |= resume;
        if(event.equals("SUBMIT_SUCCESS_DYNAMIC")||resume){
            mPreloadManager.removeAllPreloadTask();
            ProxyVideoCacheManager.clearAllCache(getActivity());
            // The list is emptied before the request, so an offline reload leaves it empty until a
            // refresh succeeds.
            mVideoListAdapter.clearData();
            if (!NetUtils.iConnected(getActivity())) {
                showToast("网络链接失败，请检查网络!");
            } else {
                this.page = 1;
                getVideoList(page);
            }
        }

    }

}
