/*
 * Plain holder for a service's classification: a primary kind and an app kind, each as an id plus
 * a name, and a tag name. It is nested in AtomicServicePackageInfo, which has its own tagName
 * field; no code here keeps the two in step.
 */
package com.huawei.fastapp.ascf;

public class KindInfo {
    private String primaryKindId;
    private String primaryKind;
    private String appKindId;
    private String appKind;
    private String tagName;

    public String getAppKind() {
        return appKind;
    }

    public String getAppKindId() {
        return appKindId;
    }

    public String getPrimaryKind() {
        return primaryKind;
    }

    public String getPrimaryKindId() {
        return primaryKindId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setAppKind(String appKind) {
        this.appKind = appKind;
    }

    public void setAppKindId(String appKindId) {
        this.appKindId = appKindId;
    }

    public void setPrimaryKind(String primaryKind) {
        this.primaryKind = primaryKind;
    }

    public void setPrimaryKindId(String primaryKindId) {
        this.primaryKindId = primaryKindId;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
