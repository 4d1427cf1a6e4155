/*
 * Builds each titled screen from two layouts, with the subclass's page layout placed inside the
 * content frame of a shared title bar layout. getLayoutId passes the page id to BaseActivity, and
 * setContentView(int) nests the layouts and looks up the bar's views that all setters use.
 */
package com.zalnonex.huaifuwang.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalnonex.huaifuwang.R;

/**
 * 带标题栏的页面基类：标题栏（左侧返回、标题、右侧按钮）在上，setContentView() 给出的页面布局在下。
 * 左右按钮默认隐藏，调用 setLeft/setRight 后显示。
 *
 * @param <P> 页面的 presenter 类型
 */
public abstract class BaseTitleActivity<P> extends BaseActivity<P> {

    /**
     * Null until setContentView(int) has run, so every setter below must be called after it or it
     * throws NullPointerException.
     */
    private RelativeLayout mRlBaseTitle;
    private ImageView mIvBaseLeft;
    private TextView mTvBaseTitle;
    private ImageView mIvBaseRight;

    /**
     * 标题栏下方的页面布局
     */
    public abstract int setContentView();

    @Override
    public int getLayoutId() {
        return setContentView();
    }

    /**
     * 先放标题栏，再把页面布局加到标题栏下方
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(R.layout.base_title_bar);
        // Must come after the super call, because fl_base_content exists only in the title bar
        // layout; attachToRoot true adds the page views to that frame at once.
        getLayoutInflater().inflate(layoutResID, (ViewGroup) findViewById(R.id.fl_base_content), true);
        mRlBaseTitle = findViewById(R.id.rl_base_title);
        mIvBaseLeft = findViewById(R.id.iv_base_left);
        mTvBaseTitle = findViewById(R.id.tv_base_title);
        mIvBaseRight = findViewById(R.id.iv_base_right);
    }

    /**
     * Overloads rather than overrides Activity.setTitle(CharSequence), so a String argument picks
     * this method and only the bar's TextView changes.
     */
    public void setTitle(String title) {
        mTvBaseTitle.setText(title);
    }

    /**
     * @param colorRes 标题文字颜色
     */
    public void setTitle(String title, int colorRes) {
        mTvBaseTitle.setText(title);
        // colorRes must be a color resource id, not an ARGB value; ContextCompat.getColor throws
        // Resources.NotFoundException for an unknown id.
        mTvBaseTitle.setTextColor(ContextCompat.getColor(this, colorRes));
    }

    /**
     * @param colorRes 标题栏背景颜色
     */
    public void setTitleBg(int colorRes) {
        mRlBaseTitle.setBackgroundResource(colorRes);
    }

    /**
     * 显示默认返回按钮，点击关闭页面
     */
    public void setLeft() {
        setLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });
    }

    /**
     * 显示指定图标的返回按钮，点击关闭页面
     */
    public void setLeft(int iconRes) {
        mIvBaseLeft.setImageResource(iconRes);
        // Delegates to setLeft() so that a custom icon still closes the page.
        setLeft();
    }

    /**
     * 显示返回按钮，点击由 listener 处理
     */
    public void setLeft(View.OnClickListener listener) {
        // Nothing here hides the button again, and a later call replaces the earlier listener.
        mIvBaseLeft.setVisibility(View.VISIBLE);
        mIvBaseLeft.setOnClickListener(listener);
    }

    /**
     * 显示右侧图标按钮
     */
    public void setRight(int iconRes, View.OnClickListener listener) {
        mIvBaseRight.setImageResource(iconRes);
        mIvBaseRight.setVisibility(View.VISIBLE);
        mIvBaseRight.setOnClickListener(listener);
    }
}
