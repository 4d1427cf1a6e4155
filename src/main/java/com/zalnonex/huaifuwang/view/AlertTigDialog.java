/*
 * Shows a dialog with a title, a scrollable body and two buttons, and reports the user's choice
 * through OnChooseListener; touching outside the dialog does not close it. The chained setters
 * only store values in fields. onCreate inflates the layout, wires the views in initView and then
 * copies the stored values onto them in initData. Because onCreate runs when the dialog is first
 * shown, the setters must be called before show() for their values to appear.
 */
package com.zalnonex.huaifuwang.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import cn.tseeey.justtext.JustTextView;

import com.zalnonex.huaifuwang.R;

public class AlertTigDialog extends Dialog implements View.OnClickListener {
    private TextView mTvDisagree, mTvAgree;
    private JustTextView mTvContent;
    private TextView mTvTitle;
    private Context mContext;
    private boolean isStrContent = true;
    /**
     * Both button labels default to empty, so the buttons show blank text unless setTxtCancel and
     * setTxtSure are called.
     */
    private String mTitle = "欢迎使用怀府网", mContent = "", mTxtCancel = "", mTxtSure = "";
    private SpannableStringBuilder mSpannableStringBuilder;

    private OnChooseListener mOnChooseListener;
    public interface OnChooseListener {
        //传递数据的接口
        void onChooseClick(Dialog dialog, String choose);
    }

    public AlertTigDialog(Context context, int theme, OnChooseListener onChooseListener) {
        super(context, theme);
        this.mContext = context;
        this.mOnChooseListener = onChooseListener;
    }

    @Override
    public void onClick(View v) {
        // The dialog does not dismiss itself: the listener gets the dialog and a code, "0" for
        // disagree and "1" for agree, and decides what to do.
        switch (v.getId()) {
            case R.id.tv_disagree:
                mOnChooseListener.onChooseClick(this, "0");
                break;
            case R.id.tv_agree:
                mOnChooseListener.onChooseClick(this, "1");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_run_first);
        this.setCanceledOnTouchOutside(false);
        initView();
        initData();
    }

    private void initView() {
        mTvTitle = findViewById(R.id.tv_title);
        mTvContent = findViewById(R.id.tv_content);
        mTvDisagree = findViewById(R.id.tv_disagree);
        mTvAgree = findViewById(R.id.tv_agree);


        // Lets a long body scroll inside the text view; initData replaces this with
        // LinkMovementMethod when spanned content is used.
        mTvContent.setMovementMethod(ScrollingMovementMethod.getInstance());

        // Stroking the glyph outline with a 0.7 px stroke on top of the fill draws the title
        // slightly bolder than the font.
        mTvTitle.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        mTvTitle.getPaint().setStrokeWidth(0.7f);


        mTvDisagree.setOnClickListener(this);
        mTvAgree.setOnClickListener(this);
    }

    public AlertTigDialog setTitle(String title) {
        this.mTitle = title;
        return this;
    }

    public AlertTigDialog setContent(String content) {
        isStrContent = true;
        this.mContent = content;
        return this;
    }

    /**
     * Each setContent call sets isStrContent, so whichever of the two overloads was called last
     * decides which content is shown.
     */
    public AlertTigDialog setContent(SpannableStringBuilder stringBuilder) {
        isStrContent = false;
        this.mSpannableStringBuilder = stringBuilder;
        return this;
    }

    public AlertTigDialog setTxtCancel(String content) {
        this.mTxtCancel = content;
        return this;
    }

    public AlertTigDialog setTxtSure(String content) {
        this.mTxtSure = content;
        return this;
    }

    private void initData() {
        mTvTitle.setText(mTitle);
        if (isStrContent) {
            mTvContent.setText(mContent);
        } else {
            mTvContent.setMovementMethod(LinkMovementMethod.getInstance());
            mTvContent.setText(mSpannableStringBuilder);
        }
        mTvDisagree.setText(mTxtCancel);
        mTvAgree.setText(mTxtSure);
    }
}
