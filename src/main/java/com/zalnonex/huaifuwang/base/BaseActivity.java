/*
 * Gives every page a shared lifecycle plus the Viewable operations that presenters call back on:
 * toasts, a progress dialog built on first use, and the activity itself. Because initView and
 * initData run inside onCreate, anything they set, such as a presenter made in initData, exists
 * before the user can interact. setEventBusRegister is asked again at destroy, so it must return
 * the same value both times.
 */
package com.zalnonex.huaifuwang.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.BarUtils;
import com.zalnonex.huaifuwang.utils.ActivityCollector;
import com.zalnonex.huaifuwang.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 页面基类：onCreate 里设置布局 getLayoutId()，加入 ActivityCollector，按 setEventBusRegister()
 * 注册 EventBus，然后依次调用 initView()、initData()；销毁时全部撤销。
 *
 * @param <P> 页面的 presenter 类型
 */
public abstract class BaseActivity<P> extends AppCompatActivity implements Viewable {

    /**
     * Assigned by subclasses, and null until then. The pages shown assign it in initData.
     */
    protected P presenter;
    /**
     * Holds this same activity, for subclasses that want a Context field.
     */
    protected Context mContext;
    /**
     * 加载中的对话框，第一次 showProgress 时创建
     */
    private Dialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The layout is set before initView, so the findViewById calls there find their views.
        setContentView(getLayoutId());
        ActivityCollector.add(this);
        // Registering before initView and initData means events posted during setup can already
        // reach the page.
        if (setEventBusRegister()) {
            EventBus.getDefault().register(this);
        }
        initView();
        initData();
    }

    /**
     * 页面布局
     */
    public abstract int getLayoutId();

    /**
     * 绑定控件
     */
    public abstract void initView();

    /**
     * 初始化数据，在 initView 之后调用
     */
    public abstract void initData();

    /**
     * 返回 true 时页面在创建时注册 EventBus，销毁时注销（页面需有 @Subscribe 方法）
     */
    public boolean setEventBusRegister() {
        return false;
    }

    /**
     * 设置状态栏颜色
     *
     * @param color     颜色，如 "#21adfd"
     * @param whiteIcon true 为白色状态栏图标文字（深色背景），false 为深色图标文字（浅色背景）
     */
    public void setStatusBar(String color, boolean whiteIcon) {
        Window window = getWindow();
        // Clearing the translucent flag and enabling system-bar drawing lets setStatusBarColor
        // take effect. Color.parseColor throws IllegalArgumentException for a string without '#',
        // such as "21adfd".
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.parseColor(color));
        // Light mode, meaning dark icons, is the inverse of whiteIcon.
        BarUtils.setStatusBarLightMode(this, !whiteIcon);
    }

    /**
     * 打开页面，不带参数
     */
    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * 关闭页面
     */
    public void closeActivity() {
        finish();
    }

    @Override
    public Activity getTargetActivity() {
        return this;
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.toast(this, msg);
    }

    @Override
    public void showProgress() {
        // The dialog is built once and reused: no title, a bare ProgressBar on a transparent
        // background, and not closed by outside touches, though the back key can still cancel it.
        if (mProgressDialog == null) {
            mProgressDialog = new Dialog(this);
            mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mProgressDialog.setContentView(new ProgressBar(this));
            mProgressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        // Calls made while the dialog is showing do nothing, so several showProgress calls need
        // only one hideProgress.
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    @Override
    public void hideProgress() {
        // Does nothing if the dialog was never created or is already hidden.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed while the window still exists. Unregistering mirrors onCreate,
        // and the page leaves ActivityCollector before super runs.
        hideProgress();
        if (setEventBusRegister()) {
            EventBus.getDefault().unregister(this);
        }
        ActivityCollector.remove(this);
        super.onDestroy();
    }
}
