/*
 * Wraps a raw JSON request string, plus an appId and package name that are set separately. Each
 * JSON getter parses req again on every call. Parse errors are logged and replaced with defaults:
 * "" for strings, 0 for priceType and null for the amount in cents.
 */
package com.huawei.quickgame.quickmodule.api.module.gameservice.impl.pay.bean;

import android.text.TextUtils;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.quickmodule.api.module.gameservice.entity.JosBean;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.json.JSONException;
import org.json.JSONObject;

public class JointPayParams extends JosBean {
    private static final String TAG = "JointPayParams";
    private String appId;
    private String packageName;
    private String req;

    /**
     * Stored unparsed, so invalid JSON shows up only when a getter runs.
     */
    public JointPayParams(String req) {
        this.req = req;
    }

    public String getAmount() {
        try {
            return new JSONObject(this.req).optString("amount", "");
        } catch (JSONException e) {
            FastLogUtils.eF(TAG, "getAmount meet exception");
            return "";
        }
    }

    /**
     * Rounds to two decimals with HALF_UP before multiplying by 100, so the product is always a
     * whole number. For example, "12.345" becomes 12.35 and then 1235. Text that is not a number,
     * or a value too large for a long (longValueExact throws), returns null.
     */
    public Long getAmountInCents() {
        String amount = getAmount();
        if (TextUtils.isEmpty(amount)) {
            return null;
        }
        try {
            return new BigDecimal(amount).setScale(2, RoundingMode.HALF_UP).multiply(new BigDecimal(100)).longValueExact();
        } catch (Exception e) {
            FastLogUtils.wF(TAG, "error amount");
            return null;
        }
    }

    public String getAppId() {
        return this.appId;
    }

    public String getCurrency() {
        try {
            return new JSONObject(this.req).optString("currency", "");
        } catch (JSONException e) {
            FastLogUtils.eF(TAG, "getCurrency meet exception");
            return "";
        }
    }

    public String getPackageName() {
        return this.packageName;
    }

    /**
     * getInt throws when priceType is missing or not numeric, so those cases return 0.
     */
    public int getPriceType() {
        int priceType;
        try {
            priceType = new JSONObject(this.req).getInt("priceType");
        } catch (JSONException e) {
            FastLogUtils.eF(TAG, "getPriceType meet exception");
            priceType = 0;
        }
        return priceType;
    }

    public String getReq() {
        return this.req;
    }

    public String getServiceCatalog() {
        try {
            return new JSONObject(this.req).optString("serviceCatalog", "");
        } catch (JSONException e) {
            FastLogUtils.eF(TAG, "toString meet exception");
            return "";
        }
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
