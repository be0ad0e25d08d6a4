/*
 * Carries the fields of a gift-claim request as a plain mutable bean. Every field is marked
 * @NetworkTransmission, and each has a getter and setter that only read or write it, with no
 * validation, defaults or conversion. The fields are package-private, so code in the same package
 * can also set them directly, bypassing the setters. Both device-id-type values are kept:
 * AG_DeviceIdType as an int and deviceIdType as a String. Unset string fields stay null, while the
 * two primitive fields, AG_DeviceIdType and sid, start at 0. Callers must therefore fill in every
 * field they need before the object is transmitted.
 */
package com.huawei.quickgame.gift.bean;

import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;

public class ClaimGiftRequest {
    /**
     * A primitive int, so an unset value is 0 rather than null, unlike the String deviceIdType.
     */
    @NetworkTransmission
    int AG_DeviceIdType;

    /**
     * Kept separately from deviceId; the setters store them independently and never copy one into
     * the other.
     */
    @NetworkTransmission
    String AG_deviceId;

    @NetworkTransmission
    String AG_token;

    @NetworkTransmission
    String authorization;

    @NetworkTransmission
    String awardId;

    @NetworkTransmission
    String brand;

    @NetworkTransmission
    String campaignId;

    @NetworkTransmission
    String clientPackage;

    @NetworkTransmission
    String clientVersionCode;

    @NetworkTransmission
    String clientVersionName;

    @NetworkTransmission
    String countryCode;

    @NetworkTransmission
    String deviceId;

    /**
     * A String, unlike AG_DeviceIdType. Callers that fill both must convert the number themselves.
     */
    @NetworkTransmission
    String deviceIdType;

    @NetworkTransmission
    String emuiVersion;

    @NetworkTransmission
    String language;

    @NetworkTransmission
    String locale;

    @NetworkTransmission
    String manufacturer;

    @NetworkTransmission
    String method;

    @NetworkTransmission
    String phoneType;

    @NetworkTransmission
    String productId;

    @NetworkTransmission
    String riskToken;

    @NetworkTransmission
    String serviceCountry;

    @NetworkTransmission
    String serviceType;

    /**
     * A primitive long, so an unset sid reads as 0 and cannot be told apart from an explicit 0.
     */
    @NetworkTransmission
    long sid;

    /**
     * Stored exactly as given; the bean neither computes nor checks the signature.
     */
    @NetworkTransmission
    String sign;

    @NetworkTransmission
    String srvNationalCode;

    @NetworkTransmission
    String terminalType;

    /**
     * Held as a String, so any numeric timestamp must be converted by the caller before it is set.
     */
    @NetworkTransmission
    String ts;

    /**
     * The accessor name uses camel case while the field keeps its AG_ prefix. Anything that looks
     * the value up by field name must use AG_deviceId.
     */
    public String getAgDeviceId() {
        return this.AG_deviceId;
    }

    /**
     * Returns 0 when setAgDeviceIdType was never called.
     */
    public int getAgDeviceIdType() {
        return this.AG_DeviceIdType;
    }

    public String getAgToken() {
        return this.AG_token;
    }

    public String getAuthorization() {
        return this.authorization;
    }

    public String getAwardId() {
        return this.awardId;
    }

    public String getBrand() {
        return this.brand;
    }

    public String getCampaignId() {
        return this.campaignId;
    }

    public String getClientPackage() {
        return this.clientPackage;
    }

    public String getClientVersionCode() {
        return this.clientVersionCode;
    }

    public String getClientVersionName() {
        return this.clientVersionName;
    }

    public String getCountryCode() {
        return this.countryCode;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getDeviceIdType() {
        return this.deviceIdType;
    }

    public String getEmuiVersion() {
        return this.emuiVersion;
    }

    public String getLanguage() {
        return this.language;
    }

    public String getLocale() {
        return this.locale;
    }

    public String getManufacturer() {
        return this.manufacturer;
    }

    public String getMethod() {
        return this.method;
    }

    public String getPhoneType() {
        return this.phoneType;
    }

    public String getProductId() {
        return this.productId;
    }

    public String getRiskToken() {
        return this.riskToken;
    }

    public String getServiceCountry() {
        return this.serviceCountry;
    }

    public String getServiceType() {
        return this.serviceType;
    }

    /**
     * Returns 0 when setSid was never called.
     */
    public long getSid() {
        return this.sid;
    }

    public String getSign() {
        return this.sign;
    }

    public String getSrvNationalCode() {
        return this.srvNationalCode;
    }

    public String getTerminalType() {
        return this.terminalType;
    }

    public String getTs() {
        return this.ts;
    }

    /**
     * Writes the AG_ field, not deviceId; the two stay independent.
     */
    public void setAgDeviceId(String agDeviceId) {
        this.AG_deviceId = agDeviceId;
    }

    public void setAgDeviceIdType(int agDeviceIdType) {
        this.AG_DeviceIdType = agDeviceIdType;
    }

    public void setAgToken(String agToken) {
        this.AG_token = agToken;
    }

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    public void setAwardId(String awardId) {
        this.awardId = awardId;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public void setClientPackage(String clientPackage) {
        this.clientPackage = clientPackage;
    }

    public void setClientVersionCode(String clientVersionCode) {
        this.clientVersionCode = clientVersionCode;
    }

    public void setClientVersionName(String clientVersionName) {
        this.clientVersionName = clientVersionName;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceIdType(String deviceIdType) {
        this.deviceIdType = deviceIdType;
    }

    public void setEmuiVersion(String emuiVersion) {
        this.emuiVersion = emuiVersion;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setRiskToken(String riskToken) {
        this.riskToken = riskToken;
    }

    public void setServiceCountry(String serviceCountry) {
        this.serviceCountry = serviceCountry;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setSid(long sid) {
        this.sid = sid;
    }

    /**
     * The value is stored unchanged, and null is accepted.
     */
    public void setSign(String str) {
        this.sign = str;
    }

    public void setSrvNationalCode(String srvNationalCode) {
        this.srvNationalCode = srvNationalCode;
    }

    public void setTerminalType(String terminalType) {
        this.terminalType = terminalType;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }
}
