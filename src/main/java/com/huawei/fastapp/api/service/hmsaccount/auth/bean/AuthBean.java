/*
 * Serializable holder for an app's authorization data: its app id, a certificate string, a list of
 * permission names and a timestamp, each read and written through plain getters and setters.
 */
package com.huawei.fastapp.api.service.hmsaccount.auth.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AuthBean implements Serializable {
    private static final long serialVersionUID = 6321099514219022763L;

    private String appId;

    private String certificate;

    /**
     * Starts as an empty list, but setPermissionList can replace it with any list, including null.
     */
    private List<String> permissionList = new ArrayList<>();

    private long timestamp;

    public String getAppId() {
        return appId;
    }

    public String getCertificate() {
        return certificate;
    }

    public List<String> getPermissionList() {
        return permissionList;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    public void setPermissionList(List<String> permissionList) {
        this.permissionList = permissionList;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
