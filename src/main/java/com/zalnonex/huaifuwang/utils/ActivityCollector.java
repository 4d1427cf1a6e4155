/*
 * Keeps a static list of open activities so that all of them can be closed at once. Adding and
 * removing follow the activities' lifecycle, and finishAll both finishes them and empties the
 * list.
 */
package com.zalnonex.huaifuwang.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开着的页面（BaseActivity 创建时加入、销毁时移除），可一次全部关闭
 */
public class ActivityCollector {

    /**
     * Holds strong references, so an activity stays in memory until remove is called for it.
     */
    private static List<Activity> activities = new ArrayList<>();

    public static void add(Activity activity) {
        activities.add(activity);
    }

    public static void remove(Activity activity) {
        // Removing an activity that is not in the list changes nothing.
        activities.remove(activity);
    }

    public static void finishAll() {
        for (Activity activity : activities) {
            // Skips activities that are already closing, so finish is not asked twice.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Clears the list here because finish only starts closing each activity. Later remove
        // calls from their teardown then find nothing and do nothing.
        activities.clear();
    }
}
