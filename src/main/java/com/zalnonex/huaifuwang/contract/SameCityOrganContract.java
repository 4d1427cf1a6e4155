/*
 * Declares the view and presenter pair for one same-city company's details, fetched by company_id
 * and delivered to getCompanyInfoSuccess.
 */
package com.zalnonex.huaifuwang.contract;

import com.zalnonex.huaifuwang.base.Viewable;
import com.zalnonex.huaifuwang.bean.SameCityOrganModel;

/**
 * 同城机构详情
 */
public interface SameCityOrganContract {

    interface SameCityOrganView<T> extends Viewable {

        void getCompanyInfoSuccess(SameCityOrganModel sameCityOrganModel);
    }

    interface SameCityOrganPresenter {

        void start();

        void getCompanyInfo(String company_id);
    }
}
