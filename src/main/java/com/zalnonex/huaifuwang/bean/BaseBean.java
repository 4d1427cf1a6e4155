package com.zalnonex.huaifuwang.bean;

/**
 * Plain answer envelope for requests whose payload is not needed, such as follow, send code or
 * apply. data is a String, so the server must send it as text (or leave it out), never as an
 * object or a list.
 */
public class BaseBean {

    /**
     * Only msg and data have getters, so code cannot be read through this class.
     */
    private int code;
    private String msg;
    private String data;

    public String getMsg() {
        return msg;
    }

    /**
     * The raw payload text, e.g. the notice shown before an account is closed; null when absent.
     */
    public String getData() {
        // Callers must handle null before showing it.
        return data;
    }
}
