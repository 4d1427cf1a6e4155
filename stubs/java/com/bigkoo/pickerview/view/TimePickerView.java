/*
 * Stand-in for TimePickerView of Android-PickerView (com.bigkoo.pickerview), which no registry here
 * serves. The app picks a day (year, month, day): a DatePicker in a dialog, limited to the range
 * date; confirm reports the chosen day at 00:00.
 */
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.view.View;
import android.widget.DatePicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private Calendar mDate;
    private DatePicker mDatePicker;

    public TimePickerView(PickerOptions pickerOptions) {
        super(pickerOptions);
    }

    /**
     * 打开时选中的日期
     */
    public void setDate(Calendar date) {
        mDate = date;
    }

    @Override
    protected void initContent(AlertDialog.Builder builder) {
        mDatePicker = new DatePicker(mPickerOptions.context);
        if (mPickerOptions.startDate != null) {
            mDatePicker.setMinDate(mPickerOptions.startDate.getTimeInMillis());
        }
        if (mPickerOptions.endDate != null) {
            mDatePicker.setMaxDate(mPickerOptions.endDate.getTimeInMillis());
        }
        Calendar date = mDate != null ? mDate : Calendar.getInstance();
        mDatePicker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        builder.setView(mDatePicker);
    }

    @Override
    protected void onSubmit(View v) {
        Calendar selected = Calendar.getInstance();
        selected.clear();
        selected.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth());
        mPickerOptions.timeSelectListener.onTimeSelect(selected.getTime(), v);
    }
}
