/*
 * Shows a paged feed of videos in a ViewPager2 and plays the selected one with a single VideoView.
 * That player moves into whichever item's container is selected. VideoListPresenter fetches
 * numbered pages and sends them back through the success and error callbacks, which fill the
 * VideoListAdapter. Page-number state is shared by pull-to-refresh, pull-up load-more, reaching
 * the last item and EventBus actions, with mIsLoading keeping one page request in flight. Follow
 * taps go to the presenter, and the result is broadcast. Follow and profile changes arriving from
 * other screens are applied to the adapter through EventBus subscribers.
 */
package com.zalnonex.huaifuwang.fragment;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.zalnonex.huaifuwang.R;
import com.zalnonex.huaifuwang.activity.LoginActivity;
import com.zalnonex.huaifuwang.activity.OrganHomepageActivity;
import com.zalnonex.huaifuwang.activity.PersonalHomepageActivity;
import com.zalnonex.huaifuwang.adapter.VideoListAdapter;
import com.zalnonex.huaifuwang.base.BaseFragment;
import com.zalnonex.huaifuwang.bean.BaseBean;
import com.zalnonex.huaifuwang.bean.VideoListBean;
import com.zalnonex.huaifuwang.contract.VideoListContract;
import com.zalnonex.huaifuwang.event_bean.EventFsrBean;
import com.zalnonex.huaifuwang.event_bean.EventGzBean;
import com.zalnonex.huaifuwang.event_bean.EventGzrBean;
import com.zalnonex.huaifuwang.event_bean.EventOrganzyBean;
import com.zalnonex.huaifuwang.event_bean.EventPersonInfoBean;
import com.zalnonex.huaifuwang.event_bean.EventPersondongtaiBean;
import com.zalnonex.huaifuwang.event_bean.EventPersonzyBean;
import com.zalnonex.huaifuwang.event_bean.EventRecommendBean;
import com.zalnonex.huaifuwang.event_bean.EventRecruitBean;
import com.zalnonex.huaifuwang.presenter.VideoListPresenter;
import com.zalnonex.huaifuwang.utils.NetUtils;
import com.zalnonex.huaifuwang.utils.SharePreferencesUtil;
import com.zalnonex.huaifuwang.utils.StringUtil;
import com.zalnonex.huaifuwang.utils.Utils;
import com.zalnonex.huaifuwang.utils.cache.PreloadManager;
import com.zalnonex.huaifuwang.utils.cache.ProxyVideoCacheManager;
import com.zalnonex.huaifuwang.view.DYLoadingView;
import com.zalnonex.huaifuwang.view.controller.TikTokController;
import com.zalnonex.huaifuwang.view.render.TikTokRenderViewFactory;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.util.L;

/**
 * Acts as the presenter's view: hfwgetpersoncontentSuccess and hfwgetpersoncontentError answer
 * page requests, and hfwdolookuserSuccess answers a follow request.
 */
public class RecruitVideoListFragment extends BaseFragment<VideoListContract.VideoListPresenter> implements VideoListContract.VideoListView<VideoListContract.VideoListPresenter> {

