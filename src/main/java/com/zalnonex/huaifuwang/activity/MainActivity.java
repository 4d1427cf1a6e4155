/*
 * Hosts the main screen: a ViewPager2 with home, same-city and "my" fragments, switched only
 * through a BottomBarLayout whose selection listener sets the status bar colour, spins the home
 * icon and posts video control strings on the default EventBus. When the stored flag
 * IS_UN_AGREE_YS is true, initView first builds two consent dialogs and shows the first. The two
 * dialogs hand off to each other until the user agrees (flag cleared, MyApplication.init called)
 * or declines from the second (ActivityCollector.finishAll). An EventBus subscription stops the
 * home icon spin once a resume succeeds, and back must be pressed twice within two seconds to
 * leave.
 */
package com.zalnonex.huaifuwang.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.chaychan.library.BottomBarItem;
import com.chaychan.library.BottomBarLayout;
import com.zalnonex.huaifuwang.MyApplication;
import com.zalnonex.huaifuwang.R;
import com.zalnonex.huaifuwang.adapter.ViewPager2Adapter;
import com.zalnonex.huaifuwang.base.BaseActivity;
import com.zalnonex.huaifuwang.fragment.MainHomeFragment;
import com.zalnonex.huaifuwang.fragment.MainMyFragment;
import com.zalnonex.huaifuwang.fragment.MainSameCityFragment;
import com.zalnonex.huaifuwang.utils.ActivityCollector;
import com.zalnonex.huaifuwang.utils.SharePreferencesUtil;
import com.zalnonex.huaifuwang.utils.StringUtil;
import com.zalnonex.huaifuwang.view.AlertTigDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements OnKeyListener so both consent dialogs can share onKey.
 */
public class MainActivity extends BaseActivity implements DialogInterface.OnKeyListener {
    private static final String TAG = "MainNewActivity";
    /**
     * 记录当前底部栏位置
     */
    public static int mCurPo;
    private static final int TIME_EXIT = 2000;// 两次返回间隔时间

    private ViewPager2 mVpContent;
    private BottomBarLayout mBbl;
    private List<Fragment> mFragmentList;
    ViewPager2Adapter mAdapter;
    /**
     * True only until the first onItemSelected callback, which skips the status bar and video
     * handling but still records its position.
     */
    private boolean mIsInitMain = true;//是否为初始化首页点击


    private boolean isFirstRun;

    /**
     * Time in milliseconds of the last back press that showed the exit toast; it starts at 0, so
     * the first press never exits.
     */
    private long mBackPressed;

    AlertDialog mPermissionDialog;

    public static void startInstance(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
        ActivityCollector.finishAll();
    }


    @Override
    public void initView() {
        setStatusBar("#000000", true);

        mVpContent = findViewById(R.id.vp_content);
        mBbl = findViewById(R.id.bbl);
        // The consent dialogs are built only when this stored flag is true; both agree paths set
        // it to false, so later launches go straight to initTab.
        isFirstRun = SharePreferencesUtil.getBoolean(getTargetActivity(), "IS_UN_AGREE_YS");
        if (isFirstRun) {
            // Both dialogs must exist before firstRun, which shows firstRunDialog, and before a
            // decline calls setTigDialog.
            initFirstDialog();
            initTigDialog();
            firstRun();
        }
        initTab();
    }


