// Stand-in for the ads SDK's AdProvider: an ad partner that a consent covers.
package com.huawei.hms.ads.consent.bean;

public class AdProvider {
    private final String id;
    private final String name;
    private final String serviceArea;
    private final String privacyPolicyUrl;

    public AdProvider(String id, String name, String serviceArea, String privacyPolicyUrl) {
        this.id = id;
        this.name = name;
        this.serviceArea = serviceArea;
        this.privacyPolicyUrl = privacyPolicyUrl;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getServiceArea() {
        return serviceArea;
    }

    public String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }
}
