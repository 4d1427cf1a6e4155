/*
 * Serves the recruit list view with a filtered, paged search, recruittoresume, and four
 * option-list fetches. Each method hands its inputs to MainService with a view-bound
 * ComResultListener and passes a non-null result to a view callback. Only the search reports
 * failure to the view through recruitError, and it does so both for coded errors and for
 * exceptions reaching errorHandle. The other methods only hide progress on error. The four option
 * methods all go through MainService.screen and differ only in the literal they pass and the
 * callback they call.
 */
package com.zalnonex.huaifuwang.presenter;

import com.zalnonex.huaifuwang.bean.BaseBean;
import com.zalnonex.huaifuwang.bean.RecruitModel;
import com.zalnonex.huaifuwang.bean.ScreenModel;
import com.zalnonex.huaifuwang.common.MainService;
import com.zalnonex.huaifuwang.contract.RecruitContract;
import com.zalnonex.huaifuwang.netService.ComResultListener;

public class RecruitPresenter implements RecruitContract.RecruitPresenter {
    private RecruitContract.RecruitView mView;
    private MainService mainService;

    public RecruitPresenter(RecruitContract.RecruitView mView) {
        this.mView = mView;
        mainService = new MainService(mView);
    }



    @Override
    public void start() {

    }
    @Override
    public void screenResult(String expected_salary, String expected_salary_id, String fringe_benefits, String education, String working_years, String area_id, String page, String limit) {
        // The six filters, page and limit are passed in this exact order; swapping two strings
        // still compiles but sends the wrong value.
        mainService.screenResult(expected_salary, expected_salary_id, fringe_benefits, education, working_years, area_id, page, limit, new ComResultListener<RecruitModel>(mView) {
            @Override
            public void success(RecruitModel bean) {
                if (bean != null) {
                    mView.recruitSuccess(bean);
                }
            }

            @Override
            public void error(int code, String msg) {
                super.error(code, msg);
                // recruitError is called after the base handling and before hideProgress, so the
                // view learns of the failure while its indicator is still showing.
                mView.recruitError();
                mView.hideProgress();
            }

            // errorHandle takes a Throwable, unlike error's code and message. On this path
            // recruitError runs, but hideProgress is not called here.
            @Override
            public void errorHandle(Throwable e) throws Exception {
                // The base call comes first, so if it throws, recruitError is skipped.
                super.errorHandle(e);
                mView.recruitError();
            }
        });
    }

    @Override
    public void recruittoresume(String recruit_id, String user_id) {
        // Same body as the recruittoresume in RecruitDetailPresenter and RecruitSearchPresenter;
        // only the view type differs.
        mainService.recruittoresume(recruit_id, user_id, new ComResultListener<BaseBean>(mView) {
            @Override
            public void success(BaseBean bean) {
                if (bean != null) {
                    mView.recruittoresumeSuccess(bean);
                }
            }

            @Override
            public void error(int code, String msg) {
                super.error(code, msg);
                mView.hideProgress();
            }
        });
    }

    //  薪酬待遇
    @Override
    public void screenFringeBenefits() {
        // Only the literal given to screen and the view callback differ among the four option
        // methods. All four yield ScreenModel, so pairing a literal with the wrong callback would
        // still compile.
        mainService.screen("1", new ComResultListener<ScreenModel>(mView) {
            @Override
            public void success(ScreenModel bean) {
                if (bean != null) {
                    mView.screenFringeBenefitsSuccess(bean);
                }
            }

            // Unlike the search, a failed option fetch does not call recruitError; it only hides
            // progress.
            @Override
            public void error(int code, String msg) {
                super.error(code, msg);
                mView.hideProgress();
            }
        });
    }


    //  学历要求
    @Override
    public void screenEducationalRequirements() {
        // Uses literal "2" and reports to screenEducationalRequirementsSuccess.
        mainService.screen("2", new ComResultListener<ScreenModel>(mView) {
            @Override
            public void success(ScreenModel bean) {
                if (bean != null) {
                    mView.screenEducationalRequirementsSuccess(bean);
                }
            }

            @Override
            public void error(int code, String msg) {
                super.error(code, msg);
                mView.hideProgress();
            }
        });
    }


    //  工作年限
    @Override
    public void screenWorkingYears() {
        // Uses literal "3" and reports to screenWorkingYearsSuccess.
        mainService.screen("3", new ComResultListener<ScreenModel>(mView) {
            @Override
            public void success(ScreenModel bean) {
                if (bean != null) {
                    mView.screenWorkingYearsSuccess(bean);
                }
            }

            @Override
            public void error(int code, String msg) {
                super.error(code, msg);
                mView.hideProgress();
            }
        });
    }

    //  期望薪酬
    @Override
    public void screenExpectedSalary() {
        // Uses literal "4" and reports to screenExpectedSalarySuccess.
        mainService.screen("4", new ComResultListener<ScreenModel>(mView) {
            @Override
            public void success(ScreenModel bean) {
                if (bean != null) {
                    mView.screenExpectedSalarySuccess(bean);
                }
            }

            @Override
            public void error(int code, String msg) {
                super.error(code, msg);
                mView.hideProgress();
            }
        });
    }

}
