/*
 * Declares a detail load by content_id and the same resume submission as RecruitContract, each
 * with its own callback. The reply types match MainService.recruitdetail and recruittoresume.
 */
package com.zalnonex.huaifuwang.contract;

import com.zalnonex.huaifuwang.base.Viewable;
import com.zalnonex.huaifuwang.bean.BaseBean;
import com.zalnonex.huaifuwang.bean.RecruitDetailModel;

/**
 * 职位详情与投递简历
 */
public interface RecruitDetailContract {

    interface RecruitDetailView<T> extends Viewable {

        void recruitdetailSuccess(RecruitDetailModel recruitDetailModel);

        void recruittoresumeSuccess(BaseBean baseBean);
    }

    interface RecruitDetailPresenter {

        void start();

        void recruitdetail(String content_id);

        void recruittoresume(String recruit_id, String user_id);
    }
}
