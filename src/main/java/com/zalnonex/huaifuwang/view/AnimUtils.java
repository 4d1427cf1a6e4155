/*
 * Static factories that build configured view animations; each returns the animation without
 * starting it, and durations and start offsets are in milliseconds.
 */
package com.zalnonex.huaifuwang.view;

import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class AnimUtils {
    public static ScaleAnimation scaleAnim(long mDuration, float mRatio01, float mRatio02, long time) {
        // The same ratio scales both axes around the view's centre, so scaleAnim(300, 0f, 1f, 100)
        // grows the view from nothing to full size over 300 ms after a 100 ms delay.
        ScaleAnimation mScaleAnim = new ScaleAnimation(mRatio01, mRatio02, mRatio01, mRatio02, ScaleAnimation.RELATIVE_TO_SELF, 0.5F, ScaleAnimation.RELATIVE_TO_SELF, 0.5F);
        mScaleAnim.setStartOffset(time);
        mScaleAnim.setInterpolator(new DecelerateInterpolator());
        mScaleAnim.setDuration(mDuration);
        return mScaleAnim;
    }

    public static RotateAnimation rotateAnim(long mDuration, int mRatio01, float mRatio02) {
        RotateAnimation mRotateAnim = new RotateAnimation(mRatio01, mRatio02, RotateAnimation.RELATIVE_TO_SELF, 0.5F, RotateAnimation.RELATIVE_TO_SELF, 0.5F);
        mRotateAnim.setDuration(mDuration);
        return mRotateAnim;
    }

    public static TranslateAnimation translationAnim(long mDuration, float mRatio01, float mRatio02, float mRatio11, float mRatio12, long time) {
        // Arguments are absolute pixel deltas in the order start X, end X, start Y, end Y; only
        // the scale and translate factories set a decelerating interpolator.
        TranslateAnimation mTranslateAnim = new TranslateAnimation(mRatio01, mRatio02, mRatio11, mRatio12);
        mTranslateAnim.setDuration(mDuration);
        mTranslateAnim.setInterpolator(new DecelerateInterpolator());
        mTranslateAnim.setStartOffset(time);
        return mTranslateAnim;
    }

    public static AlphaAnimation alphaAnim(float mRatio01, float mRatio02, long mDuration, long time) {
        AlphaAnimation mAlphaAnim = new AlphaAnimation(mRatio01, mRatio02);
        mAlphaAnim.setDuration(mDuration);
        mAlphaAnim.setStartOffset(time);
        return mAlphaAnim;
    }
}
