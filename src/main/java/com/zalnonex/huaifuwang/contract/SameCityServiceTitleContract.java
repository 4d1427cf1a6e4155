/*
 * Declares the view and presenter pair for the same-city service category titles of one area. They
 * are fetched by area_id and delivered to getFuwuTypeSuccess.
 */
package com.zalnonex.huaifuwang.contract;

import com.zalnonex.huaifuwang.base.Viewable;
import com.zalnonex.huaifuwang.bean.SameCityServiceTabTitleModel;

/**
 * 同城服务分类标题
 */
public interface SameCityServiceTitleContract {

    interface SameCityServiceTitleView<T> extends Viewable {

        void getFuwuTypeSuccess(SameCityServiceTabTitleModel sameCityServiceTabTitleModel);
    }

    interface SameCityServiceTitlePresenter {

        void start();

        void getFuwuType(String area_id);
    }
}
