package com.zalnonex.huaifuwang.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 自定义分割线 实现 RecycleView 的分割线
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    // 系统默认分隔线内置的属性  ，指向当前类系统默认分隔线的属性，这里获取了Android的listDivider主题属性，赋值到了ATTRS
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    //当前布局管理器的方向
    private int mOrientation;

    //图片做的分割线
    private Drawable mDivider;

    //画笔做的分割线
    private Paint mPaint;

    // 默认分割线高度
    private int mDividerHeight = 2;

    /**
     * @param context     上下文
     * @param orientation RecyclerView方向
     */
    public RecycleViewDivider(Context context, int orientation) {

        // Only LinearLayoutManager.VERTICAL or HORIZONTAL is accepted; any other value throws
        // before the theme lookup runs.
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("请输入正确的参数！");
        }
        this.mOrientation = orientation;

        //通过Android的Common属性的listDivider/list_divider主题属性来定义Divider
        final TypedArray ta = context.obtainStyledAttributes(ATTRS);
        //从主题属性中获取分割线的 Drawable 对象
        this.mDivider = ta.getDrawable(0);
        //回收TypedArray
        ta.recycle();
    }

    /**
     * @param context      new一个图片对象时使用
     * @param orientation  RecyclerView方向
     * @param dividerResId 引用的的图片id
     */
    public RecycleViewDivider(Context context, int orientation, int dividerResId) {
        this(context, orientation);
        // 得到分割线图片 mDivider
        mDivider = ContextCompat.getDrawable(context, dividerResId);
        // Throws NullPointerException if the resource id does not resolve. A drawable with no
        // intrinsic height (-1) keeps the default height.
        mDividerHeight = mDivider.getIntrinsicHeight() < 0 ? mDividerHeight : mDivider.getIntrinsicHeight();
    }

    /**
     * @param context       new一个对象时使用
     * @param orientation   RecyclerView方向
     * @param dividerHeight 分割线高度
     * @param dividerColor  分割线颜色
     */
    public RecycleViewDivider(Context context, int orientation, int dividerHeight, int dividerColor) {
        // The theme divider loaded by the chained constructor stays set, so onDraw paints both
        // that drawable and this paint rectangle into the same bounds.
        this(context, orientation);
        //分割线高度
        mDividerHeight = dividerHeight;
        //创建画笔
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        //设置颜色
        mPaint.setColor(dividerColor);
        //设置填充样式
        mPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * 获取分割线尺寸
     *
     * @param outRect Rect对象由上，右，下和左查询定义附加矩形偏移 离开孩子的所有物品，用于放置在ItemDecorations 渲染一个额外的空间的项目视图。
     * @param view    RecyclerView子项视图
     * @param parent  RecyclerView
     * @param state   RecyclerView状态
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        //获取分割线尺寸 options-->outRect.set()的四个参数来表示onDraw的绘制区域
        super.getItemOffsets(outRect, view, parent, state);
        // The gap is always added below each item, whatever mOrientation is. Only a vertical-list
        // layout gets a matching gap, e.g. a height of 2 makes room for a 2px line under each
        // child.
        outRect.set(0, 0, 0, mDividerHeight);
    }

    /**
     * 绘制分隔线
     *
     * @param c      Canvas 　canvas对象
     * @param parent RecyclerView　
     * @param state  RecyclerView　state
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        // A VERTICAL list gets drawHorizontal, a row under each child in the gap getItemOffsets
        // reserves; otherwise drawVertical paints a column to the right of each child.
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            drawHorizontal(c, parent);
        } else {
            drawVertical(c, parent);
        }

    }

    /**
     * 水平绘制分隔线
     *
     * @param canvas canvas画布
     * @param parent RecyclerView
     */
    private void drawHorizontal(Canvas canvas, RecyclerView parent) {
        //计算分隔线坐标
        int left = parent.getPaddingLeft();
        // Measured width minus right padding, so the line spans only the padded content area. For
        // example, 1080 wide with 16 padding on each side gives left 16 and right 1064.
        int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts below the child's bottom margin. For example, child bottom 200 plus
            // margin 8 with height 2 gives the rows 208 to 210.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + mDividerHeight;

            // Both branches may run. A paint-built divider still keeps the theme drawable, so the
            // later rectangle paints over it.
            if (mDivider != null) {
                //设置分割线图片的绘制区域
                mDivider.setBounds(left, top, right, bottom);
                //绘制分割线图片
                mDivider.draw(canvas);
            }
            if (mPaint != null) {
                //RecyclerView的绘制区域,即水平绘制
                canvas.drawRect(left, top, right, bottom, mPaint);
            }
        }
    }

    /**
     * 垂直绘制分隔线
     *
     * @param canvas canvas画布
     * @param parent RecyclerView
     */
    private void drawVertical(Canvas canvas, RecyclerView parent) {
        //计算分隔线坐标
        int top = parent.getPaddingTop();
        // The column runs the full padded height of the RecyclerView, not just the child's height.
        int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The column sits past the child's right margin and is mDividerHeight wide;
            // getItemOffsets reserves no right-hand space for it.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + mDividerHeight;


            if (mDivider != null) {
                //设置分割线图片的绘制区域
                mDivider.setBounds(left, top, right, bottom);
                //绘制分割线图片
                mDivider.draw(canvas);
            }

            if (mPaint != null) {
                //RecyclerView的绘制区域，即垂直绘制
                canvas.drawRect(left, top, right, bottom, mPaint);
            }

        }
    }

}
