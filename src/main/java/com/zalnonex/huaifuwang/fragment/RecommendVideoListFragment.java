/*
 * Shows a vertically paged video feed in which one shared VideoView is moved into whichever page
 * is selected and played there. initView builds the pager, adapter, player and presenter, and must
 * run before initData, whose page-1 load uses the preload manager and adapter it creates. Requests
 * go out through the presenter and come back through hfwgetpersoncontentSuccess or
 * hfwgetpersoncontentError, which replace or extend the adapter's data and keep the page counter
 * in step. Page selection starts playback after a post, and scroll-state changes pause or resume
 * preloading. EventBus string tags pause, resume or reload the feed, and typed events update
 * follow state or name and avatar in the adapter.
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

public class RecommendVideoListFragment extends BaseFragment<VideoListContract.VideoListPresenter> implements VideoListContract.VideoListView<VideoListContract.VideoListPresenter> {
    public static final String TAG = "RecommendVideoList";

    @Override
    public int getLayoutId() {
        return R.layout.fragment_video_list;
    }

    /**
     * Holds the list from the most recent successful response with a non-null list, not the whole
     * feed; hideLoad reads its size to choose between the empty view and playing item 0.
     */
    private List<VideoListBean.DataBean.ListBean> mDataBeans=new ArrayList<>();
    private VideoListAdapter mVideoListAdapter;

    private ViewPager2 mVp2;
    private RefreshLayout mRefresh;
    private DYLoadingView dyLoadView;
    private RelativeLayout rlQueShengYe;
    /**
     * Created at the end of initView, so getVideoList cannot run before initView has finished.
     */
    private PreloadManager mPreloadManager;
    /**
     * The only player; startPlay releases it and re-parents it into the selected page's container
     * instead of each page owning one.
     */
    private VideoView mVideoView;
    private TikTokController mController;
    /**
     * Set by the RESUME_VIDEO tag; the next page-1 load, whether it succeeds or fails, posts
     * RESUME_VIDEO_SUCCESS and clears it.
     */
    public boolean mIsResumeVideo=false;
    public boolean mIsPause = false;//是否暂停
    /**
     * True until startPlay has started playback once; resumeData then calls start() rather than
     * resume(), because a player whose URL was set while paused has never been started.
     */
    public boolean mIsFirst=true;
    /**
     * Position of the item the player sits in, -1 before the first play; onPageSelected ignores a
     * selection equal to it, and the preload manager is steered by it.
     */
    private int mCurPos = -1;
    /**
     * Page number last asked for, starting at 1; it is raised before each later request and
     * lowered again when that request fails or returns nothing, so it names the last page actually
     * shown.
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

    /**
     * Item views are found here by scanning the children this RecyclerView has attached, not
     * through the adapter.
     */
    private RecyclerView mViewPagerImpl;

    @Override
    public void initListener() {

    }

    @Override
    public void initView(View view) {
        mVp2 = view.findViewById(R.id.vp2);
        mRefresh = view.findViewById(R.id.refresh);
        dyLoadView =  view.findViewById(R.id.dy_load_view);
        rlQueShengYe= view.findViewById(R.id.rl_que_sheng_ye);
        // The presenter is created here, so no request can be made before initView.
        prsenter=new VideoListPresenter(this);
        initViewPager();
        initVideoView();
        mPreloadManager = PreloadManager.getInstance(getActivity());
    }

    @Override
    public void initData() {
        // The loading animation stays until hideLoad, which runs 500 ms after the first page-1
        // response or failure.
        startLoad();
        page=1;
        getVideoList(page);
        // Pull listeners are attached only after the first request has been sent.
        refresh();
    }

    @Override
    public void resumeData() {
        mIsPause = false;
        // Nothing happens while the adapter is empty. Example: if the fragment was paused before
        // the first page arrived, startPlay set the URL without starting, mIsFirst stayed true,
        // and start() is called here.
        if (mVideoListAdapter != null && mVideoListAdapter.getData().size()>0&&mVideoView!=null) {
            if (mIsFirst){
                mVideoView.start();
                mIsFirst=false;
            }else {
                mVideoView.resume();
            }
        }
    }

    private void refresh() {
        mRefresh.setEnableRefresh(true);
        mRefresh.setEnableLoadMore(true);
        // Load-more fires only on an explicit pull at the end, never automatically or while the
        // items do not fill the view; swiping onto the last item is handled separately in
        // onPageSelected.
        mRefresh.setEnableAutoLoadMore(false);
        mRefresh.setEnableLoadMoreWhenContentNotFull(false);

        mRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (!NetUtils.iConnected(getActivity())) {//网络连接失败，请检查网络
                    showToast("网络链接失败，请检查网络!");
                } else {
                    // A pull-to-refresh reloads from page 1 and, unlike load-more, does not wait
                    // for mIsLoading.
                    page = 1;
                    getVideoList(page);
                }
                // The spinner closes after 500 ms whether or not a request was sent or has
                // answered.
                refreshLayout.finishRefresh(500);
            }
        });
        mRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (!NetUtils.iConnected(getTargetActivity())) {//网络连接失败，请检查网络
                    showToast("网络链接失败，请检查网络!");
                } else if (!mIsLoading) {
                    // page is advanced before the request is sent; hfwgetpersoncontentSuccess
                    // decrements it again when that page comes back empty, and
                    // hfwgetpersoncontentError when it fails.
                    page++;
                    getVideoList(page);
                }
                refreshLayout.finishLoadMore(500);
            }
        });
    }

    /**
     * Fetches one page of the feed. Page 1 first drops every preload task and all cached video,
     * then clears the adapter, so a refresh always starts from an empty list even if the request
     * cannot be sent. A request that cannot be sent ends as a failed one.
     */
    private void getVideoList(int page){
        if (page==1){
            //删除所有缓存
            mPreloadManager.removeAllPreloadTask();
            ProxyVideoCacheManager.clearAllCache(getActivity());
            mVideoListAdapter.clearData();
        }
        if (!NetUtils.iConnected(getTargetActivity())) {//网络连接失败，请检查网络
            showToast("网络链接失败，请检查网络!");
            hfwgetpersoncontentError();
        } else {
            mIsLoading = true;
            // With no stored user id the request is sent with "0"; the page number goes as a
            // string.
            String userId= StringUtil.isBlank(SharePreferencesUtil.getString(getTargetActivity(),"user_id"))?"0"
                    : SharePreferencesUtil.getString(getTargetActivity(),"user_id");
            prsenter.hfwgetpersoncontent(userId,page+"","1");
        }
    }

    private void initVideoView() {
        mVideoView = new VideoView(getTargetActivity());
        // Looping makes the selected video replay until the user swipes away.
        mVideoView.setLooping(true);
        mVideoView.setRenderViewFactory(TikTokRenderViewFactory.create());
        mController = new TikTokController(getTargetActivity());
        // The controller is attached once; startPlay adds each page's mTikTokView to it as a
        // component.
        mVideoView.setVideoController(mController);
    }

    private void initViewPager() {
        mVideoListAdapter = new VideoListAdapter(new VideoListAdapter.OnItemListener() {
            @Override
            public void onItemClick(int position, String type, VideoListBean.DataBean.ListBean listBean) {
                // mCurPos takes the tapped position before any branch, even when the tap only
                // leads to the login screen.
                mCurPos=position;
                // With no stored user id, every tap type opens the login screen instead.
                if (StringUtil.isBlank(SharePreferencesUtil.getString(getTargetActivity(),"user_id"))){//未登录
                    LoginActivity.startInstance(getTargetActivity());
                }else{
                    // Type "1" items use getUser_id and the personal page, type "2" items use
                    // getUser_id2 and the organisation page; an item of any other type opens
                    // nothing.
                    if (type.equals("zhuye")){//主页
                        if (listBean.getType().equals("1")){//个人
                            PersonalHomepageActivity.startInstance(getTargetActivity(),listBean.getUser_id());
                        }else if (listBean.getType().equals("2")){//企业
                            OrganHomepageActivity.startInstance(getTargetActivity(),listBean.getUser_id2());
                        }
                    }else if (type.equals("guanzhu")){//关注
                        if (!NetUtils.iConnected(getTargetActivity())) {//网络连接失败，请检查网络
                            showToast("网络链接失败，请检查网络!");
                        } else {
                            String followUserId="";
                            String followType="";
                            // Same id choice as the homepage branch; an item of another type sends
                            // an empty id and type.
                            if (listBean.getType().equals("1")){//个人
                                followUserId=listBean.getUser_id();
                                followType="1";
                            }else if (listBean.getType().equals("2")){//企业
                                followUserId=listBean.getUser_id2();
                                followType="2";
                            }
                            // Recorded before the request so hfwdolookuserSuccess can read this
                            // item's follow flag and ids.
                            mGzBean = listBean;
                            prsenter.hfwdolookuser(StringUtil.checkStringBlank(SharePreferencesUtil.getString(getTargetActivity(),"user_id")), followUserId, followType);
                        }
                    }
                }
            }
        });

        mVp2.setAdapter(mVideoListAdapter);
        mVp2.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mVp2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            /**
             * 是否反向滑动
             */
            private boolean mIsReverseScroll;

            private int mCurItem;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // While the reported position equals the item the drag started from, the flag
                // keeps its last value. Example: a drag from item 3 back to item 2 reports
                // position 2, so the scroll is marked reverse; settling on item 4 reports 4 and
                // clears it.
                if (position == mCurItem) {
                    return;
                }
                mIsReverseScroll = position < mCurItem;
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Reselecting the item that already holds the player does nothing.
                if (position == mCurPos){
                    return;
                }
                // startPlay is posted so the pager has laid out the newly selected item view
                // before the scan for its holder; if that view is not attached yet, nothing plays.
                mVp2.post(new Runnable() {
                    @Override
                    public void run() {
                        startPlay(position);
                    }
                });
                // Reaching the last loaded item requests the next page, as the refresh layout's
                // load-more does; neither does while a page is in flight.
                if ((position + 1) == mVideoListAdapter.getData().size() && !mIsLoading) {//加载更多
                    page++;
                    getVideoList(page);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                    // The item at drag start is the reference onPageScrolled compares against to
                    // judge direction.
                    mCurItem = mVp2.getCurrentItem();
                }
                // Preloading is paused while the pager moves and resumed once it settles, with
                // the direction telling the manager which neighbours to fetch.
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    //没有滑动的状态
                    mPreloadManager.resumePreload(mCurPos, mIsReverseScroll);
                } else {
                    mPreloadManager.pausePreload(mCurPos, mIsReverseScroll);
                }
            }
        });

        // The cast relies on ViewPager2 holding its RecyclerView as the first child.
        mViewPagerImpl = ((RecyclerView) mVp2.getChildAt(0));
    }

    /**
     * Moves the shared player into the attached item view whose holder has this position; if no
     * attached view matches, nothing changes, mCurPos included.
     */
    private void startPlay(int position) {
        int count = mViewPagerImpl.getChildCount();
        for (int j = 0; j < count; j++) {
            View itemView = mViewPagerImpl.getChildAt(j);
            // Each item view's tag is expected to be its VideoListViewHolder; any other tag makes
            // this cast fail.
            VideoListAdapter.VideoListViewHolder playerHolder = (VideoListAdapter.VideoListViewHolder) itemView.getTag();
            if (playerHolder.mPosition == position) {
                // Releasing first stops the previous video before the player is detached from the
                // old page's container.
                mVideoView.release();
                Utils.removeViewFormParent(mVideoView);
                VideoListBean.DataBean.ListBean bean = mVideoListAdapter.getData().get(position);
                // The URL goes through the preload manager rather than playing bean.getVideo()
                // directly.
                String playUrl = mPreloadManager.getPlayUrl(bean.getVideo());
                mVideoView.setUrl(playUrl);
                mController.addControlComponent(playerHolder.mTikTokView, true);
                // Index 0 makes the player the container's first child, so by default it is drawn
                // under the page's other views.
                playerHolder.mPlayerContainer.addView(mVideoView, 0);
                //OnPageSelected初始化第0个或者正常滑动时，播放视频
                //暂停回来播放放在刷新里面就行，这里不需要
                if (!mIsPause){
                    Log.e("bofang","startPlay1: ");
                    mVideoView.start();
                    mIsFirst=false;
                }
                mCurPos = position;
                break;
            }
        }
    }

    @Override
    public void hfwgetpersoncontentSuccess(VideoListBean videoListBean) {
        mIsLoading = false;
        // A null list is handled as a failure; an empty list is not.
        if (videoListBean.getData().getList()!=null){
            mDataBeans.clear();
            mDataBeans=videoListBean.getData().getList();
            if (page==1){
                // An empty page 1 leaves the adapter empty, since getVideoList cleared it, and
                // hideLoad then shows rlQueShengYe.
                if (mDataBeans.size()>0){
                    mVideoListAdapter.newData(mDataBeans);
                    // Fewer than 10 items is treated as the last page, on page 1 as on later ones.
                    mRefresh.setNoMoreData(mDataBeans.size() < 10);
                }
                hideLoad();
                //恢复上次播放的位置
                if(mIsResumeVideo){
                    EventBus.getDefault().post("RESUME_VIDEO_SUCCESS");
                    mIsResumeVideo=false;
                }
            }else {
                if (mDataBeans.size()>0){
                    mVideoListAdapter.addData(mDataBeans);
                    // Example: page 2 with 10 items appends them and more can still be loaded;
                    // with 7 items they are appended and load-more ends.
                    if (mDataBeans.size() < 10) {
                        mRefresh.finishLoadMoreWithNoMoreData();
                    }
                }else {
                    // An empty later page ends load-more and steps page back, so page 3 returning
                    // nothing leaves page at 2.
                    mRefresh.finishLoadMoreWithNoMoreData();
                    page--;
                }

            }
        }else {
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
        //恢复上次播放的位置
        if(mIsResumeVideo){
            EventBus.getDefault().post("RESUME_VIDEO_SUCCESS");
            mIsResumeVideo=false;
        }
        hideLoad();
    }

    @Override
    public void hfwdolookuserSuccess(BaseBean baseBean) {
        String isFollow;
        String followUserId;
        String followType;
        // mGzBean is the item whose follow button was tapped, whatever plays by now.
        isFollow=StringUtil.checkStringBlank(mGzBean.getIs_guan());
        if (mGzBean.getType().equals("1")){//个人
            followUserId=mGzBean.getUser_id();
            followType="1";
        }else if (mGzBean.getType().equals("2")){//企业
            followUserId=mGzBean.getUser_id2();
            followType="2";
        }else {
            followUserId = "";
            followType = "";
        }
        // Other subscribers get the user id, type and follow flag through EventRecommendBean
        // before this list is updated.
        EventRecommendBean eventRecommendBean=new EventRecommendBean();
        eventRecommendBean.setUser_id(followUserId);
        eventRecommendBean.setType(followType);
        eventRecommendBean.setIsGz(isFollow);
        EventBus.getDefault().post(eventRecommendBean);

        // The adapter is updated by user id and type, not by position.
        mVideoListAdapter.changGuanzhu(followUserId,followType);
    }

    @Subscribe
    public void onEvent(String tag) {
        // Without a threadMode this runs on the posting thread. The pause, resume and RESUME_VIDEO
        // tags act only while MainHomeFragment.curPage is 1; SUBMIT_SUCCESS_DYNAMIC and
        // LOGIN_SUCCESS_REFRESH reload regardless.
        if (tag.equals("START_VIDEO")&&MainHomeFragment.curPage==1){
            if (mVideoView != null){
                mVideoView.resume();
            }
        }
        if ((tag.equals("PAUSE_VIDEO")||tag.equals("YS_DIALOG_PAUSE_VIDEO"))&&MainHomeFragment.curPage==1){
            if (mVideoView != null){
                mVideoView.pause();
            }
        }
        if (tag.equals("YS_DIALOG_RESUME_VIDEO")&&MainHomeFragment.curPage==1){
            // Replays from item 0 only when the player is already on item 0; at any other position
            // this tag changes nothing.
            mVp2.post(new Runnable() {
                @Override
                public void run() {
                    if (mCurPos == 0) {
                        startPlay(0);
                    }
                }
            });
        }
        //发布成功
        if (tag.equals("SUBMIT_SUCCESS_DYNAMIC")||tag.equals("LOGIN_SUCCESS_REFRESH")){
            page=1;
            getVideoList(page);
        }
        //恢复视频播放
        if (tag.equals("RESUME_VIDEO")&&MainHomeFragment.curPage==1){
            // The flag makes the page-1 load that follows post RESUME_VIDEO_SUCCESS once it ends.
            mIsResumeVideo=true;
            page=1;
            getVideoList(page);
        }
    }

    /**
     * Each typed handler from here on trims the id and type, passes them through checkStringBlank
     * and asks the adapter to update follow state for that user; delivery is on the main thread
     * because they change the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventGzBean bean) {
        if (bean != null) {
            String id = bean.getUser_id();
            String type = bean.getType();
            id=StringUtil.checkStringBlank(id.trim());
            type=StringUtil.checkStringBlank(type.trim());
            if (mVideoListAdapter!=null){
                mVideoListAdapter.changGuanzhu(id,type);
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventDynamicBean bean) {
        if (bean != null) {
            String id = bean.getUser_id();
            String type = bean.getType();
            id=StringUtil.checkStringBlank(id.trim());
            type=StringUtil.checkStringBlank(type.trim());
            mVideoListAdapter.changGuanzhu(id,type);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventRecruitBean bean) {
        if (bean != null) {
            String id = bean.getUser_id();
            String type = bean.getType();
            id=StringUtil.checkStringBlank(id.trim());
            type=StringUtil.checkStringBlank(type.trim());
            mVideoListAdapter.changGuanzhu(id,type);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventGzrBean bean) {
        if (bean != null) {
            String id = bean.getUser_id();
            String type = bean.getType();
            id=StringUtil.checkStringBlank(id.trim());
            type=StringUtil.checkStringBlank(type.trim());
            mVideoListAdapter.changGuanzhu(id,type);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventFsrBean bean) {
        if (bean != null) {
            String id = bean.getUser_id();
            String type = bean.getType();
            id=StringUtil.checkStringBlank(id.trim());
            type=StringUtil.checkStringBlank(type.trim());
            mVideoListAdapter.changGuanzhu(id,type);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventPersonzyBean bean) {
        if (bean != null) {
            String id = bean.getUser_id();
            String type = bean.getType();
            id=StringUtil.checkStringBlank(id.trim());
            type=StringUtil.checkStringBlank(type.trim());
            mVideoListAdapter.changGuanzhu(id,type);
        }
    }

    /**
     * Updates head image and name for that user id rather than follow state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventPersonInfoBean bean) {
        if (bean != null) {
            String id = bean.getUser_id();
            String username = bean.getUsername();
            String headimg = bean.getHeadimg();
            id=StringUtil.checkStringBlank(id.trim());
            username=StringUtil.checkStringBlank(username.trim());
            headimg=StringUtil.checkStringBlank(headimg.trim());
            mVideoListAdapter.changHeadAndName(id,username,headimg);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventOrganzyBean bean) {
        if (bean != null) {
            String id = bean.getUser_id();
            String type = bean.getType();
            id=StringUtil.checkStringBlank(id.trim());
            type=StringUtil.checkStringBlank(type.trim());
            mVideoListAdapter.changGuanzhu(id,type);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventPersondongtaiBean bean) {
        if (bean != null) {
            String id = bean.getUser_id();
            String type = bean.getType();
            id=StringUtil.checkStringBlank(id.trim());
            type=StringUtil.checkStringBlank(type.trim());
            mVideoListAdapter.changGuanzhu(id,type);
        }
    }

    @Override
    public boolean setEventBusRegister() {
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Set before pausing so that a startPlay still posted, such as from hideLoad, prepares the
        // URL without starting.
        mIsPause = true;
        if (mVideoView != null){
            mVideoView.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mVideoView != null) {
            mVideoView.release();
        }
        //删除所有缓存
        mPreloadManager.removeAllPreloadTask();
        ProxyVideoCacheManager.clearAllCache(getTargetActivity());
    }

    /**
     * Called from initData; only hideLoad hides it again.
     */
    public void startLoad(){
        dyLoadView.setVisibility(View.VISIBLE);
        dyLoadView.start();
    }

    public void hideLoad(){
        // new Handler() binds to the calling thread's Looper; the body runs 500 ms later and reads
        // page and mDataBeans as they are then, not as they were when it was scheduled.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dyLoadView.stop();
                dyLoadView.setVisibility(View.GONE);
                mVp2.setVisibility(View.VISIBLE);

                // Only a page-1 result picks between the empty view and playing item 0; item 0 is
                // started through another post so its view is laid out first.
                if (page==1){
                    if (mDataBeans.size() == 0) {
                        rlQueShengYe.setVisibility(View.VISIBLE);
                    } else {
                        rlQueShengYe.setVisibility(View.GONE);
                        mVp2.post(new Runnable() {
                            @Override
                            public void run() {
                                startPlay(0);
                            }
                        });
                    }
                }
            }
        },500);
    }
}
