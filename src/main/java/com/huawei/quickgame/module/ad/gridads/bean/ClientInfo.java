/*
 * Collects client device, system and locale values through setters, and toString turns them into
 * the JSON string of the grid ads request. Numeric fields are boxed, so each stays null until its
 * setter runs. Those setters take primitives, so a numeric field that has been set can't be put
 * back to null. toString puts all twenty-six fields into an order-keeping fastjson object and
 * serializes it with default features.
 */
package com.huawei.quickgame.module.ad.gridads.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * Device and locale of the client, sent with the grid ads request as the JSON that toString gives.
 * Fields never set are left out of the JSON.
 */
public class ClientInfo {
    /**
     * Holding type as Integer rather than int is what lets an unset type drop out of the JSON
     * instead of showing 0.
     */
    private Integer type;

    private String useragent;

    private String os;

    private String version;

    private String maker;

    private String model;

    private Integer width;

    private Integer height;

    private String language;

    private String script;

    private String roLocaleCountry;

    private String roLocale;

    private String localeCountry;

    private String buildVersion;

    private Integer dpi;

    private Float pxratio;

    private String udid;

    private String emuiVer;

    private String magicUIVer;

    private String vendorCountry;

    private String belongCountry;

    private String clientTime;

    private String vendor;

    private String brand;

    private String oaid;

    private String isTrackingEnabled;

    /**
     * Boxes the int, so even setType(0) adds a "type" key to the JSON.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setUseragent(String useragent) {
        this.useragent = useragent;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setMaker(String maker) {
        this.maker = maker;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setScript(String script) {
        this.script = script;
    }

    public void setRoLocaleCountry(String roLocaleCountry) {
        this.roLocaleCountry = roLocaleCountry;
    }

    public void setRoLocale(String roLocale) {
        this.roLocale = roLocale;
    }

    public void setLocaleCountry(String localeCountry) {
        this.localeCountry = localeCountry;
    }

    public void setBuildVersion(String buildVersion) {
        this.buildVersion = buildVersion;
    }

    /**
     * dpi is boxed the same way, so a dpi set to 0 still reaches the JSON.
     */
    public void setDpi(int dpi) {
        this.dpi = dpi;
    }

    public void setPxratio(float pxratio) {
        this.pxratio = pxratio;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public void setEmuiVer(String emuiVer) {
        this.emuiVer = emuiVer;
    }

    public void setMagicUIVer(String magicUIVer) {
        this.magicUIVer = magicUIVer;
    }

    public void setVendorCountry(String vendorCountry) {
        this.vendorCountry = vendorCountry;
    }

    public void setBelongCountry(String belongCountry) {
        this.belongCountry = belongCountry;
    }

    public void setClientTime(String clientTime) {
        this.clientTime = clientTime;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    /**
     * Kept as a String, so the JSON carries the caller's text as a quoted string rather than as a
     * JSON boolean.
     */
    public void setIsTrackingEnabled(String isTrackingEnabled) {
        this.isTrackingEnabled = isTrackingEnabled;
    }

    @Override
    public String toString() {
        // true selects fastjson's insertion-ordered map, so keys are written in the order of the
        // puts below, from type to isTrackingEnabled.
        JSONObject json = new JSONObject(true);
        // put stores null values too; they are left out only when the object is serialized below.
        json.put("type", type);
        json.put("useragent", useragent);
        json.put("os", os);
        json.put("version", version);
        json.put("maker", maker);
        json.put("model", model);
        json.put("width", width);
        json.put("height", height);
        json.put("language", language);
        json.put("script", script);
        json.put("roLocaleCountry", roLocaleCountry);
        json.put("roLocale", roLocale);
        json.put("localeCountry", localeCountry);
        json.put("buildVersion", buildVersion);
        json.put("dpi", dpi);
        json.put("pxratio", pxratio);
        json.put("udid", udid);
        json.put("emuiVer", emuiVer);
        json.put("magicUIVer", magicUIVer);
        json.put("vendorCountry", vendorCountry);
        json.put("belongCountry", belongCountry);
        json.put("clientTime", clientTime);
        json.put("vendor", vendor);
        json.put("brand", brand);
        json.put("oaid", oaid);
        json.put("isTrackingEnabled", isTrackingEnabled);
        // Default serialization skips null entries, while a field set to an empty string still
        // appears with "".
        return json.toJSONString();
    }
}
