/*
 * Declares the server requests for Retrofit, in groups for login and registration, account
 * closing, profile, upload token, homepages and follows, videos, recruitment and same-city
 * services. Each method returns an RxJava Observable that sends its POST only when subscribed and
 * emits that call's answer bean. Every argument is a String, so numbers such as page go out as
 * text, and Retrofit leaves out any form field whose value is null.
 */
package com.zalnonex.huaifuwang.common;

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

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The server's calls. Every call is a POST to "api/" plus the call's name; data goes as form
 * fields, named after what the callers put in each position. Only hfwsetUserInfo sends its body
 * as JSON, and the two calls without arguments send an empty body.
 */
public interface BaseApi {

    //登录、注册
    @FormUrlEncoded
    @POST("api/postLogin")
    Observable<WechatregistrationModel> postLogin(@Field("user_mobile") String user_mobile,
                                                  @Field("user_password") String user_password);

    /**
     * Logs in with a WeChat open id alone; the answer has the same user_id and area_id shape as
     * the phone login.
     */
    @FormUrlEncoded
    @POST("api/posthfwWXOpenid")
    Observable<WechatregistrationModel> posthfwWXOpenid(@Field("weixin_open_id") String weixin_open_id);

    /**
     * Takes four String fields in a fixed order (weixin_open_id, page, qq_open_id, user_mobile);
     * swapping two of them still compiles, so check the order at each call site.
     */
    @FormUrlEncoded
    @POST("api/posthfwBindOpenid")
    Observable<WechatregistrationModel> posthfwBindOpenid(@Field("weixin_open_id") String weixin_open_id,
                                                          @Field("page") String page,
                                                          @Field("qq_open_id") String qq_open_id,
                                                          @Field("user_mobile") String user_mobile);

    /**
     * The answer is the plain BaseBean envelope, so only msg and the text data can be read.
     */
    @FormUrlEncoded
    @POST("api/posthfwCode")
    Observable<BaseBean> posthfwCode(@Field("user_mobile") String user_mobile);

    /**
     * Pass an area's parent id; each returned entry gives an area_id and an area_name.
     */
    @FormUrlEncoded
    @POST("api/postuseappgetlist")
    Observable<AreaModel> postuseappgetlist(@Field("parent_id") String parent_id);

    /**
     * Here code comes before user_password, while posthfwOpenidRegister takes user_password before
     * code; both are String, so a swap compiles and sends the wrong values.
     */
    @FormUrlEncoded
    @POST("api/posthfwRegister")
    Observable<RegistrationModel> posthfwRegister(@Field("user_mobile") String user_mobile,
                                                  @Field("code") String code,
                                                  @Field("user_password") String user_password,
                                                  @Field("user_type") String user_type,
                                                  @Field("area_id") String area_id,
                                                  @Field("invite_code") String invite_code);

    /**
     * Sends eight fields, among them login_type and weixin_open_id, and is answered with the login
     * bean rather than RegistrationModel.
     */
    @FormUrlEncoded
    @POST("api/posthfwOpenidRegister")
    Observable<WechatregistrationModel> posthfwOpenidRegister(@Field("user_mobile") String user_mobile,
                                                              @Field("user_password") String user_password,
                                                              @Field("code") String code,
                                                              @Field("login_type") String login_type,
                                                              @Field("weixin_open_id") String weixin_open_id,
                                                              @Field("user_type") String user_type,
                                                              @Field("area_id") String area_id,
                                                              @Field("invite_code") String invite_code);

    @FormUrlEncoded
    @POST("api/posthfwFindCode")
    Observable<BaseBean> posthfwFindCode(@Field("user_mobile") String user_mobile);

    /**
     * Sends mobile, code and new password in one form, and the answer is the plain envelope.
     */
    @FormUrlEncoded
    @POST("api/posthfwForgetPwd")
    Observable<BaseBean> posthfwForgetPwd(@Field("user_mobile") String user_mobile,
                                          @Field("code") String code,
                                          @Field("user_password") String user_password);

    //注销账号
    @FormUrlEncoded
    @POST("api/posthfwLogoff")
    Observable<BaseBean> posthfwLogoff(@Field("user_mobile") String user_mobile);

    @POST("api/posthfwLogoffRemind")
    Observable<BaseBean> posthfwLogoffRemind();

    //个人信息
    @FormUrlEncoded
    @POST("api/hfwgetUserInfo")
    Observable<MyInfomationModel> hfwgetUserInfo(@Field("user_id") String user_id);

    @POST("api/hfwsetUserInfo")
    Observable<BaseBean> hfwsetUserInfo(@Body MyInfomationBody body);

    //上传凭证
    @POST("api/huaifuwanggetToken")
    Observable<TokenModel> huaifuwanggetToken();

    //主页、关注、粉丝
    @FormUrlEncoded
    @POST("api/getzhuye")
    Observable<HomePageInfoModel> getzhuye(@Field("user_id") String user_id,
                                           @Field("to_user_id") String to_user_id,
                                           @Field("page") String page);

    /**
     * Company counterpart of getzhuye with the same three fields; page selects which page of
     * reclist comes back.
     */
    @FormUrlEncoded
    @POST("api/hfwjsyorganmain")
    Observable<OrganZhuyeModel> hfwjsyorganmain(@Field("user_id") String user_id,
                                                @Field("to_user_id") String to_user_id,
                                                @Field("page") String page);

    /**
     * The answer is only the envelope; the follow flags in the list and homepage beans (is_guan,
     * look_id, look_id2) have setters so they can be changed locally after this call.
     */
    @FormUrlEncoded
    @POST("api/guanzhu")
    Observable<BaseBean> guanzhu(@Field("user_id") String user_id,
                                 @Field("follow_user_id") String follow_user_id,
                                 @Field("type") String type);

