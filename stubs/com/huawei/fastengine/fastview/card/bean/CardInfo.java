// Stand-in for the fast-app card engine's downloaded card: where it came from, its script file,
// its parameters, package and API level (the engine is not in this build, so none is made).
package com.huawei.fastengine.fastview.card.bean;

import java.io.File;

public class CardInfo {
    private String originUrl;
    private File cardJsFile;
    private String jsParam;
    private String packageName;
    private int apiLevel;

    public String getOriginUrl() {
        return originUrl;
    }

    public File getCardJsFile() {
        return cardJsFile;
    }

    public String getJsParam() {
        return jsParam;
    }

    public void setJsParam(String jsParam) {
        this.jsParam = jsParam;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getApiLevel() {
        return apiLevel;
    }
}
