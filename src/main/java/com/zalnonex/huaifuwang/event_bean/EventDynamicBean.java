/*
 * Carries one follow or unfollow made in the dynamics video list to the other feeds and the
 * profile page. It holds which publisher changed, whether a person or a company, and the follow
 * state before the tap. Receivers use isGz to tell a follow from an unfollow.
 */
package com.zalnonex.huaifuwang.event_bean;

/**
 * 动态视频列表里关注/取消关注后发出（ServiceVideoListFragment），各视频列表和我的页接收。
 */
public class EventDynamicBean {

    private String user_id;
    /**
     * "1" 个人（按 user_id 匹配），"2" 企业（按 user_id2 匹配）
     */
    private String type;
    /**
     * 操作前的关注状态：空表示原先未关注（这次是关注），非空表示原先已关注（这次是取消关注）
     */
    private String isGz;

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

    public String getIsGz() {
        return isGz;
    }

    public void setIsGz(String isGz) {
        this.isGz = isGz;
    }
}
