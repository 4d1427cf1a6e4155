/*
 * Shows the videos of followed accounts in a vertical pager, moving one shared VideoView into
 * whichever page is selected and playing it there; when no "user_id" is stored, a login prompt
 * shows instead. getVideoList asks the presenter for a page, and the presenter answers through
 * getallguanzhulistSuccess or getallguanzhulistError. Those answers fill the adapter, roll the
 * page counter back and end the loading view. The fields page, mIsLoading, mCurPos and mDataBeans
 * are shared by the refresh listeners, the page-change callback and these answers. EventBus
 * messages pause, resume or reload the list, or drop and rename entries after follow changes.
 */
package com.zalnonex.huaifuwang.fragment;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.zalnonex.huaifuwang.R;
import com.zalnonex.huaifuwang.activity.LoginActivity;
import com.zalnonex.huaifuwang.activity.OrganHomepageActivity;
import com.zalnonex.huaifuwang.activity.PersonalHomepageActivity;
import com.zalnonex.huaifuwang.adapter.GuanzhuVideoListAdapter;
import com.zalnonex.huaifuwang.base.BaseFragment;
import com.zalnonex.huaifuwang.bean.BaseBean;
import com.zalnonex.huaifuwang.bean.VideoListBean;
import com.zalnonex.huaifuwang.contract.GuanzhuVideoListContract;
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
import com.zalnonex.huaifuwang.presenter.GuanzhuVideoListPresenter;
import com.zalnonex.huaifuwang.utils.NetUtils;
import com.zalnonex.huaifuwang.utils.SharePreferencesUtil;
import com.zalnonex.huaifuwang.utils.StringUtil;
import com.zalnonex.huaifuwang.utils.Utils;
import com.zalnonex.huaifuwang.utils.cache.PreloadManager;
import com.zalnonex.huaifuwang.utils.cache.ProxyVideoCacheManager;
import com.zalnonex.huaifuwang.view.DYLoadingView;
import com.zalnonex.huaifuwang.view.controller.TikTokController;
import com.zalnonex.huaifuwang.view.render.TikTokRenderViewFactory;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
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

public class GuanzhuVideoListFragment extends BaseFragment<GuanzhuVideoListContract.GuanzhuVideoListPresenter> implements GuanzhuVideoListContract.GuanzhuVideoListView<GuanzhuVideoListContract.GuanzhuVideoListPresenter> , View.OnClickListener {

