/*
 * Serializable holder for a share request: a share type code that starts at 11 and the game's
 * name, package name, icon and local download path. Only the type and package-name accessors are
 * not deprecated; the deprecated ones still store and return their fields.
 */
package com.huawei.fastapp.app.share.bean;

import java.io.Serializable;

public class ShareRequestBean implements Serializable {

    /**
     * Fixed version id for Java serialization; changing it makes instances serialized under the
     * old value fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 服务码
     */
    private int shareType = 11;

    /**
     * 游戏名称
     */
    private String rpkName;

    /**
     * 游戏包名
     */
    private String rpkPkgName;

    /**
     * 游戏图标
     */
    private String rpkIcon;

    /**
     * 游戏本地下载路径
     */
    private String rpkCachePath;

    public int getShareType() {
        return shareType;
    }

    @Deprecated
    public String getRpkCachePath() {
        return rpkCachePath;
    }

    @Deprecated
    public String getRpkIcon() {
        return rpkIcon;
    }

    @Deprecated
    public String getRpkName() {
        return rpkName;
    }

    public String getRpkPkgName() {
        return rpkPkgName;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    @Deprecated
    public void setRpkCachePath(String rpkCachePath) {
        this.rpkCachePath = rpkCachePath;
    }

    @Deprecated
    public void setRpkIcon(String rpkIcon) {
        this.rpkIcon = rpkIcon;
    }

    @Deprecated
    public void setRpkName(String rpkName) {
        this.rpkName = rpkName;
    }

    public void setRpkPkgName(String rpkPkgName) {
        this.rpkPkgName = rpkPkgName;
    }
}
