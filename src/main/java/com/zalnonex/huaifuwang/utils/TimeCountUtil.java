/*
 * Drives a countdown on a TextView used as a resend button; the caller builds it and calls
 * start(). Each tick disables the view and shows the whole seconds left in the start color.
 * Finishing re-enables it with the end color and "重新发送". The colors are resource ids, resolved
 * through the application context on every update.
 */
package com.zalnonex.huaifuwang.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalnonex.huaifuwang.MyApplication;
import com.zalnonex.huaifuwang.R;

public class TimeCountUtil extends CountDownTimer {

    private TextView button;
    /**
     * Default color resource ids, kept by the three-argument constructor and replaced by the
     * five-argument one.
     */
    private int textColorStart=R.color.colorPrimary;
    private int textColorEnd=R.color.cl_666666;

    /**
     * 参数依次是倒计时的总时间，间隔，和显示倒计时的Button
     *
     * @param millisInFuture    倒计时的总时间
     * @param countDownInterval 倒计时的间隔
     */
    public TimeCountUtil(long millisInFuture, long countDownInterval, TextView button) {
        super(millisInFuture, countDownInterval);
        this.button = button;
    }

    public TimeCountUtil(long millisInFuture, long countDownInterval, TextView button,int textColorStart,int textColorEnd) {
        super(millisInFuture, countDownInterval);
        this.button = button;
        this.textColorStart=textColorStart;
        this.textColorEnd=textColorEnd;
    }

    @Override
    public void onFinish() {//计时完毕时触发
        button.setEnabled(true);
        button.setTextColor(ContextCompat.getColor(MyApplication.getContext(), textColorEnd));
        button.setText("重新发送");
    }

    @Override
    public void onTick(long millisUntilFinished) {  //计时过程显示
        button.setTextColor(ContextCompat.getColor(MyApplication.getContext(), textColorStart));
        // Integer division truncates, so with 59,999 ms left the view shows "59s后重发".
        button.setText(millisUntilFinished / 1000 + "s后重发");
        button.setEnabled(false);

    }
}
