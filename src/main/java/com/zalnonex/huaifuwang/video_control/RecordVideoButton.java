/*
 * A round button for segmented recording. It holds a three-state machine, the cumulative end time
 * of each segment, and the total time that the caller pushes in through setCurrentRecordTime.
 * Clicks change the state and notify the listener, and onDraw derives the progress arc and segment
 * marks from the same fields. The listener and a maximum time must be set before the first click
 * or time update: callbacks are invoked directly, and with a maximum of 0 recording cannot start.
 */
package com.zalnonex.huaifuwang.video_control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * 分段录制按钮：点击开始一段，再点击结束这一段；外圈显示已录时长占最长时长的进度，
 * 白色刻度是各段的分界。录满最长时长时回调 onRecordPause。
 */
public class RecordVideoButton extends View {

    public enum RecordState {
        //还没有录制
        IDLE,
        //录制中
        RECORDING,
        //已录制若干段，暂停中
        PAUSE
    }

    /**
     * Alpha 0x66 is 102 of 255, about 40 percent, so the background ring is translucent white.
     */
    private static final int COLOR_RING = 0x66FFFFFF;
    private static final int COLOR_PROGRESS = 0xFFFE2C55;
    private static final int COLOR_PART = Color.WHITE;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRingRect = new RectF();
    private final float mRingWidth;

    private RecordState mRecordState = RecordState.IDLE;
    private int mMaxRecordTime;
    private int mMinRecordTime;
    //已录制时长，毫秒
    private int mCurrentRecordTime;
    //每一段结束时的已录制时长
    private final List<Integer> mParts = new ArrayList<>();
    private OnRecordStateChangedListener mOnRecordStateChangedListener;

