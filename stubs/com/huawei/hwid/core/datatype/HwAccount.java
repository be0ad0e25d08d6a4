// Stand-in for the HwID SDK's HwAccount: a signed-in HUAWEI ID account as the device keeps it.
package com.huawei.hwid.core.datatype;

/**
 * Holds five string fields, each null until its setter runs. AccountXmlWriter leaves null fields
 * out of the file.
 */
public class HwAccount {
    private String accountName;

    private String userId;

    private String accountType;

    private String siteId;

    private String serviceToken;

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getSiteId() {
        return siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public String getServiceToken() {
        return serviceToken;
    }

    public void setServiceToken(String serviceToken) {
        this.serviceToken = serviceToken;
    }
}
