/*
 * Stand-in for FoldTextView (com.link.foldtextviewlibrary), which no registry here serves. Written
 * from RecruitDetailActivity's use (setText only): a TextView that shows at most showMaxLine lines,
 * ending the last one with "…" and an expand tip, and when expanded shows all with a fold tip.
 */
package com.link.foldtextviewlibrary;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.zalnonex.huaifuwang.R;

/**
 * 折叠文本。布局属性：showMaxLine（折叠时显示的行数），expandText / foldText（展开、收起提示），
 * tipColor（提示文字颜色）。
 */
public class FoldTextView extends AppCompatTextView {
    private static final String ELLIPSIS = "…";

    private final int mShowMaxLine;
    private final String mExpandText;
    private final String mFoldText;
    private final int mTipColor;

    /** 调用方设置的完整文字 */
    private CharSequence mOriginalText;
    private boolean mExpanded;
    /** 上次排版用的宽度，0 表示需要重新排版 */
    private int mFormattedWidth;
    /** 正在显示排好的文字，不是调用方的 setText */
    private boolean mShowingFormatted;

    public FoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FoldTextView);
        mShowMaxLine = ta.getInt(R.styleable.FoldTextView_showMaxLine, 2);
        String expandText = ta.getString(R.styleable.FoldTextView_expandText);
        mExpandText = expandText != null ? expandText : "展开";
        String foldText = ta.getString(R.styleable.FoldTextView_foldText);
        mFoldText = foldText != null ? foldText : "收起";
        mTipColor = ta.getColor(R.styleable.FoldTextView_tipColor, 0xFF4A90E2);
        ta.recycle();
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        if (!mShowingFormatted) {
            // 新文字从折叠状态开始，下次测量时按宽度排版
            mOriginalText = getText();
            mExpanded = false;
            mFormattedWidth = 0;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getCompoundPaddingLeft() - getCompoundPaddingRight();
        if (width > 0 && width != mFormattedWidth) {
            mFormattedWidth = width;
            showFormatted(format(width));
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private CharSequence format(int width) {
        StaticLayout layout = new StaticLayout(mOriginalText, getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
        if (mShowMaxLine <= 0 || layout.getLineCount() <= mShowMaxLine) {
            return mOriginalText;
        }
        SpannableStringBuilder builder;
        if (mExpanded) {
            builder = new SpannableStringBuilder(mOriginalText);
            appendTip(builder, mFoldText);
        } else {
            // 末行去掉行尾换行，并留出省略号和展开提示的宽度
            TextPaint paint = getPaint();
            float tipWidth = paint.measureText(ELLIPSIS + mExpandText);
            int lineStart = layout.getLineStart(mShowMaxLine - 1);
            int end = layout.getLineEnd(mShowMaxLine - 1);
            while (end > lineStart && (mOriginalText.charAt(end - 1) == '\n'
                    || paint.measureText(mOriginalText, lineStart, end) + tipWidth > width)) {
                end--;
            }
            builder = new SpannableStringBuilder(mOriginalText, 0, end);
            builder.append(ELLIPSIS);
            appendTip(builder, mExpandText);
        }
        return builder;
    }

    private void appendTip(SpannableStringBuilder builder, String tip) {
        int start = builder.length();
        builder.append(tip);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                mExpanded = !mExpanded;
                mFormattedWidth = 0;
                requestLayout();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(mTipColor);
                ds.setUnderlineText(false);
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private void showFormatted(CharSequence text) {
        mShowingFormatted = true;
        setText(text, BufferType.SPANNABLE);
        mShowingFormatted = false;
    }
}