    public RecordVideoButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The ring is 6 dp in pixels, for example 18 px at density 3.
        mRingWidth = 6 * getResources().getDisplayMetrics().density;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleRecord();
            }
        });
    }

    public void setOnRecordStateChangedListener(OnRecordStateChangedListener listener) {
        mOnRecordStateChangedListener = listener;
    }

    /**
     * @param maxRecordTime 最长录制时长，毫秒
     */
    public void setMaxRecordTime(int maxRecordTime) {
        mMaxRecordTime = maxRecordTime;
    }

    /**
     * @param minRecordTime 每一段的最短时长，毫秒，不到时点击不结束这一段
     */
    public void setMinRecordTime(int minRecordTime) {
        mMinRecordTime = minRecordTime;
    }

    public RecordState getRecordState() {
        return mRecordState;
    }

    /**
     * 更新已录制时长，录满最长时长时回调 onRecordPause
     *
     * @param currentRecordTime 所有段的已录制时长，毫秒
     */
    public void setCurrentRecordTime(int currentRecordTime) {
        mCurrentRecordTime = currentRecordTime;
        invalidate();
        // While still RECORDING, this fires on every update at or past the maximum. It stops once
        // the caller ends the segment with recordPause, which leaves RECORDING.
        if (mRecordState == RecordState.RECORDING && mCurrentRecordTime >= mMaxRecordTime) {
            mOnRecordStateChangedListener.onRecordPause();
        }
    }

    /**
     * 结束当前这一段
     */
    public void recordPause() {
        if (mRecordState == RecordState.RECORDING) {
            // Segment ends are cumulative: segments of 3000 and 2000 ms give parts [3000, 5000].
            mParts.add(mCurrentRecordTime);
            mRecordState = RecordState.PAUSE;
            invalidate();
        }
    }

    /**
     * 删除最后一段，回调剩余的段数和时长
     */
    public void deleteLastPartRecord() {
        // With no segments there is nothing to delete and no callback.
        if (mParts.isEmpty()) {
            return;
        }
        mParts.remove(mParts.size() - 1);
        // Time falls back to the previous segment's end. Parts [3000, 5000] become [3000] with
        // time 3000, and deleting that one gives 0 and IDLE.
        mCurrentRecordTime = mParts.isEmpty() ? 0 : mParts.get(mParts.size() - 1);
        mRecordState = mParts.isEmpty() ? RecordState.IDLE : RecordState.PAUSE;
        invalidate();
        mOnRecordStateChangedListener.onDeleteLastPart(mParts.size(), mCurrentRecordTime);
    }

    /**
     * 点击：录制中则结束这一段，否则开始（或继续）录制。两种情况都回调 onRecordStart。
     */
    private void toggleRecord() {
        if (mRecordState == RecordState.RECORDING) {
            // The current segment is measured from the previous end. With parts [3000] and time
            // 4200, the segment is 1200 ms, so a minimum of 1500 ignores the click.
            int lastPartEnd = mParts.isEmpty() ? 0 : mParts.get(mParts.size() - 1);
            if (mCurrentRecordTime - lastPartEnd < mMinRecordTime) {
                return;
            }
            mParts.add(mCurrentRecordTime);
            mRecordState = RecordState.PAUSE;
            invalidate();
            mOnRecordStateChangedListener.onRecordStart();
            mOnRecordStateChangedListener.onRecordStop();
        } else {
            //已录满
            if (mCurrentRecordTime >= mMaxRecordTime) {
                // With a maximum never set (0), a time of 0 already counts as full, so a click
                // cannot start recording.
                return;
            }
            if (mRecordState == RecordState.PAUSE) {
                // onContinueRecord fires only when resuming from PAUSE, not on the first start
                // from IDLE. onRecordStart follows in both cases.
                mOnRecordStateChangedListener.onContinueRecord();
            }
            mRecordState = RecordState.RECORDING;
            invalidate();
            mOnRecordStateChangedListener.onRecordStart();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius is inset by half the stroke so the ring stays inside the view. Example: a 90
        // px view with an 18 px ring gives radius 36, and the stroke spans 27 to 45 px from the
        // centre.
        float radius = Math.min(getWidth(), getHeight()) / 2f - mRingWidth / 2;
        mRingRect.set(cx - radius, cy - radius, cx + radius, cy + radius);

        //外圈
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mRingWidth);
        mPaint.setColor(COLOR_RING);
        canvas.drawCircle(cx, cy, radius, mPaint);

        //录制进度
        if (mMaxRecordTime > 0 && mCurrentRecordTime > 0) {
            mPaint.setColor(COLOR_PROGRESS);
            // -90 degrees starts at the top and the sweep runs clockwise. Example: 5000 of 15000
            // ms sweeps 120 degrees. The min keeps the arc from passing a full circle.
            canvas.drawArc(mRingRect, -90, 360f * Math.min(mCurrentRecordTime, mMaxRecordTime) / mMaxRecordTime, false, mPaint);
            //分段刻度
            mPaint.setColor(COLOR_PART);
            for (int part : mParts) {
                // Each mark is a 2-degree arc centred on its segment end. A part at 5000 of 15000
                // draws from 29 to 31 degrees.
                canvas.drawArc(mRingRect, -90 + 360f * part / mMaxRecordTime - 1, 2, false, mPaint);
            }
        }

        //中间：录制中为圆角方块，否则为圆
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(COLOR_PROGRESS);
        // The inner shape is inset two ring widths from the ring radius. Idle and paused states
        // draw a circle of radius inner. Recording draws a square of side inner with corners of
        // inner/8, for example a 30 px square with 3.75 px corners when inner is 30.
        float inner = radius - mRingWidth * 2;
        if (mRecordState == RecordState.RECORDING) {
            float half = inner / 2;
            canvas.drawRoundRect(cx - half, cy - half, cx + half, cy + half, half / 4, half / 4, mPaint);
        } else {
            canvas.drawCircle(cx, cy, inner, mPaint);
        }
    }

    public interface OnRecordStateChangedListener {

        /**
         * 点击按钮：开始一段，或结束正在录制的一段
         */
        void onRecordStart();

        /**
         * 录满最长时长
         */
        void onRecordPause();

        /**
         * 暂停后再次开始录制
         */
        void onContinueRecord();

        /**
         * 点击结束了一段
         */
        void onRecordStop();

        /**
         * 删除了最后一段
         *
         * @param partCount 剩余的段数
         * @param duration 剩余的录制时长，毫秒
         */
        void onDeleteLastPart(int partCount, long duration);
    }
}
