/*
 * Carries the details needed to open an RPK page as a Serializable bean: package and app names,
 * where the launch came from, page URI and parameters, options, ad and latest-version flags, a
 * task title and a shortcut mode. Most members are plain accessors, but two setters reshape their
 * input. Page parameters arrive as a JSON string and are stored already parsed. The shortcut mode
 * is an int code that can also be set from a boolean.
 */
package com.huawei.fastapp.app.protocol;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.app.bean.Options;
import com.huawei.fastapp.utils.FastLogUtils;

import java.io.Serializable;

/**
 * RPK page info.
 *
 */
public class RpkPageInfo implements Serializable {

    private static final String TAG = "RpkPageInfo";

    private static final long serialVersionUID = 6321099514219022763L;

    private boolean isAdRpk;

    private String appName;

    private String deeplinkOpenSrc;

    private boolean latestNeed;

    private String listPopStr;

    private Options options;

    private String originSourcePackage;

    private String packageName;

    /**
     * Holds the result of parsing the string given to setPageParam, and is left null when parsing
     * threw.
     */
    private JSONObject pageParam;

    private String pageUri;

    private String source;

    private String sourcePackage;

    private String taskDescriptionTitle;

    /**
     * Shortcut mode code, starting at 2 and changed only to values from 0 to 4 by the setters
     * below.
     */
    private int createShortCut = 2;

    public String getAppName() {
        return appName;
    }

    public String getDeeplinkOpenSrc() {
        return deeplinkOpenSrc;
    }

    public String getListPopStr() {
        return listPopStr;
    }

    public Options getOptions() {
        return options;
    }

    public String getOriginSourcePackage() {
        return originSourcePackage;
    }

    public String getPackageName() {
        return packageName;
    }

    public JSONObject getPageParam() {
        return pageParam;
    }

    public String getPageUri() {
        return pageUri;
    }

    public String getSource() {
        return source;
    }

    public String getSourcePackage() {
        return sourcePackage;
    }

    public String getTaskDescriptionTitle() {
        return taskDescriptionTitle;
    }

    public boolean isAdRpk() {
        return isAdRpk;
    }

    public boolean isLatestNeed() {
        return latestNeed;
    }

    public void setAdRpk(boolean adRpk) {
        isAdRpk = adRpk;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setDeeplinkOpenSrc(String deeplinkOpenSrc) {
        this.deeplinkOpenSrc = deeplinkOpenSrc;
    }

    public void setLatestNeed(boolean latestNeed) {
        this.latestNeed = latestNeed;
    }

    public void setListPopStr(String listPopStr) {
        this.listPopStr = listPopStr;
    }

    public void setOptions(Options options) {
        this.options = options;
    }

    public void setOriginSourcePackage(String originSourcePackage) {
        this.originSourcePackage = originSourcePackage;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Parses the string with fastjson and replaces any earlier value, so a failed parse also
     * clears what was stored before.
     */
    public void setPageParam(String pageParam) {
        JSONObject parsed = null;
        try {
            parsed = JSON.parseObject(pageParam);
        } catch (Exception e) {
            // The parse error is logged with only a fixed message, and the method returns without
            // throwing.
            FastLogUtils.e(TAG, "ignore");
        }
        this.pageParam = parsed;
    }

    public void setPageUri(String pageUri) {
        this.pageUri = pageUri;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSourcePackage(String sourcePackage) {
        this.sourcePackage = sourcePackage;
    }

    public void setTaskDescriptionTitle(String taskDescriptionTitle) {
        this.taskDescriptionTitle = taskDescriptionTitle;
    }

    /**
     * Despite the "is" prefix, returns the int mode code rather than a boolean.
     */
    public int isCreateShortCut() {
        return createShortCut;
    }

    /**
     * Set whether to create shortcuts; codes other than 0 to 4 are ignored.
     *
     * @param code shortcut code
     */
    public void setCreateShortCut(int code) {
        // An out-of-range code leaves the field unchanged: after setCreateShortCut(3), a call with
        // 7 or -1 still leaves 3.
        switch (code) {
            case 0:
                createShortCut = 0;
                break;
            case 1:
                createShortCut = 1;
                break;
            case 2:
                createShortCut = 2;
                break;
            case 3:
                createShortCut = 3;
                break;
            case 4:
                createShortCut = 4;
                break;
            default:
                break;
        }
    }

    /**
     * Set whether to create shortcuts.
     *
     * @param createShortCut boolean
     */
    public void setCreateShortCut(boolean createShortCut) {
        // Maps the boolean onto the int codes, true to 1 and false to 0, so codes 2 to 4 can only
        // be set through the int overload.
        if (createShortCut) {
            this.createShortCut = 1;
        } else {
            this.createShortCut = 0;
        }
    }
}
