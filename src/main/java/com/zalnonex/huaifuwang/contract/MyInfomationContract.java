/*
 * Declares three requests (read, save and upload token), each answered by its own view callback.
 * The reply types match MainService.hfwgetUserInfo, hfwsetUserInfo and huaifuwanggetToken. The
 * save takes a whole MyInfomationBody, as BriefIntroductionContract's save does.
 */
package com.zalnonex.huaifuwang.contract;

import com.zalnonex.huaifuwang.base.Viewable;
import com.zalnonex.huaifuwang.bean.BaseBean;
import com.zalnonex.huaifuwang.bean.MyInfomationBody;
import com.zalnonex.huaifuwang.bean.MyInfomationModel;
import com.zalnonex.huaifuwang.bean.TokenModel;

/**
 * 个人资料：读取、保存，头像上传凭证
 */
public interface MyInfomationContract {

    interface MyInfomationView<T> extends Viewable {

        void hfwgetUserInfoSuccess(MyInfomationModel myInfomationModel);

        void hfwsetUserInfoSuccess(BaseBean baseBean);

        void huaifuwanggetTokenSuccess(TokenModel tokenModel);
    }

    interface MyInfomationPresenter {

        void start();

        void hfwgetUserInfo(String user_id);

        void hfwsetUserInfo(MyInfomationBody myInfomationBody);

        void huaifuwanggetToken();
    }
}
