/*
 * Stand-in for the settings of Android-PickerView (com.bigkoo.pickerview), which no registry here
 * serves: what the builders collect and the picker dialogs apply.
 */
package com.bigkoo.pickerview.configure;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {
    public final Context context;
    public OnOptionsSelectListener optionsSelectListener;
    public OnTimeSelectListener timeSelectListener;

    /** 默认选中项 */
    public int option1;
    /** 可选日期范围 */
    public Calendar startDate;
    public Calendar endDate;

    public String textContentCancel = "取消";
    public String textContentConfirm = "确定";
    /** 按钮文字颜色，0 为主题默认 */
    public int textColorCancel;
    public int textColorConfirm;
    /** 点击对话框外是否关闭 */
    public boolean cancelable = true;

    public PickerOptions(Context context) {
        this.context = context;
    }
}
