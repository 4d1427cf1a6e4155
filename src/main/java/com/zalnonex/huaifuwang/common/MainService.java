/*
 * Wraps each request method of the inherited baseApi in the same chain and reports the outcome to
 * a caller-supplied ComResultListener, which is typed with the expected model. Each public method
 * first builds the request, passing its arguments unchanged and in the same order. It then moves
 * subscription onto the RxJava io scheduler and delivery onto the Android main thread. Last, it
 * subscribes a new DefultDisposableObserver built from the shared viewable and the listener. The
 * methods return at once with no value, so callers see results only through the listener.
 */
package com.zalnonex.huaifuwang.common;

import com.zalnonex.huaifuwang.base.Viewable;
import com.zalnonex.huaifuwang.bean.AreaModel;
import com.zalnonex.huaifuwang.bean.BaseBean;
import com.zalnonex.huaifuwang.bean.FensiModel;
import com.zalnonex.huaifuwang.bean.GuanzhuModel;
import com.zalnonex.huaifuwang.bean.HomePageInfoModel;
import com.zalnonex.huaifuwang.bean.MyInfomationBody;
import com.zalnonex.huaifuwang.bean.MyInfomationModel;
import com.zalnonex.huaifuwang.bean.OrganZhuyeModel;
import com.zalnonex.huaifuwang.bean.RecruitDetailModel;
import com.zalnonex.huaifuwang.bean.RecruitModel;
import com.zalnonex.huaifuwang.bean.RegistrationModel;
import com.zalnonex.huaifuwang.bean.SameCityOrganModel;
import com.zalnonex.huaifuwang.bean.SameCityServiceModel;
import com.zalnonex.huaifuwang.bean.SameCityServiceTabTitleModel;
import com.zalnonex.huaifuwang.bean.SameCityServiceinfoModel;
import com.zalnonex.huaifuwang.bean.ScreenModel;
import com.zalnonex.huaifuwang.bean.TokenModel;
import com.zalnonex.huaifuwang.bean.VideoListBean;
import com.zalnonex.huaifuwang.bean.WechatregistrationModel;
import com.zalnonex.huaifuwang.netService.BaseService;
import com.zalnonex.huaifuwang.netService.ComResultListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Every server call of the presenters: each one runs on the io thread, answers on the main
 * thread and reports through the listener, by way of BaseService's observer.
 */
public class MainService extends BaseService {

    /**
     * Only hands the view to BaseService and keeps no state of its own. The viewable and baseApi
     * fields that every method below reads are not assigned in this class.
     */
    public MainService(Viewable viewable) {
        super(viewable);
    }

    //登录、注册
    public void postLogin(String user_mobile, String user_password, ComResultListener<WechatregistrationModel> listener) {
        // subscribeOn sets where the chain is subscribed, which keeps the request work off the
        // main thread. observeOn then moves only the delivery of results and errors to the main
        // thread, so the listener may touch views. Dropping either line changes which thread does
        // the work or which thread calls the listener. The observer is created inline and not
        // stored, so this class keeps no handle with which to cancel the call.
        baseApi.postLogin(user_mobile, user_password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefultDisposableObserver<WechatregistrationModel>(viewable, listener));
    }

    /**
     * Sends only the openid. It answers with the same WechatregistrationModel type as postLogin,
     * so one listener type covers both login paths.
     */
    public void posthfwWXOpenid(String weixin_open_id, ComResultListener<WechatregistrationModel> listener) {
        baseApi.posthfwWXOpenid(weixin_open_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefultDisposableObserver<WechatregistrationModel>(viewable, listener));
    }

    /**
     * Forwards four Strings in the order weixin_open_id, page, qq_open_id, user_mobile. Because
     * all four are String, swapping two still compiles and sends the wrong values, so the order
     * must match baseApi.posthfwBindOpenid.
     */
    public void posthfwBindOpenid(String weixin_open_id, String page, String qq_open_id, String user_mobile, ComResultListener<WechatregistrationModel> listener) {
        baseApi.posthfwBindOpenid(weixin_open_id, page, qq_open_id, user_mobile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefultDisposableObserver<WechatregistrationModel>(viewable, listener));
    }

    /**
     * The listener is typed with BaseBean, as it is for posthfwFindCode and posthfwForgetPwd.
     */
    public void posthfwCode(String user_mobile, ComResultListener<BaseBean> listener) {
        baseApi.posthfwCode(user_mobile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefultDisposableObserver<BaseBean>(viewable, listener));
    }

    public void postuseappgetlist(String parent_id, ComResultListener<AreaModel> listener) {
        baseApi.postuseappgetlist(parent_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefultDisposableObserver<AreaModel>(viewable, listener));
    }

    /**
     * Answers RegistrationModel, while posthfwOpenidRegister below answers
     * WechatregistrationModel, so listeners for the two sign-up calls are not interchangeable.
     */
    public void posthfwRegister(String user_mobile, String code, String user_password, String user_type, String area_id, String invite_code, ComResultListener<RegistrationModel> listener) {
        baseApi.posthfwRegister(user_mobile, code, user_password, user_type, area_id, invite_code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefultDisposableObserver<RegistrationModel>(viewable, listener));
    }

