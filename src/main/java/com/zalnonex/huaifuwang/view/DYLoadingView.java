/*
 * Draws two balls that swap places in a loop, driven by one lazily created ValueAnimator. The
 * animator writes mFraction, which positions both balls, and flips mOneInFront at each repeat to
 * decide which ball is drawn on top. start is idempotent while running, and stop or detaching
 * resets to the starting frame.
 */
package com.zalnonex.huaifuwang.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.core.content.ContextCompat;

import com.zalnonex.huaifuwang.R;

/**
 * 视频列表加载动画：两个小球来回交换位置。start() 开始，stop() 停止。
 */
public class DYLoadingView extends View {

    /**
     * 小球走一趟的时长
     */
    private static final long DURATION = 350;

    private final Paint mPaintOne = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintTwo = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mAnimator;
    /**
     * 0 时第一个球在左、第二个球在右，1 时互换
     */
    private float mFraction;
    /**
     * 这一趟是否第一个球在前面
     */
    private boolean mOneInFront = true;

    public DYLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaintOne.setColor(ContextCompat.getColor(context, R.color.base_loading_ball_one));
        mPaintTwo.setColor(ContextCompat.getColor(context, R.color.base_loading_ball_two));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // wrap_content 时默认 40dp x 20dp
        float density = getResources().getDisplayMetrics().density;
        // resolveSize uses 40×20 dp for wrap_content, takes the exact size for fixed or
        // match_parent, and caps the size at the limit under AT_MOST.
        setMeasuredDimension(resolveSize((int) (40 * density), widthMeasureSpec),
                resolveSize((int) (20 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is capped by half the height and a fifth of the width. At the default 40×20
        // dp, this gives min(10, 8) = 8 dp.
        float radius = Math.min(getHeight() / 2f, getWidth() / 5f);
        float centerY = getHeight() / 2f;
        // The rest positions sit 1.2 radii either side of the centre. With an 8 dp radius the
        // centres are 19.2 dp apart, leaving a 3.2 dp gap.
        float leftX = getWidth() / 2f - radius * 1.2f;
        float rightX = getWidth() / 2f + radius * 1.2f;
        // The balls mirror each other, so at a fraction of 0.5 both sit at the centre and overlap
        // fully.
        float oneX = leftX + (rightX - leftX) * mFraction;
        float twoX = rightX - (rightX - leftX) * mFraction;
        // The ball drawn last appears on top, so the ball named by mOneInFront is painted second.
        if (mOneInFront) {
            canvas.drawCircle(twoX, centerY, radius, mPaintTwo);
            canvas.drawCircle(oneX, centerY, radius, mPaintOne);
        } else {
            canvas.drawCircle(oneX, centerY, radius, mPaintOne);
            canvas.drawCircle(twoX, centerY, radius, mPaintTwo);
        }
    }

    /**
     * 开始动画
     */
    public void start() {
        if (mAnimator == null) {
            mAnimator = ValueAnimator.ofFloat(0f, 1f);
            mAnimator.setDuration(DURATION);
            mAnimator.setRepeatCount(ValueAnimator.INFINITE);
            // REVERSE runs 0→1 and then 1→0, each leg lasting 350 ms, so the balls swap back and
            // forth. onAnimationRepeat fires at each leg's end.
            mAnimator.setRepeatMode(ValueAnimator.REVERSE);
            mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mFraction = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            mAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationRepeat(Animator animation) {
                    mOneInFront = !mOneInFront;
                }
            });
        }
        // A repeated start does not restart an animation already in progress.
        if (!mAnimator.isRunning()) {
            mAnimator.start();
        }
    }

    /**
     * 停止动画，小球回到起始位置
     */
    public void stop() {
        if (mAnimator != null) {
            // cancel keeps the animator, so a later start reuses it.
            mAnimator.cancel();
        }
        mFraction = 0f;
        mOneInFront = true;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping on detach ends the infinite animator so that it stops invalidating a view that
        // is no longer shown.
        stop();
        super.onDetachedFromWindow();
    }
}