    public static final String TAG = "RecruitVideoList";
    private ViewPager2 mVp2;
    private VideoListAdapter mVideoListAdapter;
    /**
     * Holds only the list from the most recent reply, not the whole feed; hideLoad checks its size
     * to choose between the empty layout and playback.
     */
    private List<VideoListBean.DataBean.ListBean> mDataBeans = new ArrayList<>();
    /**
     * The one player for the whole feed; startPlay detaches it from the previous item and adds it
     * to the selected one.
     */
    private VideoView mVideoView;
    private TikTokController mController;
    private RecyclerView mViewPagerImpl;
    private PreloadManager mPreloadManager;
    /**
     * Set by the RESUME_VIDEO action; the next page-1 reply or failure posts RESUME_VIDEO_SUCCESS
     * and clears it.
     */
    private boolean mIsResumeVideo = false;
    /**
     * True between onPause and resumeData; while set, startPlay attaches the player and sets its
     * URL but does not start it.
     */
    private boolean mIsPause = false;
    /**
     * Stays true until the player has been started once, so resumeData calls start the first time
     * and resume afterwards.
     */
    private boolean mIsFirst = true;
    /**
     * Position of the item holding the player, or -1 before any; onPageSelected ignores a
     * selection equal to it, and a tap on an item also sets it.
     */
    private int mCurPos = -1;
    private RefreshLayout mRefresh;
    private DYLoadingView dyLoadView;
    /**
     * Number of the last page asked for, starting at 1; each path that increments it before a
     * request relies on the reply handlers to step it back when nothing is added.
     */
    private int page = 1;
    /**
     * True while a page request is in flight; no further page is asked for until it ends.
     */
    private boolean mIsLoading = false;
    /**
     * The item whose follow button was last tapped; hfwdolookuserSuccess reports its user.
     */
    private VideoListBean.DataBean.ListBean mGzBean;
    private RelativeLayout rlQueShengYe;



    @Override
    public int getLayoutId() {
        return R.layout.fragment_video_list;
    }



    @Override
    public void initListener() {

    }

    @Override
    public boolean setEventBusRegister() {
        return true;
    }

    /**
     * The adapter and preload manager are created here because getVideoList clears both for page
     * 1; the empty-state layout is looked up here for hideLoad's delayed check.
     */
    @Override
    public void initView(View view) {
        mVp2 = view.findViewById(R.id.vp2);
        mRefresh = view.findViewById(R.id.refresh);
        dyLoadView = view.findViewById(R.id.dy_load_view);
        prsenter = new VideoListPresenter(this);
        initViewPager();
        initVideoView();
        mPreloadManager = PreloadManager.getInstance(getActivity());
        refresh();
        rlQueShengYe = view.findViewById(R.id.rl_que_sheng_ye);
    }

    /**
     * Shows the loading spinner before asking for page 1; hideLoad, reached from either reply
     * handler, removes it again.
     */
    @Override
    public void initData() {
        startLoad();
        page = 1;
        getVideoList(page);
    }

    @Override
    public void resumeData() {
        mIsPause = false;
        // Nothing is started until at least one item is loaded and the player exists.
        if (mVideoListAdapter != null && mVideoListAdapter.getData().size()>0 && mVideoView != null ) {
            if (mIsFirst) {
                mVideoView.start();
                mIsFirst = false;
            } else {
                mVideoView.resume();
            }
        }
    }