    private void initTab() {
        mFragmentList = new ArrayList<>();
        mFragmentList.add(MainHomeFragment.newInstance());
        mFragmentList.add(MainSameCityFragment.newInstance());
        mFragmentList.add(MainMyFragment.newInstance());


        // List order fixes the page indexes (0 home, 1 same city, 2 my), which the listener tests
        // by number.
        mAdapter = new ViewPager2Adapter(getSupportFragmentManager(), mFragmentList, getLifecycle());

        mVpContent.setAdapter(mAdapter);
        // Swiping is off, so pages change only through the bottom bar and its listener.
        mVpContent.setUserInputEnabled(false);

        mBbl.setViewPager(mVpContent);

        mBbl.setOnItemSelectedListener(new BottomBarLayout.OnItemSelectedListener() {
            @Override
            public void onItemSelected(BottomBarItem bottomBarItem, int previousPosition, int currentPosition) {
                if (mIsInitMain) {
                    mIsInitMain = false;
                } else {
                    if (currentPosition == 0) {//首页
                        setStatusBar("#000000", true);
                        // Re-selecting Home shows a loading icon spun about its centre until
                        // onEvent receives RESUME_VIDEO_SUCCESS; while an earlier spin is still
                        // running, further taps return at once.
                        if (currentPosition == previousPosition) {
                            if (mRotateAnimation != null && !mRotateAnimation.hasEnded()) {
                                return;
                            } else {
                                bottomBarItem.setSelectedIcon(R.mipmap.ic_home_load);
                            }
                            // Built once (0 to 360 degrees, 800 ms, repeating without end) and
                            // reused for every later reload tap.
                            if (mRotateAnimation == null) {
                                mRotateAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                                        RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                                mRotateAnimation.setDuration(800);
                                mRotateAnimation.setRepeatCount(Animation.INFINITE);
                            }
                            ImageView imageView = bottomBarItem.getImageView();
                            imageView.setAnimation(mRotateAnimation);
                            imageView.startAnimation(mRotateAnimation);
                            // RESUME_VIDEO is posted only if the bar's current item is still this
                            // position; the method then returns without touching mCurPo.
                            boolean isContinue = mBbl.getCurrentItem() == currentPosition;
                            if (isContinue) {
                                EventBus.getDefault().post("RESUME_VIDEO");
                            }
                            return;
                        }

                        // Arriving at Home from another tab restores the normal icon and posts
                        // START_VIDEO.
                        bottomBarItem.setSelectedIcon(R.mipmap.tab_home_on);
                        EventBus.getDefault().post("START_VIDEO");
                    } else {
                        // Leaving Home always restores item 0's normal icon and cancels any spin,
                        // so a reload started there does not keep spinning behind another tab.
                        BottomBarItem item = mBbl.getBottomItem(0);
                        item.setSelectedIcon(R.mipmap.tab_home_on);
                        cancelTabLoading(item);
                        // Position 2 needs a non-blank stored user_id; otherwise LoginActivity
                        // starts and the method returns before mCurPo and setCurrentItem are
                        // updated.
                        if (currentPosition == 2) {//我的
                            String userId = SharePreferencesUtil.getString(getTargetActivity(), "user_id");
                            if (StringUtil.isBlank(userId)) {
                                LoginActivity.startInstance(getTargetActivity());
                                return;
                            }
                        }
                        // Tabs 1 and 2 both use the blue status bar and post PAUSE_VIDEO.
                        setStatusBar("#21adfd", true);
                        EventBus.getDefault().post("PAUSE_VIDEO");
                    }
                }
                mCurPo = currentPosition;
                mBbl.setCurrentItem(mCurPo);
            }

        });
    }


    private RotateAnimation mRotateAnimation;

    /**
     * Cancels whatever animation the item's image holds; does nothing when none is set.
     */
    private void cancelTabLoading(BottomBarItem bottomItem) {
        ImageView imageView = bottomItem.getImageView();
        Animation animation = imageView.getAnimation();
        if (animation != null) {
            animation.cancel();
        }
    }

    private AlertTigDialog tigDialog;
    private AlertTigDialog firstRunDialog;

    /**
     * Reminder dialog reached by declining the first one: tag "0" dismisses it and calls
     * ActivityCollector.finishAll, tag "1" accepts exactly as the first dialog does.
     */
    private void initTigDialog() {   // 还没选择的提示
        tigDialog = new AlertTigDialog(this, R.style.dialog, new AlertTigDialog.OnChooseListener() {
            @Override
            public void onChooseClick(Dialog dialog, String tag) {
                switch (tag) {
                    case "0":
                        tigDialog.dismiss();//不同意
                        ActivityCollector.finishAll();
                        break;
                    case "1":
                        tigDialog.dismiss();
                        SharePreferencesUtil.putBoolean(getTargetActivity(), "IS_UN_AGREE_YS", false);
                        MyApplication.init();
                        break;
                }
            }
        });
        // onKey returns true for the back key, so back does not dismiss this dialog.
        tigDialog.setOnKeyListener(this);
    }

    private void initFirstDialog() { // 第一次提示
        firstRunDialog = new AlertTigDialog(this, R.style.dialog, new AlertTigDialog.OnChooseListener() {
            @Override
            public void onChooseClick(Dialog dialog, String tag) {
                switch (tag) {
                    case "0":
                        // Declining here does not exit; it swaps to the reminder dialog filled in
                        // by setTigDialog.
                        firstRunDialog.dismiss();
                        setTigDialog();
                        break;
                    case "1":  // 同意
                        firstRunDialog.dismiss();
                        SharePreferencesUtil.putBoolean(getTargetActivity(), "IS_UN_AGREE_YS", false);
                        MyApplication.init();
                        break;
                }
            }
        });
        firstRunDialog.setOnKeyListener(this);

    }

