/*
 * Independent static helpers for views, input, images and picture selection. Only isFastClick
 * keeps state, a single timestamp that every caller in the process shares. The image helpers work
 * only in memory: one renders a view offscreen, and another re-encodes a Bitmap as JPEG and
 * decodes it back. The two picture launchers build the same PictureSelector request and differ
 * only in opening the camera or the gallery.
 */
package com.zalnonex.huaifuwang.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;

public class Utils {

    private static final int MIN_CLICK_DELAY_TIME = 500;
    /**
     * This is static, so one accepted click anywhere in the app makes every other isFastClick
     * caller return false for the next 500 ms.
     */
    private static long lastClickTime;

    /**
     * 防重复点击：距上次放行的点击超过 500ms 才返回 true（并记下这次）
     */
    public static boolean isFastClick() {
        long curClickTime = System.currentTimeMillis();
        // The timestamp starts at 0, so the first call passes. Example: a click accepted at t=1000
        // makes a click at 1300 return false without moving the timestamp, and a click at 1500 is
        // then accepted.
        if (curClickTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = curClickTime;
            return true;
        }
        return false;
    }

    /**
     * 隐藏软键盘
     */
    public static void HideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard without restrictions, and the token comes from whichever
        // window the given view is attached to.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 密码：6~12 位，数字和字母的组合（不能全是数字或全是字母）
     */
    public static boolean validatePhonePass(String pass) {
        // The two lookaheads reject strings made only of digits or only of letters. Example:
        // "abc123" passes, while "123456", "abcdef", "abc12" (5 chars) and "abc_123" (underscore)
        // fail.
        return pass.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,12}$");
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 把控件按给定宽高测量、布局后画成 Bitmap（控件不必显示在屏幕上）
     */
    public static Bitmap createViewBitmap(View view, int width, int height) {
        // EXACTLY specs force the given size whatever the view's layout params say. A view that
        // was never on screen would otherwise have no size.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        // Layout at the origin gives the view and its children positions. Without it, draw would
        // render nothing useful for a view that was never attached.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * 质量压缩成 JPEG，直到不超过 128KB（分享缩略图的上限），质量最低降到 10
     */
    public static Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        // Quality drops by 10 from 100 down to 10, so there are at most 10 encodes. The check uses
        // whole kilobytes, so any size below 129×1024 = 132096 bytes already stops the loop.
        while (baos.toByteArray().length / 1024 > 128 && options > 10) {
            baos.reset();
            options -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        // The byte limit applies only to the JPEG bytes. The returned Bitmap has the same pixel
        // size as the input and carries only the lower-quality detail.
        return BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()));
    }

    /**
     * 把控件从它的父布局里移除（没有父布局时什么也不做），好放进新的容器
     */
    public static void removeViewFormParent(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    /**
     * 拍照选图（相机），结果图片已压缩，用 getCompressPath 取
     */
    public static void scdjxj(Activity activity, int maxSelectNum, List<LocalMedia> selectList, boolean enableCrop,
                              OnResultCallbackListener<LocalMedia> listener) {
        // selectionData passes the caller's current list so that items chosen earlier show as
        // already picked. The result arrives asynchronously in the listener.
        PictureSelector.create(activity)
                .openCamera(PictureMimeType.ofImage())
                .maxSelectNum(maxSelectNum)
                .selectionData(selectList)
                .isEnableCrop(enableCrop)
                .isCompress(true)
                .forResult(listener);
    }

    /**
     * 从相册选图（相册里带拍照入口），结果图片已压缩，用 getCompressPath 取
     */
    public static void scdjxcandxj(Activity activity, int maxSelectNum, List<LocalMedia> selectList, boolean enableCrop,
                                   OnResultCallbackListener<LocalMedia> listener) {
        // isCamera(true) adds the camera tile to the gallery grid. The other options match scdjxj.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .isCamera(true)
                .maxSelectNum(maxSelectNum)
                .selectionData(selectList)
                .isEnableCrop(enableCrop)
                .isCompress(true)
                .forResult(listener);
    }
}
