/*
 * Holds a name and a deep link, both set once by the constructor and read back through getBeanName
 * and getBeanDeepLink.
 */
package com.huawei.fastapp.api.module.geolocation.location;

public class LocationDialogBean {
    // LocationData用于获取deeplink参数：name，deeplink
    private String name;
    private String deepLink;

    public LocationDialogBean(String name, String deepLink) {
        this.name = name;
        this.deepLink = deepLink;
    }

    public String getBeanDeepLink() {
        return deepLink;
    }

    public String getBeanName() {
        return name;
    }
}
