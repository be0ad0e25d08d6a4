/*
 * Immutable pair of a name and a deep-link string, set once in the constructor and read through
 * the two getters.
 */
package com.huawei.quickgame.quickmodule.api.module.geolocation.location;

public class LocationDialogBean {
    private String name;
    private String deepLink;

    /**
     * LocationDialogBean
     * @param name
     * @param deepLink
     */
    public LocationDialogBean(String name,String deepLink){
        this.name=name;
        this.deepLink=deepLink;
    }

    public String getBeanDeepLink(){
        return deepLink;
    }

    public String getBeanName(){
        return name;
    }
}
