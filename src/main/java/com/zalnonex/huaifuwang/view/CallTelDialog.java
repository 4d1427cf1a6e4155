/*
 * Builds a bottom sheet that offers to call a phone number, showing the number split into groups
 * and handing the unformatted number to OnCall when the call row is tapped. The whole view is
 * built in the constructor, so each instance is tied to the number it was created with.
 */
package com.zalnonex.huaifuwang.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zalnonex.huaifuwang.R;
import com.zalnonex.huaifuwang.utils.StringUtil;
import com.zalnonex.huaifuwang.utils.Utils;

public class CallTelDialog extends BottomSheetDialog implements View.OnClickListener {
    private String mTel="";
    private TextView mTvCall,mTvCancel;
    private Context mContext;
    StringBuffer stringBuilder ;

    public CallTelDialog(Context context, String tel) {
        super(context);
        mContext = context;
        this.mTel = tel;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_tel_cal, null);
        setContentView(view);
        // Clears the background of the sheet's container so only the inflated layout's own
        // background is visible.
        getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);

        mTvCall = findViewById(R.id.tv_call);
        mTvCancel = findViewById(R.id.tv_cancel);
        if (stringBuilder==null){
            stringBuilder = new StringBuffer(mTel);
        }
        // For a blank number the call label and both click listeners stay unset, so neither row
        // responds to taps.
        if (StringUtil.isBlank(mTel)){
            return;
        }
        // The space at 7 is inserted first so that index 3 is still correct. For example,
        // 13812345678 becomes "138 1234 5678". A number shorter than 7 characters is shown as is.
        if (stringBuilder.length() >= 7) {
            stringBuilder.insert(7," ");
            stringBuilder.insert(3," ");
        }
        mTvCall.setText("呼叫"+stringBuilder);
        mTvCall.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A click is dropped whenever Utils.isFastClick() returns false.
        if (!Utils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_call:
                // Passes the original number rather than the spaced display text. The sheet stays
                // open, and setOnCall must have been called before this tap.
                mOnCall.SelCall(StringUtil.checkStringBlank(mTel));
                break;
            case R.id.tv_cancel:
                dismiss();
                break;

        }
    }

    private OnCall mOnCall;

    public void setOnCall(OnCall onCall) {
        this.mOnCall = onCall;
    }

    public interface OnCall {
        void SelCall(String tel);
    }
}
