// Stands in for the API server's calls: one method per POST api/<name> of common/BaseApi.java,
// reading the call's form fields and answering in the envelope the app reads,
// {"code":1,"msg":...,"data":...} on success and code 0 with a msg on a refusal. A call that
// carries the token of an expired login is answered code 100120 (登录已失效), except the account
// calls that need no login.
package stubserver;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * Answers each named call from the Store given to its constructor. call first applies the session
 * check, for a non-account call whose non-empty token matches no unexpired session. It then
 * dispatches by name to a handler, which reads the form fields through v, so a field that was not
 * sent arrives as an empty string. Handlers read and change Store objects in place, so a
 * registration, follow, post, bind or password reset shows in later calls on the same Store. login
 * adds a session lasting 30 days whose token later calls carry. A code stored by sendCode is
 * consumed by useCode, within 600 seconds, before a registration or password reset goes through.
 * Lists are cut into pages by the page helpers, 10 items per page unless, for the recruitment and
 * service lists, a limit field gives another size.
 */
class Api {

    /** 登录失效 */
    static final int LOGIN_EXPIRED = 100120;
    /** 一页的条数 */
    static final int PAGE_SIZE = 10;
    /** 验证码有效期（秒） */
    static final long CODE_SECONDS = 600;
    /** 登录凭证有效期（秒） */
    static final long SESSION_SECONDS = 30L * 24 * 3600;

    /** 不用登录的账号类接口：不看 token */
    private static final Set<String> ACCOUNT_CALLS = new HashSet<>(Arrays.asList(
            "postLogin", "posthfwWXOpenid", "posthfwBindOpenid", "posthfwCode", "postuseappgetlist",
            "posthfwRegister", "posthfwOpenidRegister", "posthfwFindCode", "posthfwForgetPwd"));

    private final Store store;
    private final SecureRandom random = new SecureRandom();
    CloudStorage storage;

    Api(Store store) {
        this.store = store;
    }

    /** 一个接口的回答；没有这个接口时为 null */
    Map<String, Object> call(String name, Map<String, String> f, String token) {
        if (!ACCOUNT_CALLS.contains(name) && token != null && !token.isEmpty()) {
            Store.Session session = store.session(token);
            if (session == null || session.expires < now()) {
                return answer(LOGIN_EXPIRED, "登录已失效，请重新登录", null);
            }
        }
        switch (name) {
            case "postLogin": return postLogin(v(f, "user_mobile"), v(f, "user_password"));
            case "posthfwWXOpenid": return posthfwWXOpenid(v(f, "weixin_open_id"));
            case "posthfwBindOpenid": return posthfwBindOpenid(v(f, "weixin_open_id"), v(f, "user_mobile"));
            case "posthfwCode": return posthfwCode(v(f, "user_mobile"));
            case "postuseappgetlist": return postuseappgetlist(v(f, "parent_id"));
            case "posthfwRegister": return posthfwRegister(v(f, "user_mobile"), v(f, "code"), v(f, "user_password"),
                    v(f, "user_type"), v(f, "area_id"), v(f, "invite_code"));
            case "posthfwOpenidRegister": return posthfwOpenidRegister(v(f, "user_mobile"), v(f, "user_password"),
                    v(f, "code"), v(f, "weixin_open_id"), v(f, "user_type"), v(f, "area_id"), v(f, "invite_code"));
            case "posthfwFindCode": return posthfwFindCode(v(f, "user_mobile"));
            case "posthfwForgetPwd": return posthfwForgetPwd(v(f, "user_mobile"), v(f, "code"), v(f, "user_password"));
            case "posthfwLogoff": return posthfwLogoff(v(f, "user_mobile"));
            case "posthfwLogoffRemind": return ok("获取成功", store.logoff_notice);
            case "hfwgetUserInfo": return hfwgetUserInfo(v(f, "user_id"));
            case "hfwsetUserInfo": return hfwsetUserInfo(f);
            case "huaifuwanggetToken": return ok("获取成功", storage.issueToken());
            case "getzhuye": return getzhuye(v(f, "user_id"), v(f, "to_user_id"), page(f));
            case "hfwjsyorganmain": return hfwjsyorganmain(v(f, "user_id"), v(f, "to_user_id"), page(f));
            case "guanzhu": return guanzhu(v(f, "user_id"), v(f, "follow_user_id"));
            case "getlooklist": return getlooklist(v(f, "user_id"), page(f));
            case "getlookuserlist": return getlookuserlist(v(f, "user_id"), page(f));
            case "getallguanzhulist": return getallguanzhulist(v(f, "user_id"), page(f));
            case "hfwgetpersoncontent": return hfwgetpersoncontent(v(f, "user_id"), page(f),
                    v(f, "is_recommend"), v(f, "is_recruit"));
            case "releaseDongtai": return releaseDongtai(v(f, "user_id"), v(f, "name"), v(f, "avatar"),
                    v(f, "content"), v(f, "list_image"), v(f, "video_path"));
            case "screen": return screen(v(f, "type"));
            case "screenResult": return screenResult(f);
            case "recruitsearch": return recruitsearch(v(f, "title"), v(f, "area_id"), f);
            case "recruitdetail": return recruitdetail(v(f, "content_id"));
            case "recruittoresume": return recruittoresume(v(f, "recruit_id"), v(f, "user_id"));
            case "getCompanyInfo": return getCompanyInfo(v(f, "company_id"));
            case "getFuwuType": return getFuwuType();
            case "getFuwuList": return getFuwuList(v(f, "type_id"), v(f, "title"), f);
            case "getFuwuInfo": return getFuwuInfo(v(f, "fwmsg_id"));
            default: return null;
        }
    }

