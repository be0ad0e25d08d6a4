/*
 * Holds the app data attached to a game gift. It is filled from JSON through the JsonPacked key on
 * each field and read back only through getters, with no setters. Besides the icon, names and IDs,
 * it carries the nonAdapt fields, a list of ImageVo big images and screenshot URLs. imgTag is
 * never returned directly; it is only tested through isImgTagZero.
 */
package com.huawei.litegames.service.store.bean;

import com.huawei.flexiblelayout.json.codec.JsonPacked;
import com.huawei.flexiblelayout.json.codec.Jsonable;

import java.util.List;

public class GameGiftAppData implements Jsonable {

    /**
     * The only imgTag value that isImgTagZero accepts.
     */
    private static final String IMGTAG_H = "0";

    @JsonPacked("ctype")
    private int ctype;

    /**
     * 应用图标地址。
     */
    @JsonPacked("icon")
    private String icon;

    /**
     * 应用名称。
     */
    @JsonPacked("appName")
    private String appName;

    /**
     * 包名。
     */
    @JsonPacked("pkgName")
    private String pkgName;

    /**
     * 礼包所属应用ID。
     */
    @JsonPacked("appId")
    private String appId;

    @JsonPacked("nonAdaptIcon")
    private String nonAdaptIcon;

    @JsonPacked("nonAdaptDesc")
    private String nonAdaptDesc;

    @JsonPacked("nonAdaptType")
    private int nonAdaptType;

    @JsonPacked("bigImages")
    private List<ImageVo> bigImages;

    /**
     * 截图URL列表
     */
    @JsonPacked("screenShots")
    private List<String> screenShots;

    @JsonPacked("btnDisable")
    private int btnDisable;

    @JsonPacked("imgTag")
    private String imgTag;

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public List<ImageVo> getBigImages() {
        return bigImages;
    }

    public int getBtnDisable() {
        return btnDisable;
    }

    public int getCtype() {
        return ctype;
    }

    public String getIcon() {
        return icon;
    }

    public String getNonAdaptDesc() {
        return nonAdaptDesc;
    }

    public String getNonAdaptIcon() {
        return nonAdaptIcon;
    }

    public int getNonAdaptType() {
        return nonAdaptType;
    }

    public String getPkgName() {
        return pkgName;
    }

    public List<String> getScreenShots() {
        return screenShots;
    }

    /**
     * The constant is the receiver of equals, so a null or missing imgTag gives false instead of
     * throwing; only the exact string "0" gives true.
     */
    public boolean isImgTagZero() {
        return IMGTAG_H.equals(imgTag);
    }
}
