/*
 * Lays out children left to right and wraps to a new line when the next child would pass the
 * available width. Children set to GONE are skipped. onMeasure and onLayout apply the same wrap
 * test with the same spacing, so the lines measured match the lines placed. setAdapter rebuilds
 * the children from a WrapAdapter in position order.
 */
package com.zalnonex.huaifuwang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 自动换行的标签布局：子控件从左到右排列，一行放不下时换到下一行。
 * 标签由 WrapAdapter 提供。
 */
public class AutoWrapLayout extends ViewGroup {

    /**
     * 同一行标签之间、行与行之间的间距
     */
    private final int mHorizontalSpace;
    private final int mVerticalSpace;

    public AutoWrapLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. At density 2.625 this gives 21
        // px horizontally and 16 px vertically.
        mHorizontalSpace = (int) (8 * density + 0.5f);
        mVerticalSpace = (int) (6 * density + 0.5f);
    }

    /**
     * 清掉原有标签，按 adapter 重新添加
     */
    public void setAdapter(WrapAdapter adapter) {
        // Old tags are removed first so that repeated calls do not append duplicates.
        removeAllViews();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            addView(adapter.onCreateTextView(i));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An UNSPECIFIED width means no limit, so every child goes on one line.
        int maxLineWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int usedWidth = 0;
        int totalHeight = 0;
        int lineWidth = 0;
        int lineHeight = 0;
        boolean lineEmpty = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // measureChild subtracts this layout's padding from the parent spec, so no child is
            // measured wider than the content area.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // The first child on a line never wraps, even if it alone is wider than the limit.
            if (lineEmpty) {
                lineWidth = childWidth;
                lineHeight = childHeight;
                lineEmpty = false;
            } else if (lineWidth + mHorizontalSpace + childWidth > maxLineWidth) {
                //换行
                usedWidth = Math.max(usedWidth, lineWidth);
                // A finished line adds its tallest child plus one vertical gap. Example with a 200
                // px limit, 8 px spacing and widths 80, 80 and 60: 80 + 8 + 80 = 168 fits, and 168
                // + 8 + 60 = 236 wraps the third child.
                totalHeight += lineHeight + mVerticalSpace;
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                lineWidth += mHorizontalSpace + childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
        }
        // The last line is never closed inside the loop, so it is added here without a trailing
        // gap. With no visible children, both sizes are 0 plus padding.
        usedWidth = Math.max(usedWidth, lineWidth);
        totalHeight += lineHeight;
        // resolveSize takes the content size under AT_MOST (capped) or UNSPECIFIED, and the given
        // size under EXACTLY.
        setMeasuredDimension(resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // This right limit, taken in the view's own coordinates, equals the width that onMeasure
        // tested when the final width matches the measured one.
        int maxRight = r - l - getPaddingRight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineHeight = 0;
        boolean lineEmpty = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            if (!lineEmpty) {
                if (left + mHorizontalSpace + childWidth > maxRight) {
                    //换行
                    left = getPaddingLeft();
                    top += lineHeight + mVerticalSpace;
                    // The line height is reset so that the next line counts only its own children.
                    // top has already moved past the previous line's tallest child.
                    lineHeight = 0;
                } else {
                    left += mHorizontalSpace;
                }
            }
            // Children are top-aligned within a line, and shorter ones are not centred.
            child.layout(left, top, left + childWidth, top + childHeight);
            left += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
            lineEmpty = false;
        }
    }

    /**
     * 提供标签的数量和每个标签的 TextView
     */
    public interface WrapAdapter {

        int getItemCount();

        TextView onCreateTextView(int position);
    }
}
