/*
 * Holds public fields describing one video item, plus a static factory that returns a fixed list
 * of ten sample items. The constructor sets only four fields. The rest keep their defaults, null
 * for strings and 0 for numbers, unless callers assign them directly, since every field is public
 * and has no accessors.
 */
package com.zalnonex.huaifuwang.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频播放bean类
 */
public class TestBean {
    public String coverImgUrl;//封面图
    public String title;//标题
    public String videoPlayUrl;//播放地址
    public String videoDownloadUrl;//下载地址
    public String musicName;//音乐名称
    public String musicAuthorName;//音乐作者名称
    public int playCount;//观看人数
    public int likeCount;//推荐人数
    /**
     * Width and height default to 0 and nothing here sets them, so code computing a ratio from
     * them must handle 0 for the sample items.
     */
    public int videoWidth;//视频宽
    public int videoHeight;//视频高
    public long createTime;//创建时间
    public String authorImgUrl;//用户头像
    public String authorName;//用户名
    public int authorSex;//用户性别
    public String musicImgUrl;//音乐图片地址
    public String formatLikeCountStr;//格式化赞的数额
    public String formatPlayCountStr;//格式化播放次数
    public String formatTimeStr;//格式化时间
    public String filterTitleStr;//屏蔽后的title
    public String filterMusicNameStr;//屏蔽后的MusicName
    public String filterUserNameStr;//屏蔽后的userName
    public String dynamicCover;//动态图片
    /**
     * Set only through the constructor and read nowhere here; every sample item from the factory
     * uses 2.
     */
    public int type;

    /**
     * Sets only cover, title, type and download address; the play address stays null, so code
     * reading videoPlayUrl on these items gets null.
     */
    public TestBean(String coverImgUrl, String title, int type,String videoDownloadUrl) {
        this.coverImgUrl = coverImgUrl;
        this.title = title;
        this.type = type;
        this.videoDownloadUrl = videoDownloadUrl;
    }

    /**
     * Builds a new list on each call with ten entries in a fixed order, each with type 2, so
     * callers may modify or reorder it without affecting later calls.
     */
    public static List<TestBean> getDatas() {
        List<TestBean> bannerModels = new ArrayList<>();
        bannerModels.add(new TestBean("http://img.mediahost.example/2022-03-3015:08:21cover","招聘小提琴手",2,"http://img.mediahost.example/FmTSjgkwBppEyqgKJEEvqpwb-FZ8"));
        bannerModels.add(new TestBean("https://img.cdnhost.example/2022-03-3015:05:54_Q7bcq8sp.png","招聘古筝老师",2,"http://img.mediahost.example/short_video_20220330150549.mp4"));
        bannerModels.add(new TestBean("https://img.cdnhost.example/2022-03-3014:48:06_kKMIg8ST.png","招聘萨斯手",2,"http://img.mediahost.example/short_video_20220330144759.mp4"));
        bannerModels.add(new TestBean("http://img.mediahost.example/2022-03-3014:06:15cover","招聘质检员",2,"http://img.mediahost.example/FqGQ4rzQXVYm8L3Qg0GZKWTexiKu"));
        bannerModels.add(new TestBean("http://img.mediahost.example/2022-03-3011:43:34cover","招聘家庭教育师",2,"http://img.mediahost.example/Foi1H-vhrvQNSiAlyn9m0l2XBE1A"));
        bannerModels.add(new TestBean("http://img.mediahost.example/2022-03-3011:39:38cover","招聘营养师",2,"http://img.mediahost.example/FruBj1-aO9218_rH1KcdbvogaCLz"));
        bannerModels.add(new TestBean("https://img.cdnhost.example/2022-03-3011:07:28_ac1Of3qE.png","招聘酒厂销售人员",2,"http://img.mediahost.example/short_video_20220330110723.mp4"));
        bannerModels.add(new TestBean("http://img.mediahost.example/2022-03-3010:59:11cover","招聘发型设计师",2,"http://img.mediahost.example/FmkKPs4NkGSxE9A5H8uNrnIZwXv3"));
        bannerModels.add(new TestBean("http://img.mediahost.example/2022-03-3010:57:30cover","招聘广告宣传员",2,"http://img.mediahost.example/FhBuLYuCb3IX59Eaa9d-UgPRQfOz"));
        bannerModels.add(new TestBean("http://img.mediahost.example/2022-03-3010:44:00cover","招聘住家阿姨",2,"http://img.mediahost.example/Fu7QP8ixV9yM-K3DUgW09f74WNmz"));
        return bannerModels;
    }
}
