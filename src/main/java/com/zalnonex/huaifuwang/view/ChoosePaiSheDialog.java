/*
 * Presents a bottom sheet with two choices and a cancel row; tapping a choice sends a string code
 * to OnChooseSureListener, while cancel dismisses the sheet. The view is inflated and wired in the
 * constructor. The listener is read only at click time, so setOnChooseSureListener must be called
 * before the user taps a choice.
 */
package com.zalnonex.huaifuwang.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zalnonex.huaifuwang.R;
import com.zalnonex.huaifuwang.utils.Utils;

public class ChoosePaiSheDialog extends BottomSheetDialog implements View.OnClickListener {
    private LinearLayout mLlTakingPictures;
    private TextView mTvTuwen, mTvCancel;
    private Context context;
    private OnChooseSureListener onChooseSureListener;

    public void setOnChooseSureListener(OnChooseSureListener onChooseSureListener) {
        this.onChooseSureListener = onChooseSureListener;
    }

    public ChoosePaiSheDialog(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_bootom_paise, null);
        setContentView(view);
        // Makes the sheet container transparent so only the inflated layout's background shows.
        getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
        mLlTakingPictures = findViewById(R.id.ll_taking_pictures);
        mTvTuwen = findViewById(R.id.tv_tuwen);
        mTvCancel = findViewById(R.id.tv_cancel);
        mLlTakingPictures.setOnClickListener(this);
        mTvTuwen.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (!Utils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.ll_taking_pictures:
                // The codes are "0" for the ll_taking_pictures row and "1" for tv_tuwen. Neither
                // choice dismisses the sheet, so closing it is left to the listener.
                onChooseSureListener.onChooseSure("0");
                break;
            case R.id.tv_tuwen:
                onChooseSureListener.onChooseSure("1");
                break;
            case R.id.tv_cancel:
                this.dismiss();
                break;
        }
    }

    public interface OnChooseSureListener {
        void onChooseSure(String choice);
    }
}
