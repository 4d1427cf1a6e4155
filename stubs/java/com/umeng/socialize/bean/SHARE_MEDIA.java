/*
 * Stand-in for SHARE_MEDIA of the Umeng share/login SDK (com.umeng.socialize), which no registry
 * here serves: the platforms the app names.
 */
package com.umeng.socialize.bean;

/**
 * Only two constants here, while the SDK's enum also lists QQ, SINA and other platforms.
 */
public enum SHARE_MEDIA {
    /** 微信好友 */
    WEIXIN,
    /** 微信朋友圈 */
    WEIXIN_CIRCLE
}