    private void firstRun() {//首次启动APP

        // The span offsets below are character indexes into this text, so any wording change
        // before or inside the linked titles must update them.
        SpannableStringBuilder builder = new SpannableStringBuilder("本个人信息保护指引将通过《用户协议》与《隐私政策》帮助你了解我们如何收集、处理个人信息。\n" +
                "1、我们可能会申请电话权限，用于帮助你在信息中进行咨询。\n" +
                "2、我们的产品集成友盟+SDK，友盟+SDK需要收集您的设备Mac地址、唯一设备识别码（IMEI/android ID/IDFA/OPENUDID/IP地址/GUID、SIM 卡 IMSI 信息）以提供第三方登录，并通过地理位置校准报表数据准确性，提供基础反作弊能力。\n" +
                "3、我们的产品集成七牛云+SDK，七牛云+SDK需要收集您的设备Mac地址、唯一设备识别码（IMEI/android ID/IDFA/OPENUDID/IP地址/GUID、SIM 卡 IMSI 信息）以避免拍摄视频文件名称重复，造成用户数据错乱。\n" +
                "4、上述权限均不会默认或强制开启收集信息。你有权拒绝开启，拒绝授权不会影响App提供基本功能服务。");
        // Indexes 12 to 17 (end 18 exclusive) are the bracketed user agreement title; 19 to 24 are
        // the bracketed privacy policy title, with the one character between them left plain.
        builder.setSpan(new TextYhxyClick(), 12, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//用户协议
        builder.setSpan(new TextYszcClick(), 19, 25, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);//隐私政策

        firstRunDialog.setTitle("欢迎使用怀府网")
                .setContent(builder)
                .setTxtCancel("不同意")
                .setTxtSure("同意").show();

    }

    /**
     * Draws its span in the app's blue without underline and opens the agreement page through
     * setYsXy.
     */
    private class TextYhxyClick extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(mContext.getResources().getColor(R.color.cl_21adfd)); //设置字体颜色
            ds.setUnderlineText(false); //设置下划线
        }

        @Override
        public void onClick(View widget) {
            setYsXy("https://api.sample-host.example/faguizcDetailsh5?fg_id=24");
        }
    }

    /**
     * Same drawing as the agreement link, but opens the privacy policy page.
     */
    private class TextYszcClick extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(mContext.getResources().getColor(R.color.cl_21adfd)); //设置字体颜色
            ds.setUnderlineText(false); //设置下划线
        }

        @Override
        public void onClick(View widget) {
            setYsXy("https://api.sample-host.example/faguizcDetailsh5?fg_id=25");
        }
    }

    /**
     * Link inside the reminder dialog: it closes that dialog and shows the first one again, whose
     * content and buttons are still set from firstRun.
     */
    private class TextPointClick extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(mContext.getResources().getColor(R.color.cl_21adfd)); //设置字体颜色
            ds.setUnderlineText(false); //设置下划线
        }

        @Override
        public void onClick(View widget) {
            tigDialog.dismiss();
            firstRunDialog.show();
        }
    }

    /**
     * YsOrXyActivity.startInstance returns an Intent here, which this activity then starts.
     */
    private void setYsXy(String url) {//隐私政策或用户协议
        startActivity(YsOrXyActivity.startInstance(getTargetActivity(), url));

    }

    private void setTigDialog() {
        SpannableStringBuilder builder = new SpannableStringBuilder(
                "如果你不同意个人信息保护指引,我们将无法为你提供怀府网APP完整功能，你可以选择直接退出应用");
        // Offsets 6 to 13 (end 14 exclusive) cover the eight characters of the phrase named in the
        // trailing comment; editing the words before it shifts them.
        builder.setSpan(new TextPointClick(), 6, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//个人信息保护指引
        tigDialog.setTitle("温馨提示")
                .setContent(builder)
                .setTxtCancel("不同意")
                .setTxtSure("同意并继续").show();

    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initData() {

    }


    private void cancelPermissionDialog() {
        if (mPermissionDialog != null) {
            mPermissionDialog.cancel();
            mPermissionDialog = null;
            EventBus.getDefault().post("YS_DIALOG_RESUME_VIDEO");
        }
    }

    /**
     * Only RESUME_VIDEO_SUCCESS is acted on; any other posted string is ignored.
     */
    @Subscribe
    public void onEvent(String event) {
        if (event.equals("RESUME_VIDEO_SUCCESS")) {
            // Always the Home item: another tab may have been chosen before the reload ended.
            BottomBarItem item = mBbl.getBottomItem(0);
            item.setSelectedIcon(R.mipmap.tab_home_on);
            cancelTabLoading(item);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        Log.e(TAG, "onBackPressed: ");
        // Example: a press at 10000 ms stores that time; a second at 11500 ms passes because 10000
        // + 2000 > 11500, while one at 12500 ms only shows the toast again and restarts the
        // window.
        if (mBackPressed + TIME_EXIT > System.currentTimeMillis()) {
            super.onBackPressed();
        } else {
            showToast("再按一次退出程序");
            mBackPressed = System.currentTimeMillis();
        }
    }

    /**
     * Returns true to BaseActivity through this override; onEvent gets posts only while the
     * activity is registered with EventBus.
     */
    @Override
    public boolean setEventBusRegister() {
        return true;
    }

    /**
     * Consumes every back key event on the consent dialogs by returning true; other keys return
     * false and keep their default handling.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }
}