    /**
     * Takes eight Strings by position. Here user_password comes before code, while posthfwRegister
     * takes code first, so a caller switching between the two must reorder those arguments.
     */
    public void posthfwOpenidRegister(String user_mobile, String user_password, String code, String login_type, String weixin_open_id, String user_type, String area_id, String invite_code, ComResultListener<WechatregistrationModel> listener) {
        baseApi.posthfwOpenidRegister(user_mobile, user_password, code, login_type, weixin_open_id, user_type, area_id, invite_code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefultDisposableObserver<WechatregistrationModel>(viewable, listener));
    }

    public void posthfwFindCode(String user_mobile, ComResultListener<BaseBean> listener) {
        baseApi.posthfwFindCode(user_mobile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefultDisposableObserver<BaseBean>(viewable, listener));
    }

    /**
     * The order is mobile, code, new password. All three are Strings, so the compiler cannot catch
     * a swap.
     */
    public void posthfwForgetPwd(String user_mobile, String code, String user_password, ComResultListener<BaseBean> listener) {
        baseApi.posthfwForgetPwd(user_mobile, code, user_password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefultDisposableObserver<BaseBean>(viewable, listener));
    }

    //注销账号
    public void posthfwLogoff(String user_mobile, ComResultListener<BaseBean> listener) {
        baseApi.posthfwLogoff(user_mobile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefultDisposableObserver<BaseBean>(viewable, listener));
    }

