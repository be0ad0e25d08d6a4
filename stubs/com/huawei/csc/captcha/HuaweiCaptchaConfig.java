// Stand-in for the captcha SDK's HuaweiCaptchaConfig: the captcha to show (ids, challenge, the
// captcha script's URLs and service domains), its look and its listener.
package com.huawei.csc.captcha;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HuaweiCaptchaConfig {
    /** The captcha's colours. */
    public enum Theme {
        LIGHT,
        DARK
    }

    /** What happens after a successful verification: close at once, or a moment later. */
    public enum VerifySuccessType {
        CLOSE,
        CLOSE_DELAYED
    }

    private Context context;
    private HuaweiCaptchaListener captchaListener;
    private VerifySuccessType verifySuccessType = VerifySuccessType.CLOSE;
    private Theme theme = Theme.LIGHT;
    private String[] jsUrl = new String[0];
    private final JSONObject params = new JSONObject();
    private boolean closeable = true;
    private boolean captOutClose = true;

    private HuaweiCaptchaConfig put(String key, Object value) {
        try {
            params.put(key, value);
        } catch (JSONException e) {
            CaptchaUtils.logError(e.getMessage());
        }
        return this;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setCaptchaListener(HuaweiCaptchaListener listener) {
        this.captchaListener = listener;
    }

    public HuaweiCaptchaListener getCaptchaListener() {
        return captchaListener;
    }

    public void setVerifySuccessType(VerifySuccessType type) {
        this.verifySuccessType = type;
    }

    public VerifySuccessType getVerifySuccessType() {
        return verifySuccessType;
    }

    public void setTheme(Theme theme) {
        this.theme = theme;
    }

    public void setJsUrl(String[] jsUrl) {
        this.jsUrl = jsUrl == null ? new String[0] : jsUrl;
    }

    public String[] getJsUrl() {
        return jsUrl;
    }

    public void setServiceDomain(String[] domains) {
        put("serviceDomain", domains == null ? new JSONArray() : new JSONArray(java.util.Arrays.asList(domains)));
    }

    public void setAppId(String appId) {
        put("appId", appId);
    }

    public void setBusinessId(String businessId) {
        put("businessId", businessId);
    }

    public void setSceneId(String sceneId) {
        put("sceneId", sceneId);
    }

    public void setChallenge(String challenge) {
        put("challenge", challenge);
    }

    public void setHcg(String hcg) {
        put("hcg", hcg);
    }

    public void setHct(long hct) {
        put("hct", hct);
    }

    public void setType(String type) {
        put("type", type);
    }

    public void setDebug(boolean debug) {
        put("debug", debug);
    }

    public void setDefaultFallback(boolean defaultFallback) {
        put("defaultFallback", defaultFallback);
    }

    /** Whether the user may close the captcha. */
    public void setCloseable(boolean closeable) {
        this.closeable = closeable;
    }

    public boolean isCloseable() {
        return closeable;
    }

    /** Whether a touch outside the captcha closes it. */
    public void setCaptOutClose(boolean captOutClose) {
        this.captOutClose = captOutClose;
    }

    public boolean isCaptOutClose() {
        return captOutClose;
    }

    /** The parameters handed to the captcha script, as JSON. */
    public String toScriptParams() {
        put("theme", theme == Theme.DARK ? "dark" : "light");
        return params.toString();
    }
}
