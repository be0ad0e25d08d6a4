/*
 * Ability query response: a version string, the list of AbilityBasicInfo entries and the
 * CallerInfo of the request.
 */
package com.huawei.hag.abilitykit.entities;

import java.util.List;

public class ResponseAbilityInfo {
    private String abilityInfoVer;
    /**
     * Null until setAbilityBasicInfo is called; the list is then held by reference, not copied.
     */
    private List<AbilityBasicInfo> abilityBasicInfo;
    private CallerInfo callerInfo;

    public List<AbilityBasicInfo> getAbilityBasicInfo() {
        return this.abilityBasicInfo;
    }

    public String getAbilityInfoVer() {
        return this.abilityInfoVer;
    }

    public CallerInfo getCallerInfo() {
        return this.callerInfo;
    }

    public void setAbilityBasicInfo(List<AbilityBasicInfo> abilityBasicInfo) {
        this.abilityBasicInfo = abilityBasicInfo;
    }

    public void setAbilityInfoVer(String abilityInfoVer) {
        this.abilityInfoVer = abilityInfoVer;
    }

    public void setCallerInfo(CallerInfo callerInfo) {
        this.callerInfo = callerInfo;
    }
}