    // ---- 登录、注册 ----

    private Map<String, Object> postLogin(String mobile, String password) {
        Store.User user = store.userByMobile(mobile);
        if (user == null) {
            return refuse("该手机号未注册");
        }
        if (!user.password.equals(password)) {
            return refuse("密码错误");
        }
        return login(user);
    }

    private Map<String, Object> posthfwWXOpenid(String openid) {
        Store.User user = openid.isEmpty() ? null : store.userByOpenid(openid);
        if (user == null) {
            return refuse("该微信未绑定账号");
        }
        return login(user);
    }

    private Map<String, Object> posthfwBindOpenid(String openid, String mobile) {
        if (openid.isEmpty()) {
            return refuse("缺少微信 openid");
        }
        Store.User user = store.userByMobile(mobile);
        if (user == null) {
            return refuse("该手机号未注册");
        }
        Store.User bound = store.userByOpenid(openid);
        if (bound != null && bound != user) {
            return refuse("该微信已绑定其他账号");
        }
        user.weixin_open_id = openid;
        return login(user);
    }

    private Map<String, Object> posthfwCode(String mobile) {
        if (!isMobile(mobile)) {
            return refuse("手机号格式不正确");
        }
        if (store.userByMobile(mobile) != null) {
            return refuse("该手机号已注册");
        }
        sendCode(mobile);
        return ok("验证码已发送", null);
    }

    private Map<String, Object> posthfwFindCode(String mobile) {
        if (!isMobile(mobile)) {
            return refuse("手机号格式不正确");
        }
        if (store.userByMobile(mobile) == null) {
            return refuse("该手机号未注册");
        }
        sendCode(mobile);
        return ok("验证码已发送", null);
    }

