/*
 * Stand-in for the picker base of Android-PickerView (com.bigkoo.pickerview), which no registry here
 * serves: a plain AlertDialog with cancel and confirm buttons around the picker's content.
 */
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.bigkoo.pickerview.configure.PickerOptions;

public abstract class BasePickerView {
    protected final PickerOptions mPickerOptions;

    protected BasePickerView(PickerOptions pickerOptions) {
        mPickerOptions = pickerOptions;
    }

    /**
     * Each call here builds a new platform AlertDialog with its standard buttons, whereas the
     * library shows its own picker layout.
     */
    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mPickerOptions.context)
                .setNegativeButton(mPickerOptions.textContentCancel, null)
                .setPositiveButton(mPickerOptions.textContentConfirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onSubmit(((AlertDialog) dialog).getButton(which));
                    }
                });
        initContent(builder);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(mPickerOptions.cancelable);
        dialog.show();
        if (mPickerOptions.textColorCancel != 0) {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(mPickerOptions.textColorCancel);
        }
        if (mPickerOptions.textColorConfirm != 0) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(mPickerOptions.textColorConfirm);
        }
    }

    /**
     * 放入选择内容
     */
    protected abstract void initContent(AlertDialog.Builder builder);

    /**
     * 点了确定，v 为确定按钮
     */
    protected abstract void onSubmit(View v);
}