    /**
     * Besides huaifuwanggetToken, this is the only call here that takes no request arguments; only
     * the listener is passed.
     */
    public void posthfwLogoffRemind(ComResultListener<BaseBean> listener) {
        baseApi.posthfwLogoffRemind()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefultDisposableObserver<BaseBean>(viewable, listener));
    }

    //个人信息
    public void hfwgetUserInfo(String user_id, ComResultListener<MyInfomationModel> listener) {
        baseApi.hfwgetUserInfo(user_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefultDisposableObserver<MyInfomationModel>(viewable, listener));
    }

    /**
     * Unlike every other call here, the data travels as one MyInfomationBody object rather than as
     * separate Strings.
     */
    public void hfwsetUserInfo(MyInfomationBody body, ComResultListener<BaseBean> listener) {
        baseApi.hfwsetUserInfo(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefultDisposableObserver<BaseBean>(viewable, listener));
    }

    //上传凭证
    public void huaifuwanggetToken(ComResultListener<TokenModel> listener) {
        // Takes no arguments and answers TokenModel. FabudongtaiContract and MyInfomationContract
        // both declare a huaifuwanggetTokenSuccess(TokenModel) callback that matches this reply.
        baseApi.huaifuwanggetToken()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefultDisposableObserver<TokenModel>(viewable, listener));
    }

    //主页、关注、粉丝
    public void getzhuye(String user_id, String to_user_id, String page, ComResultListener<HomePageInfoModel> listener) {
        baseApi.getzhuye(user_id, to_user_id, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefultDisposableObserver<HomePageInfoModel>(viewable, listener));
    }

    /**
     * Takes the same three parameter names as getzhuye, but answers OrganZhuyeModel instead of
     * HomePageInfoModel.
     */
    public void hfwjsyorganmain(String user_id, String to_user_id, String page, ComResultListener<OrganZhuyeModel> listener) {
        baseApi.hfwjsyorganmain(user_id, to_user_id, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefultDisposableObserver<OrganZhuyeModel>(viewable, listener));
    }

    /**
     * The presenters of FensiContract, GuanzhuContract, GuanzhuVideoListContract, MainMyContract
     * and OrganHomepageContract all declare a method with these same three Strings in this order.
     */
    public void guanzhu(String user_id, String follow_user_id, String type, ComResultListener<BaseBean> listener) {
        baseApi.guanzhu(user_id, follow_user_id, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefultDisposableObserver<BaseBean>(viewable, listener));
    }

    public void getlooklist(String user_id, String page, ComResultListener<GuanzhuModel> listener) {
        baseApi.getlooklist(user_id, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefultDisposableObserver<GuanzhuModel>(viewable, listener));
    }

    /**
     * Takes the same (user_id, page) as getlooklist but answers FensiModel. Only the listener's
     * type argument lets the compiler tell the two calls apart.
     */
    public void getlookuserlist(String user_id, String page, ComResultListener<FensiModel> listener) {
        baseApi.getlookuserlist(user_id, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefultDisposableObserver<FensiModel>(viewable, listener));
    }

    //视频
    public void getallguanzhulist(String user_id, String page, ComResultListener<VideoListBean> listener) {
        // Answers VideoListBean, the same type as all four hfwgetpersoncontent overloads.
        baseApi.getallguanzhulist(user_id, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefultDisposableObserver<VideoListBean>(viewable, listener));
    }

    /**
     * There are four overloads taking one to four Strings, and Java picks one by argument count.
     * For example, hfwgetpersoncontent("1", l) runs this one, and hfwgetpersoncontent(uid, "1", l)
     * runs the next. Each overload calls the baseApi overload with the same number of Strings.
     */
    public void hfwgetpersoncontent(String page, ComResultListener<VideoListBean> listener) {
        baseApi.hfwgetpersoncontent(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefultDisposableObserver<VideoListBean>(viewable, listener));
    }

    public void hfwgetpersoncontent(String user_id, String page, ComResultListener<VideoListBean> listener) {
        baseApi.hfwgetpersoncontent(user_id, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefultDisposableObserver<VideoListBean>(viewable, listener));
    }

    public void hfwgetpersoncontent(String user_id, String page, String is_recommend, ComResultListener<VideoListBean> listener) {
        baseApi.hfwgetpersoncontent(user_id, page, is_recommend)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefultDisposableObserver<VideoListBean>(viewable, listener));
    }

    /**
     * Adds is_recruit after is_recommend. A call with three Strings and a listener resolves to the
     * overload above instead, so no is_recruit value is sent.
     */
    public void hfwgetpersoncontent(String user_id, String page, String is_recommend, String is_recruit, ComResultListener<VideoListBean> listener) {
        baseApi.hfwgetpersoncontent(user_id, page, is_recommend, is_recruit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefultDisposableObserver<VideoListBean>(viewable, listener));
    }

    /**
     * Six Strings forwarded by position. list_image is a single String, not a collection.
     */
    public void releaseDongtai(String user_id, String name, String avatar, String content, String list_image, String video_path, ComResultListener<BaseBean> listener) {
        baseApi.releaseDongtai(user_id, name, avatar, content, list_image, video_path)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefultDisposableObserver<BaseBean>(viewable, listener));
    }

    //招聘
    public void screen(String type, ComResultListener<ScreenModel> listener) {
        // type is the only request argument. RecruitContract's four screen callbacks all take the
        // ScreenModel returned here.
        baseApi.screen(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefultDisposableObserver<ScreenModel>(viewable, listener));
    }

    /**
     * Forwards eight Strings by position: expected_salary, expected_salary_id, fringe_benefits,
     * education, working_years, area_id, page, limit. RecruitPresenter.screenResult lists its
     * parameters in the same order.
     */
    public void screenResult(String expected_salary, String expected_salary_id, String fringe_benefits, String education, String working_years, String area_id, String page, String limit, ComResultListener<RecruitModel> listener) {
        baseApi.screenResult(expected_salary, expected_salary_id, fringe_benefits, education, working_years, area_id, page, limit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefultDisposableObserver<RecruitModel>(viewable, listener));
    }

    /**
     * Answers RecruitModel, as screenResult does, so one list listener type serves both the search
     * and the filter query.
     */
    public void recruitsearch(String title, String area_id, String page, String limit, ComResultListener<RecruitModel> listener) {
        baseApi.recruitsearch(title, area_id, page, limit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefultDisposableObserver<RecruitModel>(viewable, listener));
    }

    public void recruitdetail(String content_id, ComResultListener<RecruitDetailModel> listener) {
        baseApi.recruitdetail(content_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefultDisposableObserver<RecruitDetailModel>(viewable, listener));
    }

    /**
     * recruit_id comes before user_id. RecruitContract, RecruitDetailContract and
     * OrganReleaseContract all declare recruittoresume with this order.
     */
    public void recruittoresume(String recruit_id, String user_id, ComResultListener<BaseBean> listener) {
        baseApi.recruittoresume(recruit_id, user_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefultDisposableObserver<BaseBean>(viewable, listener));
    }

    /**
     * Answers SameCityOrganModel even though it sits among the recruitment calls.
     */
    public void getCompanyInfo(String company_id, ComResultListener<SameCityOrganModel> listener) {
        baseApi.getCompanyInfo(company_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefultDisposableObserver<SameCityOrganModel>(viewable, listener));
    }

    //同城服务
    public void getFuwuType(String area_id, ComResultListener<SameCityServiceTabTitleModel> listener) {
        baseApi.getFuwuType(area_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefultDisposableObserver<SameCityServiceTabTitleModel>(viewable, listener));
    }

    /**
     * The order here is page, limit, type_id, title, with paging first. recruitsearch puts page
     * and limit last.
     */
    public void getFuwuList(String page, String limit, String type_id, String title, ComResultListener<SameCityServiceModel> listener) {
        baseApi.getFuwuList(page, limit, type_id, title)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefultDisposableObserver<SameCityServiceModel>(viewable, listener));
    }

    /**
     * fwmsg_id is the only request argument, and the reply is typed SameCityServiceinfoModel.
     */
    public void getFuwuInfo(String fwmsg_id, ComResultListener<SameCityServiceinfoModel> listener) {
        baseApi.getFuwuInfo(fwmsg_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefultDisposableObserver<SameCityServiceinfoModel>(viewable, listener));
    }
}
