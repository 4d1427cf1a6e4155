/*
 * Holds one grid entry of name, alias and icon, exposed only through getters so its fields cannot
 * be reassigned after construction, and builds a fixed entry list through a static factory.
 */
package com.zalnonex.huaifuwang.bean;

import com.zalnonex.huaifuwang.R;

import java.util.ArrayList;
import java.util.List;

public class GridImgModuleModel {
    private String app_name;
    private String app_alias;
    private Object icon;//图标，如 R.mipmap 资源 id

    public GridImgModuleModel(String app_name, String app_alias, Object icon) {
        this.app_name = app_name;
        this.app_alias = app_alias;
        this.icon = icon;
    }

    public String getApp_name() {
        return app_name;
    }

    public String getApp_alias() {
        return app_alias;
    }

    public Object getIcon() {
        return icon;
    }

    /**
     * Returns a new one-entry list on each call, so callers may change it freely.
     */
    public static List<GridImgModuleModel> getSameCityModules(){
        List<GridImgModuleModel> gridModuleModels = new ArrayList<>();
        gridModuleModels.add(new GridImgModuleModel("招聘","app_recruitment",R.mipmap.ic_recruit_same_city));
        return gridModuleModels;
    }
}