    public static final String TAG = "GuanzhuVideoList";
    private ViewPager2 mVp2;
    private TextView mSubmitLogin,mTvUnLogin;
    private SmartRefreshLayout mRefresh;
    private RelativeLayout rlQueShengYe;
    private VideoView mVideoView;
    private DYLoadingView dyLoadView;
    private TikTokController mController;
    private RecyclerView mViewPagerImpl;
    private GuanzhuVideoListAdapter mVideoListAdapter;
    private PreloadManager mPreloadManager;
    /**
     * Holds the list from the latest successful response, not the whole adapter content; hideLoad
     * reads its size to choose between the empty view and playing the first page.
     */
    private List<VideoListBean.DataBean.ListBean> mDataBeans = new ArrayList<>();
    private boolean mIsResumeVideo = false;//刷新完成后是否需要发送RESUME_VIDEO_SUCCESS
    /**
     * Set by onPause and cleared by resumeData; while it is true startPlay attaches the player and
     * sets its URL but does not start it.
     */
    private boolean mIsPause = false;
    /**
     * Tells resumeData whether the player has not been started yet, so it calls start rather than
     * resume; startPlay clears it whenever it starts playback.
     */
    private boolean mIsFirst = true;
    /**
     * Position of the page holding the player, or -1 before any has; onPageSelected ignores a
     * selection equal to it, and preloading is paused and resumed around it.
     */
    private int mCurPos = -1;
    /**
     * Number of the last page asked for, counting from 1; load-more paths raise it before the
     * request and the answer paths lower it again when that page is empty or fails.
     */
    private int page = 1;
    /**
     * The item whose follow button was last tapped; guanzhuSuccess reports its user.
     */
    private VideoListBean.DataBean.ListBean mGzBean;
    /**
     * True while a page request is in flight; no further page is asked for until it ends.
     */
    private boolean mIsLoading = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_video_list_guanzhu;
    }

    @Override
    public void initListener() {

    }

    /**
     * Binds the views, creates the presenter that getVideoList calls, and builds the pager and the
     * shared player before fetching the preload manager.
     */
    @Override
    public void initView(View container) {
        mVp2 = container.findViewById(R.id.vp2);
        mRefresh = container.findViewById(R.id.refresh);
        mSubmitLogin = container.findViewById(R.id.submit_login);
        mTvUnLogin = container.findViewById(R.id.tv_un_login);
        dyLoadView = container.findViewById(R.id.dy_load_view);
        rlQueShengYe = container.findViewById(R.id.rl_que_sheng_ye);
        prsenter = new GuanzhuVideoListPresenter(this);
        mSubmitLogin.setOnClickListener(this);
        initViewPager();
        initVideoView();
        mPreloadManager = PreloadManager.getInstance(getActivity());
    }

    @Override
    public void initData() {
        // Chooses between two states by whether a "user_id" is stored: without one the pager and
        // loader are hidden and the login button and text shown; with one the loading animation
        // runs, page 1 is requested and the refresh listeners are set.
        if (StringUtil.isBlank(SharePreferencesUtil.getString(getTargetActivity(), "user_id"))){
            mVp2.setVisibility(View.GONE);
            dyLoadView.setVisibility(View.GONE);
            mSubmitLogin.setVisibility(View.VISIBLE);
            mTvUnLogin.setVisibility(View.VISIBLE);
        }else {
            dyLoadView.setVisibility(View.VISIBLE);
            mSubmitLogin.setVisibility(View.GONE);
            mTvUnLogin.setVisibility(View.GONE);
            startLoad();
            // page is reset before the request so the answer is handled as a first page, which
            // replaces the list and ends the loading view.
            page =1;
            getVideoList(1);
            refresh();
        }
    }

    @Override
    public void resumeData() {
        // Plays again only for a logged-in user with at least one loaded item. While nothing has
        // been started yet, start is needed; after that, resume continues the paused video.
        if (!StringUtil.isBlank(SharePreferencesUtil.getString(getTargetActivity(), "user_id"))) {
            mIsPause = false;
            if (mVideoListAdapter != null && mVideoListAdapter.getData().size() > 0 && mVideoView != null) {
                if (mIsFirst) {
                    mVideoView.start();
                    mIsFirst = false;
                } else {
                    mVideoView.resume();
                }
            }
        }
    }

    @Override
    public boolean setEventBusRegister() {
        return true;
    }

    /**
     * Sets up pull-to-refresh and pull-up loading; automatic loading at the bottom is off, so
     * further pages come from an explicit pull-up or from selecting the last page.
     */
    private void refresh() {
        mRefresh.setEnableRefresh(true);
        mRefresh.setEnableLoadMore(true);//是否启用上拉加载功能
        mRefresh.setEnableAutoLoadMore(false);//是否在滑动到底部时自动加载更多
        mRefresh.setEnableLoadMoreWhenContentNotFull(false);//是否在列表不满一页时候开启上拉加载功能
        mRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull-down restarts from page 1, so getVideoList clears cached videos and the
                // list before the request.
                page = 1;
                getVideoList(page);
                // The header closes after 500 ms whatever the response; the list itself changes
                // only when the answer arrives.
                refreshLayout.finishRefresh(500);
            }
        });
        mRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // page is advanced before the request. If that page comes back empty,
                // getallguanzhulistSuccess rolls it back; getallguanzhulistError does if it fails.
                if (!mIsLoading) {
                    page++;
                    getVideoList(page);
                }
                // The footer closes after 500 ms even when no page was asked for because one was
                // already loading.
                refreshLayout.finishLoadMore(500);
            }
        });
    }

    /**
     * Asking for page 1 first cancels preloads, clears the proxy video cache and empties the
     * adapter, so a first page replaces the content rather than appending to it; later pages leave
     * the current items in place.
     */
    private void getVideoList(int page){
        if (page==1){
            mPreloadManager.removeAllPreloadTask();
            ProxyVideoCacheManager.clearAllCache(getActivity());
            mVideoListAdapter.clearData();
        }
        mRefresh.setVisibility(View.VISIBLE);
        mSubmitLogin.setVisibility(View.GONE);
        mTvUnLogin.setVisibility(View.GONE);
        // When offline no request is sent; it ends as a failed one.
        if (!NetUtils.iConnected(getActivity())) {
            showToast("网络链接失败，请检查网络!");
            getallguanzhulistError();
        } else {
            // Set before the call and cleared by both answer methods, which keeps onLoadMore and
            // onPageSelected from asking for another page while this one is pending.
            mIsLoading = true;
            prsenter.getallguanzhulist(SharePreferencesUtil.getString(getTargetActivity(), "user_id"), page + "");
        }
    }

    /**
     * One VideoView serves every page: it loops, renders through TikTokRenderViewFactory and is
     * driven by a single TikTokController, to which startPlay hands each page's control view.
     */
    private void initVideoView() {
        mVideoView = new VideoView(getTargetActivity());
        mVideoView.setLooping(true);
        mVideoView.setRenderViewFactory(TikTokRenderViewFactory.create());
        //设置控制器
        mController = new TikTokController(getActivity());
        mVideoView.setVideoController(mController);
    }

    /**
     * Wires the adapter's item callbacks and the page-change callback that drives playback,
     * preloading and paging, then keeps the pager's inner RecyclerView for startPlay.
     */
    private void initViewPager() {
        mVideoListAdapter = new GuanzhuVideoListAdapter(new GuanzhuVideoListAdapter.OnItemListener() {
            @Override
            public void onItemClick(int  position, String action, VideoListBean.DataBean.ListBean bean) {
                // Recording the tapped position as mCurPos means a later selection of that same
                // page is ignored by onPageSelected.
                mCurPos = position;
                if (!StringUtil.isBlank(SharePreferencesUtil.getString(getTargetActivity(), "user_id"))) {
                    // zhuye opens a homepage: type 1 opens a personal page with user_id, type 2 an
                    // organization page with user_id2; any other type does nothing.
                    if (action.equals("zhuye")){
                        if (bean.getType().equals("1")){
                            PersonalHomepageActivity.startInstance(getTargetActivity(),bean.getUser_id());
                        }else if (bean.getType().equals("2")){
                            OrganHomepageActivity.startInstance(getTargetActivity(),bean.getUser_id2());
                        }
                    }else if (action.equals("guanzhu")){
                        if (!NetUtils.iConnected(getActivity())) {
                            showToast("网络链接失败，请检查网络!");
                        } else {
                            // For a type other than 1 or 2, uId and type stay empty strings and
                            // are sent as they are.
                            String uId = "";
                            String type = "";
                            if (bean.getType().equals("1")){
                                uId = bean.getUser_id();
                                type = "1";
                            }else if (bean.getType().equals("2")){
                                uId = bean.getUser_id2();
                                type = "2";
                            }
                            mGzBean = bean;
                            prsenter.guanzhu(SharePreferencesUtil.getString(getTargetActivity(), "user_id"),uId,type);
                        }
                    }
                } else {
                    // Any tap while logged out goes to login instead.
                    LoginActivity.startInstance(getTargetActivity());
                }
            }
        });

        mVp2.setAdapter(mVideoListAdapter);
        mVp2.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mVp2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            // Direction of the current swipe, judged against mCurItem, the page shown when the
            // drag began.
            private boolean mIsReverseScroll;
            private int mCurItem;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // Moving forward, ViewPager2 keeps reporting the starting page as position, so
                // nothing changes until the move ends; swiping back reports a smaller position.
                // For example, dragging back from page 4 reports 3 and sets reverse to true, while
                // settling forward on 5 sets it to false.
                if (position == mCurItem) {
                    return;
                }
                mIsReverseScroll = position < mCurItem;
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Skips the page that already holds the player, such as one just tapped.
                if (position == mCurPos)
                    return;
                // Posted to the pager's queue so that startPlay runs after this callback returns
                // and searches the children as they are laid out by then.
                mVp2.post(new Runnable() {
                    @Override
                    public void run() {
                        startPlay(position);
                    }
                });
                // Reaching the last loaded item requests the next page, the same as a pull-up
                // load. For example, with 10 items, selecting position 9 asks for page 2. Neither
                // asks while a page is in flight.
                if ((position + 1) == mVideoListAdapter.getData().size() && !mIsLoading) {
                    page++;
                    getVideoList(page);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                // mCurItem is captured when a drag begins, as the reference that onPageScrolled
                // compares against.
                if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                    mCurItem = mVp2.getCurrentItem();
                }
                // Preloading around mCurPos is paused while the pager moves and resumed once it
                // settles, in the direction of the last swipe.
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    mPreloadManager.resumePreload(mCurPos, mIsReverseScroll);
                } else {
                    mPreloadManager.pausePreload(mCurPos, mIsReverseScroll);
                }
            }
        });
        //viewPage2内部是通过recyclerView去展示数据的
        mViewPagerImpl = (RecyclerView) mVp2.getChildAt(0);
    }

    /**
     * Finds, among the RecyclerView's attached children, the holder stored in the item view's tag
     * whose mPosition matches; if no such child is attached, nothing happens. The player is
     * released and detached from its old page first, because a view can have only one parent and
     * the previous video must stop.
     */
    private void startPlay(int position) {
        int childCount = mViewPagerImpl.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View itemView = mViewPagerImpl.getChildAt(i);
            GuanzhuVideoListAdapter.VideoListViewHolder viewHolder = (GuanzhuVideoListAdapter.VideoListViewHolder) itemView.getTag();
            if (viewHolder.mPosition == position) {
                mVideoView.release();
                Utils.removeViewFormParent(mVideoView);
                VideoListBean.DataBean.ListBean bean = mVideoListAdapter.getData().get(position);
                String playUrl = mPreloadManager.getPlayUrl(bean.getVideo());
                L.i("startPlay: " + "position: " + position + "  url: " + playUrl);
                mVideoView.setUrl(playUrl);
                //把当前条目的控制视图加入控制器，并把播放器放进条目的容器
                mController.addControlComponent(viewHolder.mTikTokView, true);
                // Index 0 puts the player beneath the container's other children.
                viewHolder.mPlayerContainer.addView(mVideoView, 0);
                Log.e(TAG, "startPlay: " + mIsPause);
                // While the fragment is paused, the page is prepared but not started; resumeData
                // starts or resumes it later.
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
     * An error also ends the loading view and answers a pending RESUME_VIDEO, so the sender is
     * never left waiting. A later page that failed or was not sent is only asked for again next
     * time; the list and what plays stay as they are.
     */
    @Override
    public void getallguanzhulistError() {
        mIsLoading = false;
        // Example: a failed page 3 sets page back to 2, so the next pull-up asks for 3 again, and
        // the loading view, which only page 1 uses, is left alone.
        if (page > 1) {
            page--;
            return;
        }
        if (mIsResumeVideo){
            EventBus.getDefault().post("RESUME_VIDEO_SUCCESS");
            mIsResumeVideo = false;
        }
        hideLoad();
    }

    /**
     * Releases the player, drops preload tasks, clears the proxy video cache and empties the
     * adapter, the same cleanup that a page-1 request does before it asks.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e(TAG, "onDestroyView: ");
        if (mVideoView != null) {
            mVideoView.release();
        }
        mPreloadManager.removeAllPreloadTask();
        ProxyVideoCacheManager.clearAllCache(getActivity());
        mVideoListAdapter.clearData();
    }

    /**
     * Handles plain string messages; without a threadMode, EventBus runs this on the posting
     * thread. START_VIDEO, PAUSE_VIDEO and RESUME_VIDEO act only when MainHomeFragment.curPage is
     * 0, while SUBMIT_SUCCESS_DYNAMIC and LOGIN_SUCCESS_REFRESH act on any page.
     */
    @Subscribe
    public void onEvent(String msg){
        if (msg.equals("START_VIDEO")&&MainHomeFragment.curPage==0){
            if (mVideoView!=null){
                mVideoView.resume();
            }
        }
        if (msg.equals("PAUSE_VIDEO")&&MainHomeFragment.curPage==0){
            mVideoView.pause();
        }
        if (msg.equals("SUBMIT_SUCCESS_DYNAMIC")){
            page =1;
            getVideoList(page);
        }
        if (msg.equals("LOGIN_SUCCESS_REFRESH")){
            // After login this shows the loader and reloads page 1, matching the logged-in steps
            // of initData.
            dyLoadView.setVisibility(View.VISIBLE);
            mSubmitLogin.setVisibility(View.GONE);
            mTvUnLogin.setVisibility(View.GONE);
            startLoad();
            page = 1;
            getVideoList(page);
        }
        if (msg.equals("RESUME_VIDEO")&&MainHomeFragment.curPage==0){
            // The flag makes the page-1 answer, whether it succeeds or fails, post
            // RESUME_VIDEO_SUCCESS once the reload ends.
            mIsResumeVideo = true;
            page =1;
            getVideoList(page);
        }
    }

    /**
     * A blank isGz reloads page 1; otherwise the adapter removes the entries for that uId and
     * type, and the empty view appears if none remain. If the adapter or its list is null, the
     * handler reloads instead.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventRecommendBean bean) {
        if (bean != null) {
            String uId = StringUtil.checkStringBlank(bean.getUser_id().trim());
            String type = StringUtil.checkStringBlank(bean.getType().trim());
            String isGz = StringUtil.checkStringBlank(bean.getIsGz().trim());
            if (StringUtil.isBlank(isGz)){
                page =1;
                getVideoList(page);
            }else {
                if (mVideoListAdapter != null && mVideoListAdapter.getData() != null) {
                    mVideoListAdapter.removeData(uId, type);
                    if (mVideoListAdapter.getData().size()==0){
                        rlQueShengYe.setVisibility(View.VISIBLE);
                    }
                }else {
                    page =1;
                    getVideoList(page);
                }
            }
        }
    }

    /**
     * Handled the same way as EventRecommendBean, including the reload when the adapter or its
     * list is null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventDynamicBean bean) {
        if (bean != null) {
            String uId = StringUtil.checkStringBlank(bean.getUser_id().trim());
            String type = StringUtil.checkStringBlank(bean.getType().trim());
            String isGz = StringUtil.checkStringBlank(bean.getIsGz().trim());
            if (StringUtil.isBlank(isGz)){
                page =1;
                getVideoList(page);
            }else {
                if (mVideoListAdapter != null && mVideoListAdapter.getData() != null) {
                    mVideoListAdapter.removeData(uId, type);
                    if (mVideoListAdapter.getData().size()==0){
                        rlQueShengYe.setVisibility(View.VISIBLE);
                    }
                }else {
                    page =1;
                    getVideoList(page);
                }
            }
        }
    }

    /**
     * Like the EventRecommendBean handler, except that nothing happens when the adapter or its
     * list is null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventRecruitBean bean) {
        if (bean != null) {
            String uId = StringUtil.checkStringBlank(bean.getUser_id().trim());
            String type = StringUtil.checkStringBlank(bean.getType().trim());
            String isGz = StringUtil.checkStringBlank(bean.getIsGz().trim());
            if (StringUtil.isBlank(isGz)){
                page =1;
                getVideoList(page);
            }else {
                if (mVideoListAdapter != null && mVideoListAdapter.getData() != null) {
                    mVideoListAdapter.removeData(uId, type);
                    if (mVideoListAdapter.getData().size()==0){
                        rlQueShengYe.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Acts only on a non-blank isGz, by removing that account's entries; a blank one leaves the
     * list unchanged, unlike the other follow events.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventGzrBean bean) {
        if (bean != null) {
            String uId = StringUtil.checkStringBlank(bean.getUser_id().trim());
            String type = StringUtil.checkStringBlank(bean.getType().trim());
            String isGz = StringUtil.checkStringBlank(bean.getIsGz().trim());
            Log.e("Event: ","uId."+uId+";type."+type+";isGz."+isGz);
            if (!StringUtil.isBlank(isGz)){//取消关注
                if (mVideoListAdapter != null && mVideoListAdapter.getData() != null) {
                    mVideoListAdapter.removeData(uId, type);
                    if (mVideoListAdapter.getData().size()==0){
                        rlQueShengYe.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Same handling as EventRecruitBean: a blank isGz reloads page 1, otherwise entries are
     * removed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventFsrBean bean) {
        if (bean != null) {
            String uId = StringUtil.checkStringBlank(bean.getUser_id().trim());
            String type = StringUtil.checkStringBlank(bean.getType().trim());
            String isGz = StringUtil.checkStringBlank(bean.getIsGz().trim());
            if (StringUtil.isBlank(isGz)){
                page =1;
                getVideoList(page);
            }else {
                if (mVideoListAdapter != null && mVideoListAdapter.getData() != null) {
                    mVideoListAdapter.removeData(uId, type);
                    if (mVideoListAdapter.getData().size()==0){
                        rlQueShengYe.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Removal here also needs at least one loaded item, so an empty list is neither changed nor
     * has its empty view shown again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventPersonzyBean bean) {
        if (bean != null) {
            String uId = StringUtil.checkStringBlank(bean.getUser_id().trim());
            String type = StringUtil.checkStringBlank(bean.getType().trim());
            String isGz = StringUtil.checkStringBlank(bean.getIsGz().trim());
            if (StringUtil.isBlank(isGz)){
                page =1;
                getVideoList(page);
            }else {
                if (mVideoListAdapter != null && mVideoListAdapter.getData() != null && mVideoListAdapter.getData().size()>0) {
                    mVideoListAdapter.removeData(uId, type);
                    if (mVideoListAdapter.getData().size()==0){
                        rlQueShengYe.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Hands the user's new name and avatar to the adapter's changHeadAndName without reloading the
     * list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventPersonInfoBean bean) {
        if (bean != null) {
            String uId = StringUtil.checkStringBlank(bean.getUser_id().trim());
            String username = StringUtil.checkStringBlank(bean.getUsername().trim());
            String headimg = StringUtil.checkStringBlank(bean.getHeadimg().trim());
            mVideoListAdapter.changHeadAndName(uId,username,headimg);
        }
    }

    /**
     * Same handling as EventRecruitBean.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventOrganzyBean bean) {
        if (bean != null) {
            String uId = StringUtil.checkStringBlank(bean.getUser_id().trim());
            String type = StringUtil.checkStringBlank(bean.getType().trim());
            String isGz = StringUtil.checkStringBlank(bean.getIsGz().trim());
            if (StringUtil.isBlank(isGz)){
                page =1;
                getVideoList(page);
            }else {
                if (mVideoListAdapter != null && mVideoListAdapter.getData() != null) {
                    mVideoListAdapter.removeData(uId, type);
                    if (mVideoListAdapter.getData().size()==0){
                        rlQueShengYe.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Same handling as EventRecruitBean.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventPersondongtaiBean bean) {
        if (bean != null) {
            String uId = StringUtil.checkStringBlank(bean.getUser_id().trim());
            String type = StringUtil.checkStringBlank(bean.getType().trim());
            String isGz = StringUtil.checkStringBlank(bean.getIsGz().trim());
            if (StringUtil.isBlank(isGz)){
                page =1;
                getVideoList(page);
            }else {
                if (mVideoListAdapter != null && mVideoListAdapter.getData() != null) {
                    mVideoListAdapter.removeData(uId, type);
                    if (mVideoListAdapter.getData().size()==0){
                        rlQueShengYe.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Only for a logged-in user: marks the fragment paused so that a later startPlay will not
     * start playback, and pauses the current video.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (!StringUtil.isBlank(SharePreferencesUtil.getString(getTargetActivity(), "user_id"))) {
            Log.e(TAG, "onPause: " + mIsPause);
            mIsPause = true;
            if (mVideoView != null) {
                mVideoView.pause();
            }
        }
    }
    /**
     * The login button opens login only if the user is still logged out; other views are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_login:
                if (StringUtil.isBlank(SharePreferencesUtil.getString(getTargetActivity(), "user_id"))) {
                    LoginActivity.startInstance(getTargetActivity());
                }
                break;
            default:
                break;
        }
    }

    /**
     * A null list is treated as a failure. Page 1 replaces the adapter content, sets whether more
     * can load, ends the loading view and answers a pending RESUME_VIDEO; later pages append.
     * Fewer than 10 items marks the end: for example, 7 items on page 1 set no more data, while 10
     * clear that state.
     */
    @Override
    public void getallguanzhulistSuccess(VideoListBean mVideoBean) {
        mIsLoading = false;
        if (mVideoBean.getData().getList()!=null){
            mDataBeans.clear();
            // mDataBeans now refers to this response's list, which hideLoad reads later.
            mDataBeans = mVideoBean.getData().getList();
            if (page==1){
                // An empty first page adds nothing; the adapter was already cleared before the
                // request, and hideLoad shows the empty view.
                if (mDataBeans.size()>0){
                    mVideoListAdapter.newData(mDataBeans);
                    mRefresh.setNoMoreData(mDataBeans.size()<10);
                }
                hideLoad();
                if (mIsResumeVideo){
                    EventBus.getDefault().post("RESUME_VIDEO_SUCCESS");
                    mIsResumeVideo = false;
                }
            }else {
                if (mDataBeans.size()>0){
                    mVideoListAdapter.addData(mDataBeans);
                    if (mDataBeans.size()<10){
                        mRefresh.finishLoadMoreWithNoMoreData();
                    }
                }else {
                    mRefresh.finishLoadMoreWithNoMoreData();
                    page--;
                }
            }
        }else {
            getallguanzhulistError();
        }
    }

    /**
     * Builds an EventGzBean from the item tapped last, using user_id for type 1 and user_id2 for
     * type 2 (empty strings otherwise), posts it on the default EventBus and reloads page 1 so the
     * list follows the new state.
     */
    @Override
    public void guanzhuSuccess(BaseBean mResultBean) {
        String type = mGzBean.getType();
        String uId = "";
        String types = "";
        if (type.equals("1")){
            uId = mGzBean.getUser_id();
            types="1";
        }else if (mGzBean.getType().equals("2")){
            uId = mGzBean.getUser_id2();
            types="2";
        }
        EventGzBean gzBean = new EventGzBean();
        gzBean.setUser_id(uId);
        gzBean.setType(types);
        EventBus.getDefault().post(gzBean);
        page =1;
        getVideoList(page);
    }

    /**
     * Shows and starts the loading animation; hideLoad stops it.
     */
    public void startLoad() {
        dyLoadView.setVisibility(View.VISIBLE);
        dyLoadView.start();
    }

    /**
     * Waits one second on a Handler bound to the calling thread's looper, then stops the loader
     * and shows the pager. On page 1 it shows the empty view if the last response had no items;
     * otherwise it hides that view and posts startPlay(0) so the first video plays.
     */
    public void hideLoad() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dyLoadView.stop();
                dyLoadView.setVisibility(View.GONE);
                mVp2.setVisibility(View.VISIBLE);
                Log.e(TAG, "run: " + page );
                // page and mDataBeans are read when the second has passed, not when hideLoad was
                // called.
                if (page == 1) {
                    if (mDataBeans.size()==0){
                        rlQueShengYe.setVisibility(View.VISIBLE);
                    }else {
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
        }, 1000);
    }
}
