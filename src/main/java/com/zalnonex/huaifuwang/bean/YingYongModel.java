/*
 * Mutable form of the grid entry shape: a name, an alias and an icon object, each with a setter.
 * Two static factories, getFuwuDetailShareData with one entry and getMyCommonTools with two, each
 * return a new list on every call.
 */
package com.zalnonex.huaifuwang.bean;

import com.zalnonex.huaifuwang.R;

import java.util.ArrayList;
import java.util.List;

public class YingYongModel {
    private String app_name;
    private String app_alias;
    /**
     * Typed as Object, so callers must check or cast before use; the factories here store int
     * mipmap resource ids, boxed to Integer.
     */
    private Object icon;//图标，如 R.mipmap 资源 id

    public YingYongModel(String app_name, String app_alias, Object icon) {
        this.app_name = app_name;
        this.app_alias = app_alias;
        this.icon = icon;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getApp_alias() {
        return app_alias;
    }

    public void setApp_alias(String app_alias) {
        this.app_alias = app_alias;
    }

    public Object getIcon() {
        return icon;
    }

    public void setIcon(Object icon) {
        this.icon = icon;
    }

    public static List<YingYongModel> getFuwuDetailShareData(){
        List<YingYongModel> yongModels = new ArrayList<>();
        yongModels.add(new YingYongModel("微信","wx_share",R.mipmap.ic_wx_share));
        return yongModels;
    }

    /**
     * List order follows the two add calls, so reordering them changes the order callers see.
     */
    public static List<YingYongModel> getMyCommonTools(){
        List<YingYongModel> yongModels = new ArrayList<>();
        yongModels.add(new YingYongModel("我的简历","resume_my",R.mipmap.ic_resume_my));
        yongModels.add(new YingYongModel("设置","set_my",R.mipmap.ic_set_my));
        return yongModels;
    }
}
