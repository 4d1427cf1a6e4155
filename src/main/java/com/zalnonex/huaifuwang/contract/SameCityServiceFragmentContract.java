/*
 * Declares the view and presenter pair for the same-city service list. It is fetched page by page,
 * filtered by a category type_id and a title, and delivered to getFuwuListSuccess.
 */
package com.zalnonex.huaifuwang.contract;

import com.zalnonex.huaifuwang.base.Viewable;
import com.zalnonex.huaifuwang.bean.SameCityServiceModel;

/**
 * 同城服务列表（分页，按分类与标题）
 */
public interface SameCityServiceFragmentContract {

    interface SameCityServiceFragmentView<T> extends Viewable {

        void getFuwuListSuccess(SameCityServiceModel sameCityServiceModel);
    }

    interface SameCityServiceFragmentPresenter {

        void start();

        /**
         * Argument order is page, limit, type_id, title. Unlike the recruit search, paging comes
         * first.
         */
        void getFuwuList(String page, String limit, String type_id, String title);
    }
}
