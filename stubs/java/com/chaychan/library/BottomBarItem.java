/*
 * Stand-in for BottomBarItem of chaychan's BottomBarLayout library (com.chaychan.library), which no
 * registry here serves. Written from MainActivity's calls: one tab of the bottom bar, an icon over a
 * text, switching icon and text colour with its selected state.
 */
package com.chaychan.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnonex.huaifuwang.R;

/**
 * 底部栏的一项。布局属性：iconNormal / iconSelected（未选中、选中图标），itemText（文字），
 * textColorNormal / textColorSelected（未选中、选中文字颜色）。
 */
public class BottomBarItem extends LinearLayout {
    private final ImageView mImageView;
    private final TextView mTextView;

    private final int mNormalIcon;
    private int mSelectedIcon;
    private final int mTextColorNormal;
    private final int mTextColorSelected;
    private boolean mIsSelected;

    public BottomBarItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BottomBarItem);
        // A missing iconNormal or iconSelected gives resource id 0 here, so setStatus shows an
        // empty image for that state; the library instead throws IllegalStateException when either
        // icon is not set.
        mNormalIcon = ta.getResourceId(R.styleable.BottomBarItem_iconNormal, 0);
        mSelectedIcon = ta.getResourceId(R.styleable.BottomBarItem_iconSelected, 0);
        String text = ta.getString(R.styleable.BottomBarItem_itemText);
        mTextColorNormal = ta.getColor(R.styleable.BottomBarItem_textColorNormal, 0xFF999999);
        mTextColorSelected = ta.getColor(R.styleable.BottomBarItem_textColorSelected, 0xFF333333);
        ta.recycle();

        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        mImageView = new ImageView(context);
        addView(mImageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mTextView = new TextView(context);
        mTextView.setText(text);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                getResources().getDisplayMetrics());
        addView(mTextView, textParams);

        setStatus(false);
    }

    /**
     * 换选中时的图标，选中状态下立即显示
     */
    public void setSelectedIcon(int selectedIcon) {
        mSelectedIcon = selectedIcon;
        if (mIsSelected) {
            mImageView.setImageResource(mSelectedIcon);
        }
    }

    public ImageView getImageView() {
        return mImageView;
    }

    /**
     * 由 BottomBarLayout 调用，切换图标和文字颜色
     */
    void setStatus(boolean isSelected) {
        mIsSelected = isSelected;
        mImageView.setImageResource(isSelected ? mSelectedIcon : mNormalIcon);
        mTextView.setTextColor(isSelected ? mTextColorSelected : mTextColorNormal);
    }
}
