/*
 * Holds a merchant order request as plain fields and converts it to and from JSON with Gson. Gson
 * maps each field by reflection to a JSON key of the same name, and nests the MercAppendRule and
 * MercOrder objects inside the same JSON object.
 */
package com.huawei.petalpaysdk.entity.pay;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.huawei.petalpaysdk.PayLog;
import com.google.gson.reflect.TypeToken;

/**
 * Merchant order apply request, convertible to and from JSON.
 */
public class MercOrderApply {
    private String allocationType;

    private String authId;

    private String callbackUrl;

    private MercAppendRule mercAppendRule;

    private MercOrder mercOrder;

    private String payload;

    private String returnUrl;

    private String sign;

    private String signType;

    /**
     * Returns null instead of throwing when the text can't be parsed into this type; the failure
     * is only logged. Gson also yields null for null or empty input, so callers must check for
     * null.
     */
    public static MercOrderApply fromJson(String json) {
        Gson gson = new GsonBuilder().create();
        MercOrderApply mercOrderApply = null;
        try {
            mercOrderApply = gson.fromJson(json, new TypeToken<MercOrderApply>() {
            }.getType());
        } catch (Exception e) {
            PayLog.logErrorDefaultTag("MercOrderApply JSONException", false);
        }
        return mercOrderApply;
    }

    /**
     * Gson leaves out null fields by default, so unset fields are absent from the output rather
     * than written as null.
     */
    public static String toJson(MercOrderApply mercOrderApply) {
        return new GsonBuilder().create().toJson(mercOrderApply);
    }

    public String getAllocationType() {
        return allocationType;
    }

    public String getAuthId() {
        return authId;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public MercAppendRule getMercAppendRule() {
        return mercAppendRule;
    }

    public MercOrder getMercOrder() {
        return mercOrder;
    }

    public String getPayload() {
        return payload;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public String getSign() {
        return sign;
    }

    public String getSignType() {
        return signType;
    }

    public void setAllocationType(String allocationType) {
        this.allocationType = allocationType;
    }

    public void setAuthId(String authId) {
        this.authId = authId;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public void setMercAppendRule(MercAppendRule mercAppendRule) {
        this.mercAppendRule = mercAppendRule;
    }

    public void setMercOrder(MercOrder mercOrder) {
        this.mercOrder = mercOrder;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }
}
