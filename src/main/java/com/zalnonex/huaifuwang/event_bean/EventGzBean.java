/*
 * Carries an unfollow made in the following feed to the other feeds and the profile page. It has
 * no isGz field, because only unfollows are sent with it, so receivers flip the state and lower
 * the count.
 */
package com.zalnonex.huaifuwang.event_bean;

/**
 * 关注视频列表里取消关注后发出（GuanzhuVideoListFragment），其他视频列表据此切换该发布者的关注状态，
 * 我的页关注数减一。
 */
public class EventGzBean {

    private String user_id;
    /**
     * "1" 个人（按 user_id 匹配），"2" 企业（按 user_id2 匹配）
     */
    private String type;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
