/*
 * Declares the recruit list's presenter and view: one filtered list query, a resume submission and
 * four filter-option loads. Each option load has its own callback, even though all four carry
 * ScreenModel.
 */
package com.zalnonex.huaifuwang.contract;

import com.zalnonex.huaifuwang.base.Viewable;
import com.zalnonex.huaifuwang.bean.BaseBean;
import com.zalnonex.huaifuwang.bean.RecruitModel;
import com.zalnonex.huaifuwang.bean.ScreenModel;

/**
 * 招聘列表：筛选查询、投递简历、四个筛选项列表
 */
public interface RecruitContract {

    interface RecruitView<T> extends Viewable {

        void recruitSuccess(RecruitModel recruitModel);

        // 招聘列表请求失败（服务器拒绝或网络异常）
        void recruitError();

        void recruittoresumeSuccess(BaseBean baseBean);

        //  薪酬待遇
        void screenFringeBenefitsSuccess(ScreenModel screenModel);

        //  学历要求
        void screenEducationalRequirementsSuccess(ScreenModel screenModel);

        //  工作年限
        void screenWorkingYearsSuccess(ScreenModel screenModel);

        //  期望薪酬
        void screenExpectedSalarySuccess(ScreenModel screenModel);
    }

    interface RecruitPresenter {

        void start();

        /**
         * Takes eight Strings in the same positional order as MainService.screenResult, with
         * pageSize in the place of limit. Since all are String, argument order is the only guard
         * against mixing them up.
         */
        void screenResult(String txtExpectedSalary, String idExpectedSalary, String txtFringeBenefits, String txtEducationalRequirements,
                          String txtWorkingYears, String areaId, String page, String pageSize);

        void recruittoresume(String recruit_id, String user_id);

        /**
         * The four option loads take no argument, unlike MainService.screen(type), so the type
         * each one sends is fixed by the implementing class.
         */
        void screenFringeBenefits();

        void screenEducationalRequirements();

        void screenWorkingYears();

        void screenExpectedSalary();
    }
}
