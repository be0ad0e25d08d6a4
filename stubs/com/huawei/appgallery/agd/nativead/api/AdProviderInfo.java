// Stand-in for the AGD ads kit's AdProviderInfo: an ad provider named in the consent reply.
package com.huawei.appgallery.agd.nativead.api;

public class AdProviderInfo {
    private String id;
    private String name;
    private String privacyPolicyUrl;
    private String serviceArea;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }

    public void setPrivacyPolicyUrl(String privacyPolicyUrl) {
        this.privacyPolicyUrl = privacyPolicyUrl;
    }

    public String getServiceArea() {
        return serviceArea;
    }

    public void setServiceArea(String serviceArea) {
        this.serviceArea = serviceArea;
    }
}