    /**
     * Configures the refresh layout: load-more must be pulled by hand and is off while content
     * does not fill the screen. Both indicators close after a fixed 500 ms, not when the reply
     * arrives.
     */
    private void refresh() {
        mRefresh.setEnableRefresh(true);
        mRefresh.setEnableLoadMore(true);
        mRefresh.setEnableAutoLoadMore(false);
        mRefresh.setEnableLoadMoreWhenContentNotFull(false);
        mRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (!NetUtils.iConnected(getActivity())) {
                    showToast("网络链接失败，请检查网络!");
                } else {
                    // A pull-down always restarts from page 1 and, unlike load-more, does not wait
                    // for a request in flight.
                    page = 1;
                    getVideoList(page);
                }
                refreshLayout.finishRefresh(500);
            }
        });
        mRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (!NetUtils.iConnected(getTargetActivity())) {
                    showToast("网络链接失败，请检查网络!");
                } else if (!mIsLoading) {
                    // The page number is increased before the request. The success handler
                    // decrements it again if the page comes back empty, the error handler if it
                    // fails.
                    page++;
                    getVideoList(page);
                }
                refreshLayout.finishLoadMore(500);
            }
        });
    }

    /**
     * Page 1 clears preload tasks and adapter data before the request, so even a failed refresh
     * leaves the list empty. A request that cannot be sent ends as a failed one.
     */
    private void getVideoList(int page) {
        // For example, a refresh with page set to 1 drops all queued preloads and every shown item
        // before the network check, so the pager is empty until the reply arrives.
        if (page == 1) {
            mPreloadManager.removeAllPreloadTask();
            mVideoListAdapter.clearData();
        }
        if (!NetUtils.iConnected(getActivity())) {
            showToast("网络链接失败，请检查网络!");
            hfwgetpersoncontentError();
        } else {
            mIsLoading = true;
            // The stored user_id is sent when present, otherwise "0"; the page number goes as a
            // string.
            prsenter.hfwgetpersoncontent(StringUtil.isBlank(SharePreferencesUtil.getString(getTargetActivity(), "user_id")) ? "0" : SharePreferencesUtil.getString(getTargetActivity(), "user_id"), page + "", "1", "1");
        }
    }


    /**
     * The player loops its clip and renders through the TikTok render factory; one controller is
     * shared and gets the control view of each item that starts playing.
     */
    private void initVideoView() {
        mVideoView = new VideoView(getTargetActivity());
        mVideoView.setLooping(true);
        mVideoView.setRenderViewFactory(TikTokRenderViewFactory.create());
        mController = new TikTokController(getActivity());
        mVideoView.setVideoController(mController);
    }


    /**
     * Taps arrive with a type string: "zhuye" opens the author's homepage and "guanzhu" sends a
     * follow request. Any tap from a user with no stored user_id opens login instead.
     */
    private void initViewPager() {
        mVideoListAdapter = new VideoListAdapter(new VideoListAdapter.OnItemListener() {
            @Override
            public void onItemClick(int pos, String type, VideoListBean.DataBean.ListBean listBean) {
                mCurPos = pos;
                if (StringUtil.isBlank(SharePreferencesUtil.getString(getTargetActivity(), "user_id"))) {
                    LoginActivity.startInstance(getTargetActivity());
                } else {
                    if (type.equals("zhuye")) {
                        //点击了头像或昵称跳到相应主页
                        if (listBean.getType().equals("1")) {
                            PersonalHomepageActivity.startInstance(getTargetActivity(), listBean.getUser_id());
                        } else if (listBean.getType().equals("2")) {
                            OrganHomepageActivity.startInstance(getTargetActivity(), listBean.getUser_id2());
                        }
                    } else if (type.equals("guanzhu")) {
                        //点击了关注
                        if (!NetUtils.iConnected(getActivity())) {
                            showToast("网络链接失败，请检查网络!");
                        } else {
                            String user_id = "";
                            String listType = "";
                            // 1：个人 2：机构
                            if (listBean.getType().equals("1")) {
                                user_id = listBean.getUser_id();
                                listType = "1";
                            } else if (listBean.getType().equals("2")) {
                                user_id = listBean.getUser_id2();
                                listType = "2";
                            }
                            // Kept before the request so hfwdolookuserSuccess knows which item the
                            // reply belongs to.
                            mGzBean = listBean;
                            prsenter.hfwdolookuser(StringUtil.checkStringBlank(SharePreferencesUtil.getString(getTargetActivity(), "user_id")), user_id, listType);
                        }
                    }
                }
            }
        });
        mVp2.setAdapter(mVideoListAdapter);
        mVp2.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        mVp2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            // mCurItem is the page the drag started on, and mIsReverseScroll is true when the
            // scrolled position is below it; for example, dragging from item 3 with position 2
            // reported means scrolling back.
            private boolean mIsReverseScroll;
            private int mCurItem;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                if (position == mCurItem) {
                    return;
                }
                mIsReverseScroll = position < mCurItem;
            }

            @Override
            public void onPageSelected(final int position) {
                super.onPageSelected(position);
                if (position == mCurPos) {
                    return;
                }
                // Posted so startPlay scans the RecyclerView after the pending layout, when the
                // selected item's view is among its attached children.
                mVp2.post(new Runnable() {
                    @Override
                    public void run() {
                        startPlay(position);
                    }
                });
                // Reaching the last loaded item also requests the next page, for example position
                // 9 of 10 items asks for page 2, as the pull-up load-more does; neither does while
                // a page is in flight.
                if (position + 1 == mVideoListAdapter.getData().size() && !mIsLoading) {
                    page ++;
                    getVideoList(page);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                    mCurItem = mVp2.getCurrentItem();
                }
                // Preloading runs around mCurPos only while the pager is idle, and is paused while
                // it is dragging or settling.
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    mPreloadManager.resumePreload(mCurPos, mIsReverseScroll);
                } else {
                    mPreloadManager.pausePreload(mCurPos, mIsReverseScroll);
                }
            }
        });
        // The RecyclerView inside ViewPager2 is its first child; startPlay reads attached item
        // views from it.
        mViewPagerImpl = (RecyclerView) mVp2.getChildAt(0);
    }



    /**
     * Expects every attached item view to carry its VideoListViewHolder as its tag. If no attached
     * holder has the position, nothing changes and mCurPos keeps its old value. The URL comes from
     * the preload manager so a preloaded copy can be played.
     */
    private void startPlay(int position) {
        int count = mViewPagerImpl.getChildCount();
        for (int i = 0; i < count; i++) {
            View itemView = mViewPagerImpl.getChildAt(i);
            VideoListAdapter.VideoListViewHolder viewHolder = (VideoListAdapter.VideoListViewHolder) itemView.getTag();
            if (viewHolder.mPosition == position) {
                mVideoView.release();
                Utils.removeViewFormParent(mVideoView);
                VideoListBean.DataBean.ListBean tikTokBean = mVideoListAdapter.getData().get(position);
                String play_video = mPreloadManager.getPlayUrl(tikTokBean.getVideo());
                L.i("startPlay: " + "position: " + position + "  url: " + play_video);
                mVideoView.setUrl(play_video);
                mController.addControlComponent(viewHolder.mTikTokView, true);
                // Index 0 places the player first in the container, beneath the item's other
                // children.
                viewHolder.mPlayerContainer.addView(mVideoView, 0);
                Log.e(TAG, "startPlay: " + mIsPause);
                // When paused, the player is left loaded; resumeData starts or resumes it later.
                if (!mIsPause) {
                    Log.e(TAG, "startPlay2: " + mIsPause);
                    mVideoView.start();
                    mIsFirst = false;
                }
                mCurPos = position;
                break;
            }
        }
    }

    /**
     * Page 1 replaces the adapter data and page >1 appends. A null list ends as a failed request.
     */
    @Override
    public void hfwgetpersoncontentSuccess(VideoListBean videoListBean) {
        // Cleared first so the next page can be requested even when this reply is then treated as
        // a failure.
        mIsLoading = false;
        if (videoListBean.getData().getList() != null) {
            mDataBeans.clear();
            mDataBeans = videoListBean.getData().getList();
            if (page == 1) {
                // An empty page 1 leaves the adapter empty, because getVideoList already cleared
                // it, and hideLoad then shows the empty layout.
                if (mDataBeans.size() > 0) {
                    mVideoListAdapter.newData(mDataBeans);
                    // Fewer than 10 items on the first page is taken as the end of the list.
                    mRefresh.setNoMoreData(mDataBeans.size() < 10);
                }
                hideLoad();
                if (mIsResumeVideo) {
                    EventBus.getDefault().post("RESUME_VIDEO_SUCCESS");
                    mIsResumeVideo = false;
                }
            } else {
                // For example, page 3 bringing 4 items appends them and ends load-more, while page
                // 3 bringing none sets page back to 2.
                if (mDataBeans.size() > 0) {
                    mVideoListAdapter.addData(mDataBeans);
                    if (mDataBeans.size() < 10) {
                        mRefresh.finishLoadMoreWithNoMoreData();
                    }
                } else {
                    //已无数据
                    mRefresh.finishLoadMoreWithNoMoreData();
                    page--;
                }
            }
        } else {
            hfwgetpersoncontentError();
        }
    }

    @Override
    public void hfwgetpersoncontentError() {
        mIsLoading = false;
        // A later page that failed or was not sent is asked for again next time; the list and
        // what plays stay as they are.
        if (page > 1) {
            page--;
            return;
        }
        // A page-1 failure still completes the RESUME_VIDEO handshake and hides the spinner.
        if (mIsResumeVideo) {
            EventBus.getDefault().post("RESUME_VIDEO_SUCCESS");
            mIsResumeVideo = false;
        }
        hideLoad();
    }

    @Override
    public void hfwdolookuserSuccess(BaseBean baseBean) {
        // Reads the tapped item, whatever page is shown by the time the reply arrives.
        String is_guan = StringUtil.checkStringBlank(mGzBean.getIs_guan());
        String user_id = "";
        String type = "";
        if (mGzBean.getType().equals("1")) {
            user_id = mGzBean.getUser_id();
            type = "1";
        } else if (mGzBean.getType().equals("2")) {
            user_id = mGzBean.getUser_id2();
            type = "2";
        }

        EventRecruitBean eventbean = new EventRecruitBean();
        eventbean.setUser_id(user_id);
        eventbean.setType(type);
        eventbean.setIsGz(is_guan);
        // Tells other screens which user was followed or unfollowed, with the item's type and
        // earlier flag.
        EventBus.getDefault().post(eventbean);
        mVideoListAdapter.changGuanzhu(user_id, type);
    }


    /**
     * Stops the player, drops queued preloads, empties the proxy video cache and clears the
     * adapter; the fragment's own fields are kept.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mVideoView != null) {
            mVideoView.release();
        }
        mPreloadManager.removeAllPreloadTask();
        ProxyVideoCacheManager.clearAllCache(getActivity());
        mVideoListAdapter.clearData();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e(TAG, "onPause: "+mIsPause);
        // Set before pausing, so a startPlay still posted on the pager attaches the next video
        // without playing it.
        mIsPause = true;
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }

    /**
     * Has no thread mode, so EventBus delivers it on the posting thread, unlike the MAIN
     * subscribers below. START_VIDEO, PAUSE_VIDEO and RESUME_VIDEO act only when
     * MainHomeFragment.curPage is 2. The two refresh actions reload page 1 in every case.
     */
    @Subscribe
    public void onEvent(String action) {
        if (action.equals("START_VIDEO")) {
            if (MainHomeFragment.curPage == 2) {
                if (mVideoView != null) {
                    mVideoView.resume();
                }
            }
        }
        if (action.equals("PAUSE_VIDEO")) {
            if (MainHomeFragment.curPage == 2) {
                if (mVideoView != null) {
                    mVideoView.pause();
                }
            }
        }
        if (action.equals("SUBMIT_SUCCESS_DYNAMIC") ||
                action.equals("LOGIN_SUCCESS_REFRESH")) {
            page = 1;
            getVideoList(page);
        }
        if (action.equals("RESUME_VIDEO")) {
            if (MainHomeFragment.curPage == 2) {
                mIsResumeVideo = true;
                // Reloading with mIsResumeVideo set makes the page-1 reply, or its failure, post
                // RESUME_VIDEO_SUCCESS.
                page = 1;
                getVideoList(page);
            }
        }
    }

    /**
     * Each of these follow-change subscribers passes the trimmed user id and type to changGuanzhu,
     * so every loaded item of that user shows the new state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventGzBean eventGzBean){
        if (eventGzBean != null) {
            String uid = StringUtil.checkStringBlank(eventGzBean.getUser_id().trim());
            String type = StringUtil.checkStringBlank(eventGzBean.getType().trim());
            mVideoListAdapter.changGuanzhu(uid,type);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventRecommendBean eventRecommendBean){
        if (eventRecommendBean != null) {
            String uid = StringUtil.checkStringBlank(eventRecommendBean.getUser_id().trim());
            String type = StringUtil.checkStringBlank(eventRecommendBean.getType().trim());
            mVideoListAdapter.changGuanzhu(uid,type);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventGzrBean eventGzrBean){
        if (eventGzrBean != null) {
            String uid = StringUtil.checkStringBlank(eventGzrBean.getUser_id().trim());
            String type = StringUtil.checkStringBlank(eventGzrBean.getType().trim());
            mVideoListAdapter.changGuanzhu(uid,type);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventFsrBean eventFsrBean){
        if (eventFsrBean != null) {
            String uid = StringUtil.checkStringBlank(eventFsrBean.getUser_id().trim());
            String type = StringUtil.checkStringBlank(eventFsrBean.getType().trim());
            mVideoListAdapter.changGuanzhu(uid,type);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventPersonzyBean eventPersonzyBean){
        if (eventPersonzyBean != null) {
            String uid = StringUtil.checkStringBlank(eventPersonzyBean.getUser_id().trim());
            String type = StringUtil.checkStringBlank(eventPersonzyBean.getType().trim());
            mVideoListAdapter.changGuanzhu(uid,type);
        }
    }

    /**
     * Carries profile edits rather than follow state, so the adapter updates name and avatar for
     * that user id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventPersonInfoBean eventPersonInfoBean){
        if (eventPersonInfoBean != null) {
            String uid = StringUtil.checkStringBlank(eventPersonInfoBean.getUser_id().trim());
            String username = StringUtil.checkStringBlank(eventPersonInfoBean.getUsername().trim());
            String headimg = StringUtil.checkStringBlank(eventPersonInfoBean.getHeadimg().trim());
            mVideoListAdapter.changHeadAndName(uid,username,headimg);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventOrganzyBean eventOrganzyBean){
        if (eventOrganzyBean != null) {
            String uid = StringUtil.checkStringBlank(eventOrganzyBean.getUser_id().trim());
            String type = StringUtil.checkStringBlank(eventOrganzyBean.getType().trim());
            mVideoListAdapter.changGuanzhu(uid,type);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventPersondongtaiBean eventPersondongtaiBean){
        if (eventPersondongtaiBean != null) {
            String uid = StringUtil.checkStringBlank(eventPersondongtaiBean.getUser_id().trim());
            String type = StringUtil.checkStringBlank(eventPersondongtaiBean.getType().trim());
            mVideoListAdapter.changGuanzhu(uid,type);
        }
    }

    /**
     * Paired with hideLoad, which stops and hides the same view.
     */
    public void startLoad(){
        dyLoadView.setVisibility(View.VISIBLE);
        dyLoadView.start();
    }

    /**
     * Waits 1000 ms on a Handler bound to the calling thread's looper, then reads page and
     * mDataBeans as they are at that moment. For example, page 1 with 0 items shows the empty
     * layout; with 5 items, it hides that layout and plays item 0. On later pages, it only hides
     * the spinner and shows the pager.
     */
    public void hideLoad(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dyLoadView.stop();
                dyLoadView.setVisibility(View.GONE);
                mVp2.setVisibility(View.VISIBLE);
                if (page == 1){
                    if (mDataBeans.size() == 0){
                        rlQueShengYe.setVisibility(View.VISIBLE);
                    }else {
                        rlQueShengYe.setVisibility(View.GONE);
                        // Posted, like the page-change start, so item 0's view is attached when
                        // startPlay scans for it.
                        mVp2.post(new Runnable() {
                            @Override
                            public void run() {
                                startPlay(0);
                            }
                        });
                    }

                }
            }
        },1000);
    }
}
