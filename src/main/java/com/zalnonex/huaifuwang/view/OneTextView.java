/*
 * A TextView whose measured height is cut by the font's top and bottom padding, with its content
 * scrolled by half the removed height so the text stays vertically centred. onMeasure works out
 * the reduced height and caches it in retHeight, along with the uncut height in originHeight, for
 * as long as the text is unchanged. onDraw then reads both values to set the scroll offset. A text
 * change clears the cache so the next measure starts again.
 */
package com.zalnonex.huaifuwang.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.Nullable;

/*
 * 基于原导包TextView,修改了onMeasure方法以及onDraw方法，让TextView内显示的文字宽高在高度上得以压缩
 * 压缩后的余量均等摆放在文字的上下，保证文字垂直居中
 */
@SuppressLint("AppCompatCustomView")
public class OneTextView extends TextView {

    public OneTextView(Context context) {
        super(context);
    }

    /**
     * Only this constructor adds vertical centring to the gravity and turns off font padding; the
     * other two keep the TextView defaults.
     */
    public OneTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setGravity(getGravity() |Gravity.CENTER_VERTICAL);
        setIncludeFontPadding(false);//关闭上下的padding : 会默认生成FontPadding上下的余量，关闭后，则不会生成该数值
    }

    public OneTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Cached reduced height; 0 means it must be recomputed on the next measure.
     */
    private int retHeight = 0;
    /**
     * Height from the parent's measure, captured once per text; onDraw uses the gap between it and
     * retHeight.
     */
    private int originHeight = 0;
    private String lastText = null;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);//父类的measure方法，返回的值定在getMeasuredHeight之中
        Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
        // On the first measure lastText is null, so nothing is reset; after that, any change of
        // text clears both cached heights.
        if (lastText != null && !lastText.equals(getText().toString())) {
            originHeight = retHeight = 0;
        }
        lastText = getText().toString();
        if (fontMetrics != null) {//计算文字高度-字体内间隔
            // Example: top -30, ascent -26, descent 7, bottom 8 gives 4 + 1 = 5 pixels of padding
            // to remove.
            int readHeight = (int) Math.abs(fontMetrics.top - fontMetrics.ascent) + (int) Math.abs(fontMetrics.bottom - fontMetrics.descent);//取top到ascent的距离 + bottom到descent的距离
            int retWidth = getMeasuredWidth();//获取总宽度
            // This local shadows the field, which the code below reaches through this.
            int retHeight = getMeasuredHeight();//获取总高度
            if (originHeight == 0) {
                originHeight = retHeight;
            }
            if (this.retHeight == 0) {
                // Matches text made only of digits, dots or vertical bars; empty text does not
                // match because of the plus. Such text also loses the distance given by
                // descToBaselineDistance.
                if (getText().toString().matches("^[0-9|.]+$")) { //纯数字
                    this.retHeight = retHeight - readHeight - (int) descToBaselineDistance(getPaint());
                } else {
                    // Text with any of these descender letters keeps its lower space; other text
                    // also loses a tenth of the text size, e.g. 4 pixels at a 40-pixel size.
                    if (getText().toString().contains("g") || getText().toString().contains("y") || getText().toString().contains("p") || getText().toString().contains("j")) { //带钩的字体下坠
                        this.retHeight = retHeight - readHeight;
                    } else {
                        this.retHeight = retHeight - readHeight - (int)(getTextSize() * 0.1);
                    }
                }
            }
            // Width is kept; if the font metrics are null, the parent's measured size stands
            // unchanged.
            setMeasuredDimension(retWidth, this.retHeight);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
        if (fontMetrics != null) {
            int scroller = getScrollY();
            // Example: an original height of 60 and a reduced height of 46 give a scroll of 7,
            // which moves the text up into the shortened box; the scroll is set only when it
            // differs.
            if (scroller != (originHeight - retHeight)/2)
                setScrollY((originHeight - retHeight)/2);
        }
        super.onDraw(canvas);
    }

    /**
     * Distance from the baseline to the middle of the ascent–descent span; with ascent -26 and
     * descent 7 this is 16.5 - 7 = 9.5.
     */
    private float getBaseline(Paint paint) {//原文字基线高度
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        return Math.abs((fontMetrics.descent - fontMetrics.ascent) / 2 - fontMetrics.descent);
    }

    /**
     * Half of the ascent–descent span: 16.5 in the same example.
     */
    private float destToMidDistance(Paint paint) {//原文字中线高度
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        return Math.abs((fontMetrics.descent - fontMetrics.ascent) / 2);
    }

    /**
     * 16.5 - 9.5 = 7, which equals the descent whenever the descent is no more than half the span.
     */
    private float descToBaselineDistance(Paint paint) {//原文字基线高度与中线高度之差
        return Math.abs(destToMidDistance(paint) - getBaseline(paint));
    }
}
