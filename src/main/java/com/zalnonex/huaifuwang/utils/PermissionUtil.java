/*
 * Opens the system settings page for this app so the user can grant permissions there.
 */
package com.zalnonex.huaifuwang.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class PermissionUtil {

    /**
     * 打开本应用的系统设置页，让用户手动授予被永久拒绝的权限。
     * context 可以是 Application，所以用新任务启动。
     */
    public static void gotoPermission(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The URI package:<name> selects this app's own details page.
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
