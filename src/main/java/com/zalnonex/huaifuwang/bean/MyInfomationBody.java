package com.zalnonex.huaifuwang.bean;

/**
 * Request body for changing the user's profile. Each edit sets user_id and only the one field it
 * changes; the others stay null.
 */
public class MyInfomationBody {

    /**
     * Every edit must set user_id; the server cannot tell whose profile to change without it.
     */
    private String user_id;
    private String avatar;
    private String nick_name;
    private String sex;
    private String birthday;
    private String intro;

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * @param avatar 七牛返回的 key
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    /**
     * @param sex "1" 男, "2" 女
     */
    public void setSex(String sex) {
        // Nothing here checks the value; only "1" and "2" are meaningful.
        this.sex = sex;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }
}
