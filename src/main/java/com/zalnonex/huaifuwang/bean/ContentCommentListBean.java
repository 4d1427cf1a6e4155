package com.zalnonex.huaifuwang.bean;

/**
 * Answer to the comment list request of a video. Only the envelope is kept, since no screen reads
 * the comments yet; the data field of the answer is ignored.
 */
public class ContentCommentListBean {

    /**
     * No getters, so neither field is read through this class.
     */
    private int code;
    private String msg;
}
