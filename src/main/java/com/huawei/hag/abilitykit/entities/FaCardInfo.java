/*
 * Describes the card content for an ability: the class, package, module and service that provide
 * it, the minimum card version, the forms it offers with their sizes, a style card id, a
 * recommended dimension, form intent data and a list of transfer buffer items. AbilityBasicInfo
 * reaches it through getFaCardInfo, and every accessor stores or returns its value as given.
 */
package com.huawei.hag.abilitykit.entities;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * 查询能力请求中的FaCardInfo字段
 */
public class FaCardInfo {
    private String clazz;
    private String packageName;
    private String moduleName;
    /**
     * Kept as a String, so comparing card versions is left to the reader.
     */
    private String requiredMinCardVersion;
    private String serviceName;
    /**
     * Each entry is one OhosAbilityForm; the list is null until setAbilityForms is called and is
     * then held by reference, not copied.
     */
    private List<OhosAbilityForm> abilityForms;
    private String styleCardId;
    /**
     * Held as a Gson JsonObject tree, while AbilityBasicInfo keeps its formIntentInfo as a String.
     */
    private JsonObject formIntentInfo;
    private String recommendFormDimension;
    /**
     * Items of type ContentCardTransBufferItem, stored by reference as given.
     */
    private List<ContentCardTransBufferItem> transBuffer;

    public List<OhosAbilityForm> getAbilityForms() {
        return this.abilityForms;
    }

    public String getClazz() {
        return this.clazz;
    }

    public JsonObject getFormIntentInfo() {
        return this.formIntentInfo;
    }

    public String getModuleName() {
        return this.moduleName;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getRecommendFormDimension() {
        return this.recommendFormDimension;
    }

    public String getRequiredMinCardVersion() {
        return this.requiredMinCardVersion;
    }

    public String getServiceName() {
        return this.serviceName;
    }

    public String getStyleCardId() {
        return this.styleCardId;
    }

    public List<ContentCardTransBufferItem> getTransBuffer() {
        return this.transBuffer;
    }

    public void setAbilityForms(List<OhosAbilityForm> abilityForms) {
        this.abilityForms = abilityForms;
    }

    public void setClazz(String clazz) {
        this.clazz = clazz;
    }

    public void setFormIntentInfo(JsonObject formIntentInfo) {
        this.formIntentInfo = formIntentInfo;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setRecommendFormDimension(String recommendFormDimension) {
        this.recommendFormDimension = recommendFormDimension;
    }

    public void setRequiredMinCardVersion(String requiredMinCardVersion) {
        this.requiredMinCardVersion = requiredMinCardVersion;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setStyleCardId(String styleCardId) {
        this.styleCardId = styleCardId;
    }

    public void setTransBuffer(List<ContentCardTransBufferItem> transBuffer) {
        this.transBuffer = transBuffer;
    }


}
