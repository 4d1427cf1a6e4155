/*
 * Stand-in for OptionsPickerView of Android-PickerView (com.bigkoo.pickerview), which no registry
 * here serves. The app passes one level of options: a single-choice list in a dialog; confirm
 * reports the chosen position (levels two and three as 0).
 */
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private List<T> mOptions1Items;
    private int mSelected;

    public OptionsPickerView(PickerOptions pickerOptions) {
        super(pickerOptions);
    }

    public void setPicker(List<T> optionsItems) {
        mOptions1Items = optionsItems;
    }

    @Override
    protected void initContent(AlertDialog.Builder builder) {
        CharSequence[] items = new CharSequence[mOptions1Items.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = String.valueOf(mOptions1Items.get(i));
        }
        mSelected = mPickerOptions.option1;
        builder.setSingleChoiceItems(items, mSelected, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mSelected = which;
            }
        });
    }

    @Override
    protected void onSubmit(View v) {
        mPickerOptions.optionsSelectListener.onOptionsSelect(mSelected, 0, 0, v);
    }
}
