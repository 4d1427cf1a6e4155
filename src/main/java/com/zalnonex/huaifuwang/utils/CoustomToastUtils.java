/*
 * Builds and shows a short centred toast whose own TextView is styled in code. It uses the
 * Application context, and sizes given in dp are turned into pixels with the screen density.
 */
package com.zalnonex.huaifuwang.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnonex.huaifuwang.MyApplication;

/**
 * 自定义样式的 Toast：黑色半透明圆角底、白字，居中显示；用 Application 的 Context，不需要页面
 */
public class CoustomToastUtils {

    public static void showCustomShort(String msg) {
        Context context = MyApplication.getContext();
        // density turns dp into pixels. At density 3, 8 dp is 24 px.
        float density = context.getResources().getDisplayMetrics().density;

        GradientDrawable background = new GradientDrawable();
        // The top byte CC is the alpha, 204 of 255, so the black is about 80 percent opaque.
        background.setColor(0xCC000000);
        background.setCornerRadius(8 * density);

        TextView textView = new TextView(context);
        textView.setText(msg);
        textView.setTextColor(Color.WHITE);
        // Size is in sp, so it follows the user's font scale setting.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setGravity(Gravity.CENTER);
        textView.setBackground(background);
        // 16 dp left and right, 10 dp top and bottom. At density 3 that is 48 and 30 px.
        textView.setPadding((int) (16 * density), (int) (10 * density), (int) (16 * density), (int) (10 * density));

        // A Toast built with new needs a view set before show, which is why setView comes first.
        Toast toast = new Toast(context);
        toast.setView(textView);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
