/*
 * Declares only the resume submission. recruit_id comes before user_id, the same order
 * MainService.recruittoresume uses.
 */
package com.zalnonex.huaifuwang.contract;

import com.zalnonex.huaifuwang.base.Viewable;
import com.zalnonex.huaifuwang.bean.BaseBean;

/**
 * 机构发布的职位：投递简历
 */
public interface OrganReleaseContract {

    interface OrganReleaseView<T> extends Viewable {

        void recruittoresumeSuccess(BaseBean baseBean);
    }

    interface OrganReleasePresenter {

        void start();

        void recruittoresume(String recruit_id, String user_id);
    }
}