    /**
     * Returns the accounts user_id follows, one page at a time, with rows of people and companies
     * told apart by type.
     */
    @FormUrlEncoded
    @POST("api/getlooklist")
    Observable<GuanzhuModel> getlooklist(@Field("user_id") String user_id,
                                         @Field("page") String page);

    /**
     * Returns the fans of user_id, one page at a time; each row's look_id2 tells whether that fan
     * is followed back.
     */
    @FormUrlEncoded
    @POST("api/getlookuserlist")
    Observable<FensiModel> getlookuserlist(@Field("user_id") String user_id,
                                           @Field("page") String page);

    //视频
    @FormUrlEncoded
    @POST("api/getallguanzhulist")
    Observable<VideoListBean> getallguanzhulist(@Field("user_id") String user_id,
                                                @Field("page") String page);

    /**
     * hfwgetpersoncontent has four overloads on one path; Java picks one by argument count, and a
     * shorter overload leaves the later fields out entirely rather than sending them empty.
     */
    @FormUrlEncoded
    @POST("api/hfwgetpersoncontent")
    Observable<VideoListBean> hfwgetpersoncontent(@Field("page") String page);

    /**
     * Adds user_id to the page-only form.
     */
    @FormUrlEncoded
    @POST("api/hfwgetpersoncontent")
    Observable<VideoListBean> hfwgetpersoncontent(@Field("user_id") String user_id,
                                                  @Field("page") String page);

    /**
     * Adds is_recommend; passing null leaves it out, since Retrofit drops null fields.
     */
    @FormUrlEncoded
    @POST("api/hfwgetpersoncontent")
    Observable<VideoListBean> hfwgetpersoncontent(@Field("user_id") String user_id,
                                                  @Field("page") String page,
                                                  @Field("is_recommend") String is_recommend);

    /**
     * Adds is_recruit after is_recommend; both are String, so their order matters at the call
     * site.
     */
    @FormUrlEncoded
    @POST("api/hfwgetpersoncontent")
    Observable<VideoListBean> hfwgetpersoncontent(@Field("user_id") String user_id,
                                                  @Field("page") String page,
                                                  @Field("is_recommend") String is_recommend,
                                                  @Field("is_recruit") String is_recruit);

    /**
     * Publishes a post with six text fields; list_image is a single String, so several images must
     * already be joined into one value.
     */
    @FormUrlEncoded
    @POST("api/releaseDongtai")
    Observable<BaseBean> releaseDongtai(@Field("user_id") String user_id,
                                        @Field("name") String name,
                                        @Field("avatar") String avatar,
                                        @Field("content") String content,
                                        @Field("list_image") String list_image,
                                        @Field("video_path") String video_path);

    //招聘
    @FormUrlEncoded
    @POST("api/screen")
    Observable<ScreenModel> screen(@Field("type") String type);

    /**
     * An empty string is still sent as an empty field while null is left out, so the two reach the
     * server differently; page and limit are text like every other argument.
     */
    @FormUrlEncoded
    @POST("api/screenResult")
    Observable<RecruitModel> screenResult(@Field("expected_salary") String expected_salary,
                                          @Field("expected_salary_id") String expected_salary_id,
                                          @Field("fringe_benefits") String fringe_benefits,
                                          @Field("education") String education,
                                          @Field("working_years") String working_years,
                                          @Field("area_id") String area_id,
                                          @Field("page") String page,
                                          @Field("limit") String limit);

    /**
     * Searches recruitment posts by title within one area, with paging through page and limit as
     * in screenResult.
     */
    @FormUrlEncoded
    @POST("api/recruitsearch")
    Observable<RecruitModel> recruitsearch(@Field("title") String title,
                                           @Field("area_id") String area_id,
                                           @Field("page") String page,
                                           @Field("limit") String limit);

    /**
     * Takes content_id, not recruit_id; rows in RecruitModel carry both.
     */
    @FormUrlEncoded
    @POST("api/recruitdetail")
    Observable<RecruitDetailModel> recruitdetail(@Field("content_id") String content_id);

    /**
     * Applies with recruit_id, the other id of a post, and is answered with the plain envelope.
     */
    @FormUrlEncoded
    @POST("api/recruittoresume")
    Observable<BaseBean> recruittoresume(@Field("recruit_id") String recruit_id,
                                         @Field("user_id") String user_id);

    /**
     * The answer's company_info and list together fill the same-city company page.
     */
    @FormUrlEncoded
    @POST("api/getCompanyInfo")
    Observable<SameCityOrganModel> getCompanyInfo(@Field("company_id") String company_id);

    //同城服务
    @FormUrlEncoded
    @POST("api/getFuwuType")
    Observable<SameCityServiceTabTitleModel> getFuwuType(@Field("area_id") String area_id);

    /**
     * Takes four String fields in the order page, limit, type_id, title, so a swap still compiles.
     */
    @FormUrlEncoded
    @POST("api/getFuwuList")
    Observable<SameCityServiceModel> getFuwuList(@Field("page") String page,
                                                 @Field("limit") String limit,
                                                 @Field("type_id") String type_id,
                                                 @Field("title") String title);

    /**
     * Fetches the detail of one service entry by fwmsg_id.
     */
    @FormUrlEncoded
    @POST("api/getFuwuInfo")
    Observable<SameCityServiceinfoModel> getFuwuInfo(@Field("fwmsg_id") String fwmsg_id);
}
