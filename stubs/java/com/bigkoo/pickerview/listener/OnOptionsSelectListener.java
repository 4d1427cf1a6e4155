/*
 * Stand-in for OnOptionsSelectListener of Android-PickerView (com.bigkoo.pickerview), which no
 * registry here serves: the chosen position of each of the (up to three) option levels.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
