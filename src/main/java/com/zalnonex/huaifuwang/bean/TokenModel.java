package com.zalnonex.huaifuwang.bean;

/**
 * Answer to the upload token request: data is the upload token itself, as plain text.
 */
public class TokenModel {

    /**
     * Only data has a getter; code and msg are not read.
     */
    private int code;
    private String msg;
    private String data;

    /**
     * Null means no token came back, and nothing can be uploaded.
     */
    public String getData() {
        return data;
    }
}
