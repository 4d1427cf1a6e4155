/*
 * Carries the signed-in user's own id, nickname and avatar path from the profile page to the video
 * feeds. The feeds then refresh the author shown on that user's own videos.
 */
package com.zalnonex.huaifuwang.event_bean;

/**
 * 我的页加载到自己的资料后发出（MainMyFragment），视频列表据此更新自己发布的视频的昵称和头像。
 */
public class EventPersonInfoBean {

    private String user_id;
    private String username;
    /**
     * 头像在图床上的路径，不是完整地址
     */
    private String headimg;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }
}
