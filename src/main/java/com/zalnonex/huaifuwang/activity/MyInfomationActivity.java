/*
 * Shows the signed-in user's profile and lets them change avatar, sex and birth date in place,
 * while nickname and introduction edits open other screens. initView wires the views, the date
 * picker and the capture-choice dialog, and initData then asks the presenter for the profile; the
 * success callback fills the views. Each edit builds a fresh MyInfomationBody and sends it through
 * presenter.hfwsetUserInfo. The shared field type records which edit is pending, so
 * hfwsetUserInfoSuccess knows which view to update from genggaiData or path. An avatar change runs
 * in a fixed order: pick an image, fetch an upload token, upload, then make the same save call.
 */
package com.zalnonex.huaifuwang.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.zalnonex.huaifuwang.R;
import com.zalnonex.huaifuwang.base.BaseTitleActivity;
import com.zalnonex.huaifuwang.bean.BaseBean;
import com.zalnonex.huaifuwang.bean.MyInfomationBody;
import com.zalnonex.huaifuwang.bean.MyInfomationModel;
import com.zalnonex.huaifuwang.bean.TokenModel;
import com.zalnonex.huaifuwang.contract.MyInfomationContract;
import com.zalnonex.huaifuwang.netService.BuilderNetService;
import com.zalnonex.huaifuwang.presenter.MyInfomationPresenter;
import com.zalnonex.huaifuwang.utils.GlideUtils;
import com.zalnonex.huaifuwang.utils.NetUtils;
import com.zalnonex.huaifuwang.utils.SharePreferencesUtil;
import com.zalnonex.huaifuwang.utils.StringUtil;
import com.zalnonex.huaifuwang.utils.TimeUtil;
import com.zalnonex.huaifuwang.utils.Utils;
import com.zalnonex.huaifuwang.view.ChoosePaiSheDialog;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the listener for ChoosePaiSheDialog, so the dialog's capture choice arrives in
 * onChooseSure.
 */
