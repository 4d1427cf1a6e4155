/*
 * Declares the view and presenter pair for the details of one same-city service. They are fetched
 * by service_id and delivered to getFuwuInfoSuccess.
 */
package com.zalnonex.huaifuwang.contract;

import com.zalnonex.huaifuwang.base.Viewable;
import com.zalnonex.huaifuwang.bean.SameCityServiceinfoModel;

/**
 * 同城服务详情
 */
public interface SameCityServiceinfoContract {

    interface SameCityServiceinfoView<T> extends Viewable {

        void getFuwuInfoSuccess(SameCityServiceinfoModel sameCityServiceinfoModel);
    }

    interface SameCityServiceinfoPresenter {

        void start();

        void getFuwuInfo(String service_id);
    }
}
