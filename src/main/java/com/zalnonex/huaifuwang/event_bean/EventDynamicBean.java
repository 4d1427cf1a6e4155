package com.zalnonex.huaifuwang.event_bean;

/**
 * 动态视频列表的关注/取消关注事件，各视频列表和我的页接收。No screen posts it yet (the 动态 tab
 * has no follow button), so it has only getters.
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

    public String getType() {
        return type;
    }

    public String getIsGz() {
        return isGz;
    }
}
