/*
 * About screen showing the launcher icon, a fixed description and the version name, plus a
 * contact-phone action. callClick reads the phone text view and hands the number to callTel.
 * callTel asks for the CALL_PHONE runtime permission through AndPermission; once it is granted, a
 * CallTelDialog opens, and choosing call in that dialog dials through call(). When the permission
 * has been denied permanently, an AlertDialog offers to open the permission settings. That dialog
 * is kept in a field so cancelPermissionDialog can close and drop it from either button.
 */
package com.zalnonex.huaifuwang.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zalnonex.huaifuwang.MyApplication;
import com.zalnonex.huaifuwang.R;
import com.zalnonex.huaifuwang.base.BaseTitleActivity;
import com.zalnonex.huaifuwang.utils.PermissionUtil;
import com.zalnonex.huaifuwang.utils.StringUtil;
import com.zalnonex.huaifuwang.utils.VersionUtils;
import com.zalnonex.huaifuwang.view.CallTelDialog;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

/**
 * 关于
 *
 */
public class GuanYuActivity extends BaseTitleActivity {


    /**
     * Starts the screen with no extras.
     */
    public static void startInstance(Activity activity) {
        Intent intent = new Intent(activity, GuanYuActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int setContentView() {
        return R.layout.activity_guanyu;
    }

    private ImageView mIvGy;
    private TextView mTvGy;
    private TextView mTvCurVersion;
    private RelativeLayout mRlCallTel;
    private ImageView mIv1;
    private TextView mTvTel;
    /**
     * Fixed description text, shown as-is in initData.
     */
    private String gyContent = "怀府网-是一个集生活信息、人脉关系、O2O电商平台为一体的城市社区，可以参与讨论本地热点新闻、爆料最新八卦、分享身边美食、晒出生活美图、参与线上线下聚会，下载怀府网帮你快速找到沁阳共同兴趣爱好的圈子。";

    @Override
    public void initView() {
        mIvGy = findViewById(R.id.iv_gy);
        mTvGy = findViewById(R.id.tv_gy);
        mTvCurVersion = findViewById(R.id.tv_cur_version);
        mRlCallTel = findViewById(R.id.rl_call_tel);
        mIv1 = findViewById(R.id.iv1);
        mTvTel = findViewById(R.id.tv_tel);
        setStatusBar("#21adfd", true);
    }

    @Override
    public void initData() {
        setLeft();
        setTitle("关于");
        mIvGy.setImageResource(R.mipmap.ic_launcher);
        mTvGy.setText(gyContent);
        // The version name gets a "V" prefix, so "1.2.0" is shown as "V1.2.0".
        mTvCurVersion.setText("V" + VersionUtils.getVersionName(this));
    }

    /**
     * The (View) signature matches what an XML android:onClick handler needs. Blank text only
     * shows a toast and never asks for the permission.
     */
    public void callClick(View view) {
        if (!StringUtil.isBlank(mTvTel.getText().toString())) {
            callTel(mTvTel.getText().toString());
        } else {
            showToast("暂无联系电话");
        }
    }

    /**
     * Both fields are reassigned on each grant or permanent denial, so they hold only the latest
     * dialog.
     */
    CallTelDialog mCallTelDialog;
    AlertDialog mPermissionDialog;

    /***
     * 拨打电话：先申请电话权限，授权后弹出拨号确认框
     */
    private void callTel(final String tel) {
        // callTel repeats the blank check, so a blank number never reaches the permission request.
        if (StringUtil.isBlank(tel)) {
            showToast("暂无联系方式");
        } else {
            // 申请单个权限

            AndPermission.with(getTargetActivity())
                    .runtime()
                    .permission("android.permission.CALL_PHONE")
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            // The dialog is built only inside the granted callback, so call() runs
                            // once CALL_PHONE has been given.
                            mCallTelDialog = new CallTelDialog(getTargetActivity(), tel);
                            mCallTelDialog.show();
                            mCallTelDialog.setOnCall(new CallTelDialog.OnCall() {
                                @Override
                                public void SelCall(String tel) {
                                    call(tel);
                                    // The number is dialled first and the dialog dismissed after.
                                    mCallTelDialog.dismiss();
                                }
                            });
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {

                            // Only a permanent denial shows the settings prompt. A plain denial
                            // ends silently, and the next click asks for the permission again.
                            if (AndPermission.hasAlwaysDeniedPermission(getTargetActivity(), permissions)) {
                                mPermissionDialog = new AlertDialog.Builder(getTargetActivity()).setMessage("已禁用权限，请手动授予")
                                        .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                cancelPermissionDialog();

                                                // Uses the application context rather than this
                                                // activity.
                                                PermissionUtil.gotoPermission(MyApplication.getContext());
                                            }
                                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // 取消
                                                cancelPermissionDialog();
                                            }
                                        }).create();
                                mPermissionDialog.show();
                            }

                        }
                    })
                    .start();
        }
    }


    private void cancelPermissionDialog() {
        // The null check lets either button call this even after the dialog reference was cleared;
        // nulling it drops the old instance.
        if (mPermissionDialog != null) {
            mPermissionDialog.cancel();
            mPermissionDialog = null;
        }

    }



    private void call(String tel) {

        try {
            // 意图，开启系统的拨号
            Intent intent = new Intent(Intent.ACTION_CALL);
            // Builds a tel: URI from the raw text, so 123456 becomes tel:123456.
            Uri data = Uri.parse("tel:" + tel);
            intent.setData(data);
            startActivity(intent);

        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

}
