package com.tortetia.litegames;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.app.bean.Options;
import com.huawei.fastapp.utils.FastLogUtils;

/**
 * A quick-app deep link taken apart by TransitBaseActivity: which app and page to open, the link's
 * query parameters, the shortcut policy they ask for and where the link came from.
 */
public class DeeplinkInfo {
    private static final String TAG = "DeeplinkInfo";

    /**
     * Link scheme: "hap", "hwfastapp", "http" or "https".
     */
    private String scheme;

    private String packageName;

    private String pagePath;

    /**
     * The link's query parameters as a JSON object string; null when the link had none.
     */
    private String extraData;

    /**
     * 0 no shortcut when quitting, 1 to 4 the other hw_shortcut_policy values; -1 when the link
     * asked for none.
     */
    private int shortcutPolicy = -1;

    private Options options;

    private String source;

    private String sourceDetail;

    private String srcQuickAppPackageName;

    private boolean fromShortcut;

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPagePath() {
        return pagePath;
    }

    public void setPagePath(String pagePath) {
        this.pagePath = pagePath;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    /**
     * The query parameters, parsed from the extra data, such as hw_shortcut_policy.
     *
     * @return a new object on each call, or null when there is no extra data or it is not a JSON
     *         object
     */
    public JSONObject getExtKeys() {
        if (TextUtils.isEmpty(extraData)) {
            return null;
        }
        try {
            return JSON.parseObject(extraData);
        } catch (JSONException | ClassCastException e) {
            FastLogUtils.e(TAG, "extra data is not a JSON object");
            return null;
        }
    }

    public int getShortcutPolicy() {
        return shortcutPolicy;
    }

    public void setShortcutPolicy(int shortcutPolicy) {
        this.shortcutPolicy = shortcutPolicy;
    }

    public Options getOptions() {
        return options;
    }

    public void setOptions(Options options) {
        this.options = options;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSourceDetail() {
        return sourceDetail;
    }

    public void setSourceDetail(String sourceDetail) {
        this.sourceDetail = sourceDetail;
    }

    public String getSrcQuickAppPackageName() {
        return srcQuickAppPackageName;
    }

    public void setSrcQuickAppPackageName(String srcQuickAppPackageName) {
        this.srcQuickAppPackageName = srcQuickAppPackageName;
    }

    public boolean isFromShortcut() {
        return fromShortcut;
    }

    public void setFromShortcut(boolean fromShortcut) {
        this.fromShortcut = fromShortcut;
    }
}
