/*
 * Property contract based on the hmf UI PojoObject type, with one getter and setter pair for each
 * of ten values. ctype and style are ints and the other eight are Strings. The names appid_ and
 * versionName_ keep their trailing underscores in both the getter and the setter.
 */
package com.huawei.appgallery.appcomment.api;

import com.huawei.hmf.services.ui.PojoObject;

public interface ICloudGameCommentDetailProtocol extends PojoObject {
    String getAppIcon();

    String getAppName();

    String getAppid_();

    String getCss();

    String getCssSelector();

    int getCtype();

    String getPackageName();

    int getStyle();

    String getVersionCode();

    String getVersionName_();

    void setAppIcon(String appIcon);

    void setAppName(String appName);

    void setAppid_(String appid_);

    void setCss(String css);

    void setCssSelector(String cssSelector);

    void setCtype(int ctype);

    void setPackageName(String packageName);

    void setStyle(int style);

    void setVersionCode(String versionCode);

    void setVersionName_(String versionName_);
}
