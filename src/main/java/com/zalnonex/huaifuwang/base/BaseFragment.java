/*
 * The Fragment counterpart of the base page. It inflates the layout without attaching it and runs
 * the setup steps once the view exists. Its Viewable operations act on the host activity. EventBus
 * registration follows the view rather than the fragment, so a fragment whose view is rebuilt
 * unregisters in onDestroyView and registers again on the next onViewCreated.
 */
package com.zalnonex.huaifuwang.base;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zalnonex.huaifuwang.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Fragment 基类：视图创建后按 setEventBusRegister() 注册 EventBus，依次调用 initView(view)、
 * initData()、initListener()；每次 onResume 调用 resumeData()；视图销毁时注销 EventBus。
 *
 * @param <P> 页面的 presenter 类型
 */
public abstract class BaseFragment<P> extends Fragment implements Viewable {

    /**
     * Left to subclasses to assign. Nothing here clears it when the view is destroyed.
     */
    protected P prsenter;
    /**
     * 加载中的对话框，第一次 showProgress 时创建
     */
    private Dialog mProgressDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager itself adds the returned view to the
        // container.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (setEventBusRegister()) {
            EventBus.getDefault().register(this);
        }
        initView(view);
        initData();
        initListener();
    }

    /**
     * 页面布局
     */
    public abstract int getLayoutId();

    /**
     * 绑定控件
     */
    public abstract void initView(View view);

    /**
     * 初始化数据，在 initView 之后调用
     */
    public abstract void initData();

    /**
     * 设置监听，在 initData 之后调用
     */
    public abstract void initListener();

    /**
     * 页面每次回到前台（onResume）时调用
     */
    public void resumeData() {
    }

    /**
     * 返回 true 时在视图创建时注册 EventBus，视图销毁时注销（页面需有 @Subscribe 方法）
     */
    public boolean setEventBusRegister() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one, which comes after onViewCreated has
        // already run initData.
        resumeData();
    }

    @Override
    public Activity getTargetActivity() {
        // These use getActivity(), so they need the fragment to be attached.
        return getActivity();
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.toast(getActivity(), msg);
    }

    @Override
    public void showProgress() {
        if (mProgressDialog == null) {
            // Built with the activity present at the first call and reused afterwards. A second
            // showProgress while it is visible does nothing.
            mProgressDialog = new Dialog(getActivity());
            mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mProgressDialog.setContentView(new ProgressBar(getActivity()));
            mProgressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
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
    public void onDestroyView() {
        // The dialog is dismissed before the view goes away. Unregistering here pairs with the
        // registration in onViewCreated, so a rebuilt view does not hit EventBus's
        // already-registered error.
        hideProgress();
        if (setEventBusRegister()) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }
}