public class MyInfomationActivity extends BaseTitleActivity<MyInfomationContract.MyInfomationPresenter>
        implements MyInfomationContract.MyInfomationView<MyInfomationContract.MyInfomationPresenter>, ChoosePaiSheDialog.OnChooseSureListener {

    private static final String TAG = "MyInfomationActivity";

    private ImageView mIvHead;
    /**
     * Text badge drawn over the head image; it is shown only when there is no avatar and holds at
     * most the last two characters of the nickname.
     */
    private TextView mTvNameHead;
    private TextView mTvNikeName;
    private TextView mTvSex;
    private TextView mTvDateOfBirth;
    private TextView mTvMobile;
    private TextView mTvBriefIntroduction;


    /**
     * Read from shared preferences in initView and put into every MyInfomationBody; it stays empty
     * if that lookup returns nothing.
     */
    private String mUserId = "";
    /**
     * Keeps the data part of the last fetched profile.
     */
    private MyInfomationModel.DataDTO myInfomationModel;
    /**
     * Built once in initDatePick and reused on every birth-date tap.
     */
    TimePickerView pvTime;
    /**
     * Holds today's date text at init, used to bound the picker, and is then overwritten by each
     * picked date.
     */
    private String currentDate = "";
    OptionsPickerView mOptionsPickerView;
    /**
     * Replaced with a new body for every edit, so only the fields of that edit are set.
     */
    MyInfomationBody myInfomationBody;
    /**
     * Set by huaifuwanggetTokenSuccess just before QiNiu reads it.
     */
    private String token = "";
    /**
     * Device ID read in initView; it prefixes every upload key.
     */
    private String android_id = "";

    /**
     * Opens the screen with no extras; the profile is loaded from the stored user_id instead.
     */
    public static void startActivity(Activity mActivity) {
        mActivity.startActivity(new Intent(mActivity, MyInfomationActivity.class));
    }

    /**
     * 获取文件名
     */
    private String getPohotFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The key is android_id, then the date, then the time with no separator between date and
        // time; it has one-second resolution, so two uploads from one device in the same second
        // share a key.
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-ddHH:mm:ss");
        return android_id + dateFormat.format(date);
    }

    @Override
    public void initView() {
        setStatusBar("#21adfd", true);
        //=============id=============
        mIvHead = findViewById(R.id.iv_head);
        mTvNameHead = findViewById(R.id.tv_name_head);
        mTvNikeName = findViewById(R.id.tv_nike_name);
        mTvSex = findViewById(R.id.tv_sex);
        mTvDateOfBirth = findViewById(R.id.tv_date_of_birth);
        mTvMobile = findViewById(R.id.tv_mobile);
        mTvBriefIntroduction = findViewById(R.id.tv_brief_introduction);
        // Read here so getPohotFileName has it before any upload.
        android_id = android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);

        // initData calls the presenter, so it is created here.
        presenter = new MyInfomationPresenter(this);
        //=============userId=============
        mUserId = SharePreferencesUtil.getString(getTargetActivity(), "user_id");

        //=============时间选择器=============
        initDatePick();

        // The dialog reports the user's choice back through onChooseSure.
        choosePaiSheDialog = new ChoosePaiSheDialog(this);
        choosePaiSheDialog.setOnChooseSureListener(this);
        //设置textview最大宽度
        int width = Utils.getScreenWidth(getTargetActivity()) / 2;
        // Caps the introduction at half the screen width, e.g. 540 px on a 1080 px screen, so long
        // text can't push other views aside.
        mTvBriefIntroduction.setMaxWidth(width);
    }


    @Override
    public void initData() {
        setLeft();
        setTitle("个人资料");

        // With no connection the method shows a toast and returns before the request, and the
        // profile views keep their layout defaults.
        if (!NetUtils.iConnected(getTargetActivity())) {
            showToast("网络链接失败，请检查网络!");
            return;
        }
        //=============获取个人信息列表=============
        presenter.hfwgetUserInfo(mUserId);

    }


    /**
     * 修改头像
     *
     * @param view
     */
    public void updHeadClick(View view) {
        // Marks the pending edit as the avatar, so a later save success reloads the head image
        // from path.
        type = "1";
        // Opens the dialog only if it isn't already showing, which avoids stacking it on repeated
        // taps.
        if (choosePaiSheDialog != null && !choosePaiSheDialog.isShowing()) {
            choosePaiSheDialog.show();
        }

    }

    /**
     * 修改昵称
     *
     * @param view
     */
    public void updNikeNameClick(View view) {
        // Passes the shown nickname along; a nickname that comes back is handled in
        // onActivityResult under result code 5.
        UpdNikeNameActivity.startActivity(getTargetActivity(), mTvNikeName.getText().toString());
    }

    /**
     * 修改性别
     *
     * @param view
     */
    public void updSexClick(View view) {
        // Marks the pending edit as sex, so save success writes genggaiData into mTvSex.
        type = "3";
        // The picker opens only when Utils.isFastClick returns true.
        if (Utils.isFastClick()) {
            showSel(getSexList());
        }

    }

    /**
     * 修改出生日期
     *
     * @param view
     */
    public void updDateOfBirthClick(View view) {
        type = "4";
        if (Utils.isFastClick()) {
            // The picker is reset to today on each open, not to the saved birthday.
            pvTime.setDate(Calendar.getInstance());
            pvTime.show();
        }

    }

    /**
     * 修改简介
     *
     * @param view
     */
    public void updBriefIntroductionClick(View view) {
        if (Utils.isFastClick()) {
            BriefIntroductionActivity.startActivity(getTargetActivity(), StringUtil.checkStringBlank(mTvBriefIntroduction.getText().toString()));
        }
    }

    /**
     * 获取个人信息列表成功
     *
     * @param model
     */
    @Override
    public void hfwgetUserInfoSuccess(MyInfomationModel model) {
        // A null model is ignored and the views keep their current text.
        if (model != null) {
            myInfomationModel = model.getData();
            String avatar = StringUtil.checkStringBlank(myInfomationModel.getAvatar());
            String nikeName = StringUtil.checkStringBlank(myInfomationModel.getNick_name());
            String filterUrl = "";
            // A non-blank avatar is shown as an image and hides the badge; otherwise the badge
            // shows part of the nickname and filterUrl stays empty.
            if (!StringUtil.isBlank(avatar)) {
                mTvNameHead.setVisibility(View.GONE);
                filterUrl = "http://img.app.example/" + avatar;
            } else {
                mTvNameHead.setVisibility(View.VISIBLE);
                String name = nikeName;
                // Keeps the last two characters, e.g. "ABCD" becomes "CD"; names of one or two
                // characters are used whole.
                if (nikeName.length() > 2) {
                    name = nikeName.substring(nikeName.length() - 2, nikeName.length());
                }
                mTvNameHead.setText(name);
            }
            // Runs in both branches; with an empty URL the loader gets the placeholder drawable.
            GlideUtils.loadImageViewToxiang(getTargetActivity(), filterUrl, R.drawable.bg_lan_r13, mIvHead);
            mTvNikeName.setText(nikeName);

            String sex = StringUtil.checkStringBlank(myInfomationModel.getSex());
            // "1" maps to male and "2" to female, the same codes showSel sends; any other value
            // leaves mTvSex unchanged.
            if (sex.equals("1")) {
                mTvSex.setText("男");
            } else if (sex.equals("2")) {
                mTvSex.setText("女");
            }
            // The raw birthday goes through StringUtil.times to be shown as yyyy-MM-dd, and a
            // blank value skips this.
            if (!StringUtil.isBlank(myInfomationModel.getBirthday())) {
                mTvDateOfBirth.setText(StringUtil.times(myInfomationModel.getBirthday(), "yyyy-MM-dd"));
            }
            mTvMobile.setText(StringUtil.checkStringBlank(myInfomationModel.getMobile()));
            mTvBriefIntroduction.setText(StringUtil.checkStringBlank(myInfomationModel.getIntro()));


        }

    }

    /**
     * 修改个人信息成功
     */
    @Override
    public void hfwsetUserInfoSuccess(BaseBean model) {
        // Uses the type tag set by the last edit to decide which view reflects the saved value.
        if (type.equals("1")) {
            // Shows the local compressed file from path, not the uploaded key.
            GlideUtils.loadImageViewToxiang(getTargetActivity(), path, R.drawable.bg_lan_r13, mIvHead);
            mTvNameHead.setVisibility(View.GONE);
        } else if (type.equals("2")) {

        } else if (type.equals("3")) {
            // genggaiData holds the chosen label, "男" or "女".
            mTvSex.setText(genggaiData);
        } else if (type.equals("4")) {
            mTvDateOfBirth.setText(genggaiData);
        }
        // Closes the progress shown before the avatar save, whatever the edit type.
        hideProgress();
    }

    /**
     * 获取七牛上传token成功
     */
    @Override
    public void huaifuwanggetTokenSuccess(TokenModel tokenModel) {
        // The token is stored and the upload starts at once, so QiNiu always runs with the token
        // just received.
        token = tokenModel.getData();
        QiNiu();
    }

    /**
     * 日期选择器
     */
    private void initDatePick() {
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // Today's date as yyyy-MM-dd text, which the lines below parse back into numbers for the
        // picker's upper bound.
        currentDate = TimeUtil.milliseconds2String(System.currentTimeMillis(), simpleDateFormat);
        //控制时间范围：1970-01-01 到今天
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.set(1970, 0, 1);
        //Calendar的月份从0开始，所以月份要减1
        Calendar endCalendar = Calendar.getInstance();
        // The year is the text before the first '-', the month runs from index 5 to the last '-',
        // and the day starts at index 8; this needs a four-digit year and zero-padded fields, e.g.
        // a month text "03" gives m1 3 and Calendar month 2.
        int y1 = Integer.parseInt(currentDate.substring(0, currentDate.indexOf("-")));
        int m1 = Integer.parseInt(currentDate.substring(5, currentDate.lastIndexOf("-")));
        int d1 = Integer.parseInt(currentDate.substring(8, currentDate.length()));
        endCalendar.set(y1, m1 - 1, d1);
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The picked date is kept both as currentDate and as genggaiData, which is shown
                // after the save succeeds.
                currentDate = TimeUtil.dateToString(date, "yyyy-MM-dd");
                genggaiData = currentDate;
                myInfomationBody = new MyInfomationBody();
                myInfomationBody.setUser_id(mUserId);
                // The birthday is sent as the string form of whatever StringUtil.getStringToDates
                // returns for the yyyy-MM-dd text.
                myInfomationBody.setBirthday(String.valueOf(StringUtil.getStringToDates(genggaiData, "yyyy-MM-dd")));
                Log.e(TAG, "onTimeSelect: " + myInfomationBody.toString());
                // Only user_id and birthday are set on this body; type was already set to "4" by
                // the click handler.
                presenter.hfwsetUserInfo(myInfomationBody);
            }
        }).setType(new boolean[]{true, true, true, false, false, false})//只显示年月日
                .setCancelText("取消")//取消按钮文字
                .setCancelColor(getResources().getColor(R.color.cl_666666))
                .setSubmitText("确定")//确认按钮文字
                .isCyclic(false)//是否循环展示
                .setSubmitColor(getResources().getColor(R.color.colorPrimary))//确定按钮文字颜色
                .setOutSideCancelable(false)//点击屏幕外不消失
                .setRangDate(startCalendar, endCalendar)//起始终止年月日设定
                .isCenterLabel(true)
                .build();
    }

    //修改后要显示的内容
    private String genggaiData = "";

    /**
     * The order matters: index 0 is "男" and index 1 is "女", and showSel looks up the picked index
     * in a fresh copy of this list.
     */
    public List<String> getSexList() {
        List<String> list = new ArrayList<>();
        list.add("男");
        list.add("女");
        return list;
    }

    /**
     * 性别选择器
     */
    private void showSel(List<String> options) {
        // A new picker is built on every call, so the listener always sees the latest presenter
        // and user id.
        mOptionsPickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                genggaiData = getSexList().get(options1);
                String sexType = "";
                // Maps the label to the codes read back in hfwgetUserInfoSuccess: "男" to "1", "女"
                // to "2".
                if (genggaiData.equals("男")) {
                    sexType = "1";
                } else if (genggaiData.equals("女")) {
                    sexType = "2";
                }
                myInfomationBody = new MyInfomationBody();
                myInfomationBody.setUser_id(mUserId);
                myInfomationBody.setSex(sexType);
                presenter.hfwsetUserInfo(myInfomationBody);
            }
        }).setSelectOptions(0).setOutSideCancelable(false).setCancelColor(getResources().getColor(R.color.cl_666666)).setSubmitColor(getResources().getColor(R.color.colorPrimary)).build();
        mOptionsPickerView.setPicker(options);
        mOptionsPickerView.show();
    }

    private ChoosePaiSheDialog choosePaiSheDialog;
    /**
     * Passed into each picker call and replaced by its result; QiNiu reads index 0.
     */
    List<LocalMedia> localMediaList = new ArrayList<>();

    private String path = null;//选中图片的本地压缩路径
    /**
     * The default "0" matches no branch in hfwsetUserInfoSuccess, so a save with no tagged edit
     * only hides progress.
     */
    private String type = "0";

    /**
     * 选择拍摄方式回调
     *
     * @param isXiangJi 选择的方式："0" 或 "1"
     */
    @Override
    public void onChooseSure(String isXiangJi) {
        // "0" runs scdjxj and "1" runs scdjxc; any other value does nothing and leaves the dialog
        // open.
        switch (isXiangJi) {
            case "0":
                scdjxj();
                choosePaiSheDialog.dismiss();
                break;
            case "1":
                scdjxc();
                choosePaiSheDialog.dismiss();
                break;
        }
    }

    /**
     * 选择图片后获取上传token
     */
    private void scdjxj() {
        // When a result arrives it replaces localMediaList, and the token is then requested; the
        // upload itself starts in huaifuwanggetTokenSuccess.
        Utils.scdjxj(MyInfomationActivity.this, 1, localMediaList, true, new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(List<LocalMedia> result) {
                // 结果回调
                localMediaList = result;
                // Without a connection the selection is kept but no token is requested, so nothing
                // is uploaded.
                if (!NetUtils.iConnected(getTargetActivity())) {
                    showToast("网络链接失败，请检查网络!");
                    return;
                }
                presenter.huaifuwanggetToken();
            }

            @Override
            public void onCancel() {
                // 取消
                Log.i(TAG, "PictureSelector Cancel");
            }
        });
    }

    /**
     * 选择图片后获取上传token
     */
    private void scdjxc() {
        // Same flow as scdjxj, but it goes through Utils.scdjxcandxj with false in place of true.
        Utils.scdjxcandxj(MyInfomationActivity.this, 1, localMediaList, false, new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(List<LocalMedia> result) {
                // 结果回调
                localMediaList = result;
                if (!NetUtils.iConnected(getTargetActivity())) {
                    showToast("网络链接失败，请检查网络!");
                    return;
                }
                presenter.huaifuwanggetToken();
            }

            @Override
            public void onCancel() {
                // 取消
                Log.i(TAG, "PictureSelector Cancel");
            }
        });
    }

    /**
     * 上传七牛
     */
    private void QiNiu() {
        // Uploads the first picked image's compressed file under a key built by getPohotFileName.
        // Only index 0 is read, because both pickers are asked for a single image.
        // 传到接口地址所在的主机（与 BuilderNetService 同一个设置）
        Uri api = Uri.parse(BuilderNetService.getBaseUrl());
        // The upload zone is the host of the API base URL, and HTTPS is used only when that URL's
        // scheme is https.
        UploadManager uploadManager = new UploadManager(new Configuration.Builder()
                .zone(new FixedZone(new String[]{api.getEncodedAuthority()}))
                .useHttps("https".equals(api.getScheme()))
                .build());
        // Stored in the field so hfwsetUserInfoSuccess can show this file once the avatar save
        // succeeds.
        path = localMediaList.get(0).getCompressPath();
        String key = getPohotFileName();
        // The trailing null passes no extra upload options.
        uploadManager.put(path, key, token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        // On success the key from the response JSON, not the local key, is saved
                        // as the avatar.
                        if (info.isOK()) {
                            Log.e("qiniu", "Upload Success");
                            try {
                                if (!NetUtils.iConnected(getTargetActivity())) {
                                    showToast("网络链接失败，请检查网络!");
                                    return;
                                }
                                // Progress is shown here and hidden in hfwsetUserInfoSuccess once
                                // the save returns.
                                showProgress();
                                myInfomationBody = new MyInfomationBody();
                                myInfomationBody.setUser_id(mUserId);
                                myInfomationBody.setAvatar(res.getString("key"));
                                presenter.hfwsetUserInfo(myInfomationBody);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // A failed upload shows a toast and skips the save, so the head image
                            // stays unchanged.
                            showToast("上传失败");
                            hideProgress();
                        }
                    }
                }, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 3 carries two outcomes: result 4 brings an "intro" extra, and result 5
        // brings a "nike_name" extra that also refreshes the badge with the same two-character
        // rule as hfwgetUserInfoSuccess.
        if (requestCode == 3) {
            if (resultCode == 4) {
                if (data != null) {
                    mTvBriefIntroduction.setText(StringUtil.checkStringBlank(data.getStringExtra("intro")));
                }
            } else if (resultCode == 5) {
                if (data != null) {
                    String nikeName = StringUtil.checkStringBlank(data.getStringExtra("nike_name"));
                    mTvNikeName.setText(nikeName);
                    String name = nikeName;
                    if (nikeName.length() > 2) {
                        name = nikeName.substring(nikeName.length() - 2, nikeName.length());
                    }
                    mTvNameHead.setText(name);
                }
            }
        }
    }

    @Override
    public int setContentView() {
        // Layout that holds every view ID looked up in initView.
        return R.layout.activity_infomation_my;
    }
}
