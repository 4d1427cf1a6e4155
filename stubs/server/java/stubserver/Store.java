// Stands in for the API server's database: every record the app's calls read or change, held in
// memory and filled from the seed file (stubs/server/seed.json) at start. Field names are those of
// the seed file and of the answers.
package stubserver;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Store {

    /** 区县 */
    static class Area {
        String area_id;
        String area_name;
        String parent_id;
    }

    /** 用户：user_type "1" 个人, "2" 企业/机构（机构另有 organ_* 等字段） */
    static class User {
        String user_id;
        String user_type;
        String mobile;
        String password;
        String area_id;
        String weixin_open_id;
        String invite_code;
        // 个人
        String nick_name;
        String avatar;
        String sex;
        String birthday;
        String intro;
        // 企业
        String username;
        String organ_name;
        String touxiang;
        String kefu_tel;
        String profile;
        String business_address;
        String faren_name;
        String xinyongdaimahao;
        String xinyongdaimazheng;
        /** 关注的人（user_id） */
        List<String> follows = new ArrayList<>();
        /** 粉丝（user_id），由各用户的 follows 算出 */
        transient List<String> fans = new ArrayList<>();

        boolean isCompany() {
            return "2".equals(user_type);
        }
    }

    /** 登录凭证：expires 为秒 */
    static class Session {
        String token;
        String user_id;
        long expires;
    }

    /** 视频：kind 为 recommend（推荐）、recruit（招聘）或 dynamic（动态）；create_time 为秒 */
    static class Video {
        String content_id;
        String kind;
        String user_id;
        String content;
        String video;
        String coverimg;
        String create_time;
    }

    /** 招聘：content_id 是它的视频，company_id 是发布的企业用户，salary_id 是期望薪资筛选项 */
    static class Recruit {
        String recruit_id;
        String content_id;
        String company_id;
        String title;
        String area_id;
        String salary;
        String salary_id;
        String position;
        String people_num;
        String work_year;
        String education;
        String welfare;
        String describe;
        String work_address;
        String tel;
    }

    /** 招聘筛选项：type "1" 福利待遇, "2" 学历要求, "3" 工作年限, "4" 期望薪资 */
    static class Tag {
        String tag_id;
        String tag_name;
        String type;
    }

    /** 同城服务分类 */
    static class FuwuType {
        String fuwutype_id;
        String fuwutype_name;
    }

    /** 同城服务：company_id 是发布的企业用户；fwmsg_create_time 为秒 */
    static class Fuwu {
        String fwmsg_id;
        String fuwutype_id;
        String company_id;
        String fwmsg_title;
        String fwmsg_content;
        String fwmsg_img;
        String fwmsg_video;
        String fwmsg_video_img;
        String fwmsg_create_time;
    }

    List<Area> areas = new ArrayList<>();
    List<User> users = new ArrayList<>();
    List<Session> sessions = new ArrayList<>();
    List<Video> videos = new ArrayList<>();
    List<Recruit> recruitments = new ArrayList<>();
    List<Tag> screens = new ArrayList<>();
    List<FuwuType> fuwu_types = new ArrayList<>();
    List<Fuwu> fuwu = new ArrayList<>();
    /** 注销账号前的提示 */
    String logoff_notice;

    /** 投递记录："recruit_id/user_id" */
    transient Set<String> applications = new HashSet<>();
    /** 手机号 -> 验证码 */
    transient Map<String, Code> codes = new HashMap<>();

    static class Code {
        final String code;
        final long expires;

        Code(String code, long expires) {
            this.code = code;
            this.expires = expires;
        }
    }

    /**
     * Each start rebuilds every record from the seed file, and the calls change only these
     * in-memory lists, so nothing they write survives a restart, unlike the database this stands
     * in for.
     */
    static Store load(Path seed) throws IOException {
        Store store;
        try (Reader reader = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
            store = new Gson().fromJson(reader, Store.class);
        }
        store.applications = new HashSet<>();
        store.codes = new HashMap<>();
        for (User user : store.users) {
            user.fans = new ArrayList<>();
            if (user.follows == null) {
                user.follows = new ArrayList<>();
            }
        }
        for (User user : store.users) {
            user.follows.removeIf(id -> store.user(id) == null);
            for (String id : user.follows) {
                User idol = store.user(id);
                if (idol != null) {
                    idol.fans.add(user.user_id);
                }
            }
        }
        return store;
    }

    User user(String userId) {
        for (User user : users) {
            if (user.user_id.equals(userId)) {
                return user;
            }
        }
        return null;
    }

    User userByMobile(String mobile) {
        for (User user : users) {
            if (user.mobile.equals(mobile)) {
                return user;
            }
        }
        return null;
    }

    User userByOpenid(String openid) {
        for (User user : users) {
            if (openid.equals(user.weixin_open_id)) {
                return user;
            }
        }
        return null;
    }

    Session session(String token) {
        for (Session session : sessions) {
            if (session.token.equals(token)) {
                return session;
            }
        }
        return null;
    }

    Area area(String areaId) {
        for (Area area : areas) {
            if (area.area_id.equals(areaId)) {
                return area;
            }
        }
        return null;
    }

    Video video(String contentId) {
        for (Video video : videos) {
            if (video.content_id.equals(contentId)) {
                return video;
            }
        }
        return null;
    }

    Recruit recruit(String recruitId) {
        for (Recruit recruit : recruitments) {
            if (recruit.recruit_id.equals(recruitId)) {
                return recruit;
            }
        }
        return null;
    }

    Recruit recruitByContent(String contentId) {
        for (Recruit recruit : recruitments) {
            if (recruit.content_id.equals(contentId)) {
                return recruit;
            }
        }
        return null;
    }

    Fuwu fuwu(String fwmsgId) {
        for (Fuwu f : fuwu) {
            if (f.fwmsg_id.equals(fwmsgId)) {
                return f;
            }
        }
        return null;
    }

    /** 新 id：比同类已有的最大数字 id 大 1 */
    static String nextId(List<String> ids) {
        long max = 0;
        for (String id : ids) {
            try {
                max = Math.max(max, Long.parseLong(id));
            } catch (NumberFormatException ignored) {
                // 非数字的 id 不参与
            }
        }
        return String.valueOf(max + 1);
    }

    String nextUserId() {
        List<String> ids = new ArrayList<>();
        for (User user : users) {
            ids.add(user.user_id);
        }
        return nextId(ids);
    }

    String nextContentId() {
        List<String> ids = new ArrayList<>();
        for (Video video : videos) {
            ids.add(video.content_id);
        }
        return nextId(ids);
    }

    /** 关注：两边的列表一起改 */
    void follow(User fan, User idol) {
        fan.follows.add(idol.user_id);
        idol.fans.add(fan.user_id);
    }

    void unfollow(User fan, User idol) {
        fan.follows.remove(idol.user_id);
        idol.fans.remove(fan.user_id);
    }

    /** 注销：用户、其关注关系、登录凭证、视频和投递一起删掉 */
    void remove(User user) {
        for (String id : new ArrayList<>(user.follows)) {
            User idol = user(id);
            if (idol != null) {
                unfollow(user, idol);
            }
        }
        for (String id : new ArrayList<>(user.fans)) {
            User fan = user(id);
            if (fan != null) {
                unfollow(fan, user);
            }
        }
        sessions.removeIf(s -> s.user_id.equals(user.user_id));
        videos.removeIf(v -> v.user_id.equals(user.user_id));
        applications.removeIf(a -> a.endsWith("/" + user.user_id));
        users.remove(user);
    }

    /** 发布者（个人或企业）的字段，放进视频列表的一项 */
    static void putPublisher(Map<String, Object> item, User publisher) {
        if (publisher.isCompany()) {
            item.put("type", "2");
            item.put("user_id2", publisher.user_id);
            item.put("username2", publisher.username);
            item.put("headimg2", publisher.touxiang);
            item.put("touxiang", publisher.touxiang);
        } else {
            item.put("type", "1");
            item.put("user_id", publisher.user_id);
            item.put("username", publisher.nick_name);
            item.put("headimg", publisher.avatar);
        }
    }

    /** 招聘列表的一项（招聘列表、搜索、筛选、企业主页、企业信息共用） */
    Map<String, Object> recruitItem(Recruit recruit) {
        Map<String, Object> item = new LinkedHashMap<>();
        User company = user(recruit.company_id);
        Area area = area(recruit.area_id);
        item.put("content_id", recruit.content_id);
        item.put("recruit_id", recruit.recruit_id);
        item.put("title", recruit.title);
        item.put("area_name", area == null ? "" : area.area_name);
        item.put("salary", recruit.salary);
        item.put("position", recruit.position);
        item.put("welfare", recruit.welfare);
        item.put("touxiang", company == null ? "" : company.touxiang);
        item.put("username", company == null ? "" : company.username);
        item.put("organ_name", company == null ? "" : company.organ_name);
        return item;
    }
}