    private Map<String, Object> postuseappgetlist(String parentId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store.Area area : store.areas) {
            if (area.parent_id.equals(parentId)) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("area_id", area.area_id);
                item.put("area_name", area.area_name);
                list.add(item);
            }
        }
        return ok("获取成功", list);
    }

    private Map<String, Object> posthfwRegister(String mobile, String code, String password, String type,
                                                String areaId, String inviteCode) {
        String refusal = checkNewAccount(mobile, code, password, areaId);
        if (refusal != null) {
            return refuse(refusal);
        }
        Store.User user = newUser(mobile, password, type, areaId, inviteCode);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("user_id", user.user_id);
        data.put("area_id", user.area_id);
        return ok("注册成功", data);
    }

    private Map<String, Object> posthfwOpenidRegister(String mobile, String password, String code, String openid,
                                                      String type, String areaId, String inviteCode) {
        if (openid.isEmpty()) {
            return refuse("缺少微信 openid");
        }
        if (store.userByOpenid(openid) != null) {
            return refuse("该微信已绑定其他账号");
        }
        String refusal = checkNewAccount(mobile, code, password, areaId);
        if (refusal != null) {
            return refuse(refusal);
        }
        Store.User user = newUser(mobile, password, type, areaId, inviteCode);
        user.weixin_open_id = openid;
        return login(user);
    }

    private Map<String, Object> posthfwForgetPwd(String mobile, String code, String password) {
        Store.User user = store.userByMobile(mobile);
        if (user == null) {
            return refuse("该手机号未注册");
        }
        if (!useCode(mobile, code)) {
            return refuse("验证码错误或已过期");
        }
        if (password.isEmpty()) {
            return refuse("请输入新密码");
        }
        user.password = password;
        return ok("密码已重置", null);
    }

    private Map<String, Object> posthfwLogoff(String mobile) {
        Store.User user = store.userByMobile(mobile);
        if (user == null) {
            return refuse("该手机号未注册");
        }
        store.remove(user);
        return ok("账号已注销", null);
    }

    // ---- 个人信息 ----

    private Map<String, Object> hfwgetUserInfo(String userId) {
        Store.User user = store.user(userId);
        if (user == null) {
            return refuse("用户不存在");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("avatar", user.avatar);
        data.put("nick_name", user.nick_name);
        data.put("sex", user.sex);
        data.put("birthday", user.birthday);
        data.put("mobile", user.mobile);
        data.put("intro", user.intro);
        return ok("获取成功", data);
    }

    /** 只改请求体里给了的字段 */
    private Map<String, Object> hfwsetUserInfo(Map<String, String> body) {
        Store.User user = store.user(v(body, "user_id"));
        if (user == null) {
            return refuse("用户不存在");
        }
        if (body.containsKey("avatar")) {
            user.avatar = body.get("avatar");
        }
        if (body.containsKey("nick_name")) {
            if (body.get("nick_name").trim().isEmpty()) {
                return refuse("昵称不能为空");
            }
            user.nick_name = body.get("nick_name");
        }
        if (body.containsKey("sex")) {
            if (!body.get("sex").equals("1") && !body.get("sex").equals("2")) {
                return refuse("性别不正确");
            }
            user.sex = body.get("sex");
        }
        if (body.containsKey("birthday")) {
            user.birthday = body.get("birthday");
        }
        if (body.containsKey("intro")) {
            user.intro = body.get("intro");
        }
        return ok("修改成功", null);
    }

    // ---- 主页、关注、粉丝 ----

    private Map<String, Object> getzhuye(String userId, String toUserId, int page) {
        Store.User owner = store.user(toUserId);
        if (owner == null) {
            return refuse("用户不存在");
        }
        List<Store.Video> videos = newestFirst(v -> v.user_id.equals(owner.user_id));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store.Video video : page(videos, page, PAGE_SIZE)) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("content_id", video.content_id);
            item.put("title", video.content);
            item.put("video", video.video);
            item.put("coverimg", video.coverimg);
            item.put("create_time", video.create_time);
            list.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("avatar", owner.isCompany() ? owner.touxiang : owner.avatar);
        data.put("nick_name", owner.isCompany() ? owner.username : owner.nick_name);
        data.put("mobile", owner.mobile);
        data.put("guanzhucount", String.valueOf(owner.follows.size()));
        data.put("fensicount", String.valueOf(owner.fans.size()));
        data.put("count", String.valueOf(videos.size()));
        data.put("look_id", lookId(userId, owner));
        data.put("list", list);
        return ok("获取成功", data);
    }

    private Map<String, Object> hfwjsyorganmain(String userId, String toUserId, int page) {
        Store.User company = store.user(toUserId);
        if (company == null || !company.isCompany()) {
            return refuse("机构不存在");
        }
        List<Store.Recruit> recruits = new ArrayList<>();
        for (Store.Recruit recruit : store.recruitments) {
            if (recruit.company_id.equals(company.user_id)) {
                recruits.add(recruit);
            }
        }
        List<Map<String, Object>> reclist = new ArrayList<>();
        for (Store.Recruit recruit : page(recruits, page, PAGE_SIZE)) {
            reclist.add(store.recruitItem(recruit));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("headimg", company.touxiang);
        data.put("username", company.username);
        data.put("organ_name", company.organ_name);
        data.put("kefu_tel", company.kefu_tel);
        data.put("fensicount", String.valueOf(company.fans.size()));
        data.put("fabucount", String.valueOf(recruits.size()));
        data.put("look_id", lookId(userId, company));
        data.put("reclist", reclist);
        return ok("获取成功", data);
    }

    /** 关注与取消关注：已关注则取消，未关注则关注 */
    private Map<String, Object> guanzhu(String userId, String followUserId) {
        Store.User fan = store.user(userId);
        if (fan == null) {
            return refuse("请先登录");
        }
        Store.User idol = store.user(followUserId);
        if (idol == null) {
            return refuse("关注的用户不存在");
        }
        if (fan == idol) {
            return refuse("不能关注自己");
        }
        if (fan.follows.contains(idol.user_id)) {
            store.unfollow(fan, idol);
            return ok("已取消关注", "0");
        }
        store.follow(fan, idol);
        return ok("关注成功", "1");
    }

    private Map<String, Object> getlooklist(String userId, int page) {
        Store.User user = store.user(userId);
        if (user == null) {
            return refuse("用户不存在");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (String id : page(user.follows, page, PAGE_SIZE)) {
            Store.User idol = store.user(id);
            Map<String, Object> item = new LinkedHashMap<>();
            if (idol.isCompany()) {
                item.put("type", "2");
                item.put("user_id2", idol.user_id);
                item.put("touxiang", idol.touxiang);
                item.put("ogusername", idol.username);
                item.put("organ_name", idol.organ_name);
            } else {
                item.put("type", "1");
                item.put("user_id", idol.user_id);
                item.put("avatar", idol.avatar);
                item.put("nick_name", idol.nick_name);
                item.put("intro", idol.intro);
            }
            list.add(item);
        }
        return ok("获取成功", list);
    }

    private Map<String, Object> getlookuserlist(String userId, int page) {
        Store.User user = store.user(userId);
        if (user == null) {
            return refuse("用户不存在");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (String id : page(user.fans, page, PAGE_SIZE)) {
            Store.User fan = store.user(id);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("user_id", fan.user_id);
            item.put("avatar", fan.isCompany() ? fan.touxiang : fan.avatar);
            item.put("nick_name", fan.isCompany() ? fan.username : fan.nick_name);
            item.put("intro", fan.isCompany() ? fan.organ_name : fan.intro);
            item.put("look_id2", user.follows.contains(fan.user_id) ? "1" : "");
            list.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        return ok("获取成功", data);
    }

    // ---- 视频 ----

    /** 关注的人发布的全部视频 */
    private Map<String, Object> getallguanzhulist(String userId, int page) {
        Store.User user = store.user(userId);
        if (user == null) {
            return refuse("请先登录");
        }
        return videoList(user, newestFirst(v -> user.follows.contains(v.user_id)), page);
    }

    /** is_recruit=1：招聘视频；is_recommend=1：推荐视频；都没有：用户发布的动态。user_id 是看的人 */
    private Map<String, Object> hfwgetpersoncontent(String userId, int page, String isRecommend, String isRecruit) {
        String kind = "1".equals(isRecruit) ? "recruit" : "1".equals(isRecommend) ? "recommend" : "dynamic";
        return videoList(store.user(userId), newestFirst(v -> v.kind.equals(kind)), page);
    }

    private Map<String, Object> releaseDongtai(String userId, String name, String avatar, String content,
                                               String listImage, String videoPath) {
        Store.User user = store.user(userId);
        if (user == null) {
            return refuse("请先登录");
        }
        if (videoPath.isEmpty()) {
            return refuse("请上传视频");
        }
        if (!name.isEmpty() && !user.isCompany()) {
            user.nick_name = name;
        }
        if (!avatar.isEmpty() && !user.isCompany()) {
            user.avatar = avatar;
        }
        Store.Video video = new Store.Video();
        video.content_id = store.nextContentId();
        video.kind = "dynamic";
        video.user_id = user.user_id;
        video.content = content;
        video.coverimg = listImage;
        video.video = videoPath;
        video.create_time = String.valueOf(now());
        store.videos.add(video);
        return ok("发布成功", video.content_id);
    }

    private Map<String, Object> videoList(Store.User viewer, List<Store.Video> videos, int page) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store.Video video : page(videos, page, PAGE_SIZE)) {
            Store.User publisher = store.user(video.user_id);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("content_id", video.content_id);
            Store.putPublisher(item, publisher);
            item.put("video", video.video);
            item.put("coverimg", video.coverimg);
            item.put("content", video.content);
            item.put("create_time", video.create_time);
            item.put("is_guan", viewer != null && viewer.follows.contains(publisher.user_id) ? "1" : "");
            list.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        return ok("获取成功", data);
    }

    // ---- 招聘 ----

    private Map<String, Object> screen(String type) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store.Tag tag : store.screens) {
            if (tag.type.equals(type)) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("tag_id", tag.tag_id);
                item.put("tag_name", tag.tag_name);
                item.put("type", tag.type);
                list.add(item);
            }
        }
        return ok("获取成功", list);
    }

    /** 筛选：给了的条件都要满足；福利待遇是逗号分隔的多项，每项都要有 */
    private Map<String, Object> screenResult(Map<String, String> f) {
        String salary = v(f, "expected_salary");
        String salaryId = v(f, "expected_salary_id");
        String benefits = v(f, "fringe_benefits");
        String education = v(f, "education");
        String years = v(f, "working_years");
        String areaId = v(f, "area_id");
        List<Map<String, Object>> list = recruits(r -> {
            if (!salaryId.isEmpty() ? !salaryId.equals(r.salary_id) : !salary.isEmpty() && !salary.equals(tagName(r.salary_id))) {
                return false;
            }
            if (!benefits.isEmpty()) {
                List<String> welfare = Arrays.asList(r.welfare.split(","));
                for (String benefit : benefits.split(",")) {
                    if (!welfare.contains(benefit.trim())) {
                        return false;
                    }
                }
            }
            return (education.isEmpty() || education.equals(r.education))
                    && (years.isEmpty() || years.equals(r.work_year))
                    && (areaId.isEmpty() || areaId.equals(r.area_id));
        }, f);
        return ok("获取成功", list);
    }

    /** 按职位名称搜索 */
    private Map<String, Object> recruitsearch(String title, String areaId, Map<String, String> f) {
        return ok("获取成功", recruits(r -> r.title.contains(title) && (areaId.isEmpty() || areaId.equals(r.area_id)), f));
    }

    private Map<String, Object> recruitdetail(String contentId) {
        Store.Recruit recruit = store.recruitByContent(contentId);
        if (recruit == null) {
            return refuse("职位不存在");
        }
        Map<String, Object> data = store.recruitItem(recruit);
        Store.Video video = store.video(recruit.content_id);
        data.put("people_num", recruit.people_num);
        data.put("work_year", recruit.work_year);
        data.put("education", recruit.education);
        data.put("describe", recruit.describe);
        data.put("work_address", recruit.work_address);
        data.put("video", video == null ? "" : video.video);
        data.put("coverimg", video == null ? "" : video.coverimg);
        data.put("tel", recruit.tel);
        data.put("organ_id", recruit.company_id);
        return ok("获取成功", data);
    }

    private Map<String, Object> recruittoresume(String recruitId, String userId) {
        if (store.user(userId) == null) {
            return refuse("请先登录");
        }
        if (store.recruit(recruitId) == null) {
            return refuse("职位不存在");
        }
        if (!store.applications.add(recruitId + "/" + userId)) {
            return refuse("您已投递过该职位");
        }
        return ok("投递成功", null);
    }

    private Map<String, Object> getCompanyInfo(String companyId) {
        Store.User company = store.user(companyId);
        if (company == null || !company.isCompany()) {
            return refuse("企业不存在");
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("organ_name", company.organ_name);
        info.put("profile", company.profile);
        info.put("business_address", company.business_address);
        info.put("faren_name", company.faren_name);
        info.put("xinyongdaimahao", company.xinyongdaimahao);
        info.put("xinyongdaimazheng", company.xinyongdaimazheng);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store.Recruit recruit : store.recruitments) {
            if (recruit.company_id.equals(company.user_id)) {
                list.add(store.recruitItem(recruit));
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("company_info", info);
        data.put("list", list);
        return ok("获取成功", data);
    }

    // ---- 同城服务 ----

    private Map<String, Object> getFuwuType() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store.FuwuType type : store.fuwu_types) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("fuwutype_id", type.fuwutype_id);
            item.put("fuwutype_name", type.fuwutype_name);
            list.add(item);
        }
        return ok("获取成功", list);
    }

    /** 按分类和标题筛选 */
    private Map<String, Object> getFuwuList(String typeId, String title, Map<String, String> f) {
        List<Store.Fuwu> found = new ArrayList<>();
        for (Store.Fuwu fuwu : store.fuwu) {
            if ((typeId.isEmpty() || typeId.equals(fuwu.fuwutype_id)) && fuwu.fwmsg_title.contains(title)) {
                found.add(fuwu);
            }
        }
        found.sort(Comparator.comparing((Store.Fuwu x) -> Long.parseLong(x.fwmsg_create_time)).reversed());
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store.Fuwu fuwu : page(found, page(f), limit(f))) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("fwmsg_id", fuwu.fwmsg_id);
            item.put("fwmsg_title", fuwu.fwmsg_title);
            item.put("fwmsg_img", fuwu.fwmsg_img);
            item.put("fwmsg_video", fuwu.fwmsg_video);
            item.put("fwmsg_video_img", fuwu.fwmsg_video_img);
            item.put("fwmsg_create_time", fuwu.fwmsg_create_time);
            list.add(item);
        }
        return ok("获取成功", list);
    }

    private Map<String, Object> getFuwuInfo(String fwmsgId) {
        Store.Fuwu fuwu = store.fuwu(fwmsgId);
        if (fuwu == null) {
            return refuse("服务不存在");
        }
        Store.User company = store.user(fuwu.company_id);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("fwmsg_id", fuwu.fwmsg_id);
        data.put("fwmsg_title", fuwu.fwmsg_title);
        data.put("fwmsg_video", fuwu.fwmsg_video);
        data.put("fwmsg_img", fuwu.fwmsg_img);
        data.put("fwmsg_content", fuwu.fwmsg_content);
        data.put("username", company == null ? "" : company.username);
        data.put("touxiang", company == null ? "" : company.touxiang);
        data.put("company_id", fuwu.company_id);
        data.put("organ_name", company == null ? "" : company.organ_name);
        data.put("kefu_tel", company == null ? "" : company.kefu_tel);
        data.put("fwmsg_video_img", fuwu.fwmsg_video_img);
        data.put("fwmsg_create_time", fuwu.fwmsg_create_time);
        return ok("获取成功", data);
    }

    // ---- 共用 ----

    private Map<String, Object> login(Store.User user) {
        Store.Session session = new Store.Session();
        session.token = UUID.randomUUID().toString().replace("-", "");
        session.user_id = user.user_id;
        session.expires = now() + SESSION_SECONDS;
        store.sessions.add(session);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("user_id", user.user_id);
        data.put("area_id", user.area_id);
        data.put("token", session.token);
        return ok("登录成功", data);
    }

    /** 新账号的检查：手机号、验证码、密码、区县；没问题时为 null */
    private String checkNewAccount(String mobile, String code, String password, String areaId) {
        if (!isMobile(mobile)) {
            return "手机号格式不正确";
        }
        if (store.userByMobile(mobile) != null) {
            return "该手机号已注册";
        }
        if (password.isEmpty()) {
            return "请输入密码";
        }
        if (store.area(areaId) == null) {
            return "请选择所在区县";
        }
        if (!useCode(mobile, code)) {
            return "验证码错误或已过期";
        }
        return null;
    }

    private Store.User newUser(String mobile, String password, String type, String areaId, String inviteCode) {
        Store.User user = new Store.User();
        user.user_id = store.nextUserId();
        user.user_type = type.isEmpty() ? "1" : type;
        user.mobile = mobile;
        user.password = password;
        user.area_id = areaId;
        user.invite_code = inviteCode;
        user.nick_name = "用户" + mobile.substring(mobile.length() - 4);
        user.avatar = "";
        user.sex = "";
        user.birthday = "";
        user.intro = "";
        store.users.add(user);
        return user;
    }

    /** 发验证码：打印在控制台上，代替短信 */
    private void sendCode(String mobile) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        store.codes.put(mobile, new Store.Code(code, now() + CODE_SECONDS));
        System.out.println("SMS code for " + mobile + ": " + code);
    }

    /** 验证码对且没过期时用掉它 */
    private boolean useCode(String mobile, String code) {
        Store.Code issued = store.codes.get(mobile);
        if (issued == null || issued.expires < now() || !issued.code.equals(code)) {
            return false;
        }
        store.codes.remove(mobile);
        return true;
    }

    /** 看的人是否已关注 owner：已关注为 "1"，否则为 "" */
    private String lookId(String viewerId, Store.User owner) {
        Store.User viewer = store.user(viewerId);
        return viewer != null && viewer.follows.contains(owner.user_id) ? "1" : "";
    }

    private String tagName(String tagId) {
        for (Store.Tag tag : store.screens) {
            if (tag.tag_id.equals(tagId)) {
                return tag.tag_name;
            }
        }
        return "";
    }

    private List<Map<String, Object>> recruits(Predicate<Store.Recruit> match, Map<String, String> f) {
        List<Store.Recruit> found = new ArrayList<>();
        for (Store.Recruit recruit : store.recruitments) {
            if (match.test(recruit)) {
                found.add(recruit);
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store.Recruit recruit : page(found, page(f), limit(f))) {
            list.add(store.recruitItem(recruit));
        }
        return list;
    }

    private List<Store.Video> newestFirst(Predicate<Store.Video> match) {
        List<Store.Video> found = new ArrayList<>();
        for (Store.Video video : store.videos) {
            if (match.test(video)) {
                found.add(video);
            }
        }
        // later additions first within the same second: the sort keeps this order for equal times
        Collections.reverse(found);
        found.sort(Comparator.comparing((Store.Video x) -> Long.parseLong(x.create_time)).reversed());
        return found;
    }

    private static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.min((page - 1) * size, all.size());
        return new ArrayList<>(all.subList(from, Math.min(from + size, all.size())));
    }

    /** page 从 1 开始；没给或不是数字时为 1 */
    private static int page(Map<String, String> f) {
        return Math.max(1, number(v(f, "page"), 1));
    }

    /** 一页的条数：limit 没给时为 10 */
    private static int limit(Map<String, String> f) {
        return Math.max(1, number(v(f, "limit"), PAGE_SIZE));
    }

    private static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static boolean isMobile(String mobile) {
        return mobile.matches("1\\d{10}");
    }

    /** 字段值；没发的字段为 "" */
    private static String v(Map<String, String> f, String name) {
        String value = f.get(name);
        return value == null ? "" : value;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static Map<String, Object> ok(String msg, Object data) {
        return answer(1, msg, data);
    }

    private static Map<String, Object> refuse(String msg) {
        return answer(0, msg, null);
    }

    private static Map<String, Object> answer(int code, String msg, Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("msg", msg);
        if (data != null) {
            answer.put("data", data);
        }
        return answer;
    }
}
