/*
 * Declares the view and presenter pair for searching recruit posts page by page and for sending a
 * resume to one post. Each presenter call reports its result through the matching view callback.
 */
package com.zalnonex.huaifuwang.contract;

import com.zalnonex.huaifuwang.base.Viewable;
import com.zalnonex.huaifuwang.bean.BaseBean;
import com.zalnonex.huaifuwang.bean.RecruitModel;

/**
 * 招聘搜索（分页）与投递简历
 */
public interface RecruitSearchContract {

    interface RecruitSearchView<T> extends Viewable {

        void recruitsearchSuccess(RecruitModel recruitModel);

        void recruittoresumeSuccess(BaseBean baseBean);
    }

    interface RecruitSearchPresenter {

        void start();

        /**
         * Page and limit are passed as strings, like every other argument in these contracts.
         */
        void recruitsearch(String title, String area_id, String page, String limit);

        void recruittoresume(String recruit_id, String user_id);
    }
}
