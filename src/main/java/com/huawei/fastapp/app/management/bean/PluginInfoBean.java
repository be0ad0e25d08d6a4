/*
 * Holds one plugin's description as a plain bean. It covers the server-side name, icon, one-line
 * summary, description, category, provider package, weight, page area, remaining count, URI and
 * city code, along with local copies of the name, icon, summary and URI, a state code, a data
 * state code and a requested flag. toContentValues copies only ten of these fields into
 * column-keyed ContentValues. The state fields, URI, city code and local copies stay out of that
 * row.
 */
package com.huawei.fastapp.app.management.bean;

import android.content.ContentValues;

public class PluginInfoBean {



    /**
     * Codes for the state field, which starts at STATE_UNKNOWN and changes only through setState.
     */
    public final static int STATE_UNKNOWN = 0;

    public final static int STATE_ENABLED = 1;

    public final static int STATE_DISABLED = 2;

    /**
     * Codes for dataState, which starts at DATA_STATE_NONE. This class never advances it itself;
     * only setDataState changes it.
     */
    public final static int DATA_STATE_NONE = 0;

    public final static int DATA_STATE_PARTIAL = 1;

    public final static int DATA_STATE_COMPLETE = 2;

    /**
     * Named category strings. This class stores pluginCategory as given and never checks it
     * against these values.
     */
    public final static String PLUGIN_CATEGORY_ALL = "all";

    public final static String PLUGIN_CATEGORY_LBS = "LBS";

    public final static String SERVICE_CODE_L100A = "L100A";
    public final static String SERVICE_CODE_L100B = "L100B";

    private String packageName;
    private String pluginName;
    private String pluginIcon;
    private String pluginOneSentence;
    private String pluginDesc;
    private String pluginCategory;
    private String serviceProviderPackageName;
    /**
     * weight and todayRemain read as 0 until set, and they go into the row as integers.
     */
    private int weight;
    private String supportPageArea;
    private int todayRemain;
    private String uri;
    private String serviceCityCode;
    private int state = STATE_UNKNOWN;
    private int dataState = DATA_STATE_NONE;
    /**
     * Starts false and changes only through setDataRequested.
     */
    private boolean dataRequested = false;

    /**
     * The local copies are kept apart from the plugin fields above and have their own getters and
     * setters.
     */
    private String localName;
    private String localIcon;
    private String localOneSentence;
    private String localUri;

    /**
     * Builds a fresh row of ten columns keyed by snake_case names, with null strings stored as
     * null values. For example, a weight of 5 goes in as the integer 5 under weight.
     */
    public ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("package_name", packageName);
        cv.put("plugin_name", pluginName);
        cv.put("plugin_icon", pluginIcon);
        cv.put("plugin_one_sentence", pluginOneSentence);
        cv.put("plugin_desc", pluginDesc);
        cv.put("service_provider_package_name", serviceProviderPackageName);
        cv.put("weight", weight);
        cv.put("support_page_area", supportPageArea);
        // The category is written under the column plugin_type, so readers of the row must use
        // that name and not plugin_category.
        cv.put("plugin_type", pluginCategory);
        cv.put("today_remain", todayRemain);
        return cv;
    }

    public void setServiceProviderPackageName(String serviceProviderPackageName) {
        this.serviceProviderPackageName = serviceProviderPackageName;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * The argument is stored in supportPageArea, which toContentValues writes under
     * support_page_area.
     */
    public void setSupportPageArea(String supportSceneCategory) {
        this.supportPageArea = supportSceneCategory;
    }

    public void setTodayRemain(int todayRemain) {
        this.todayRemain = todayRemain;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getPluginName() {
        return pluginName;
    }

    public String getPluginIcon() {
        return pluginIcon;
    }

    public int getDataState() {
        return this.dataState;
    }

    public String getLocalName() {
        return localName;
    }

    public String getLocalOneSentence() {
        return localOneSentence;
    }

    public String getLocalUri() {
        return localUri;
    }

    public String getLocalIcon() {
        return localIcon;
    }

    public String getPluginOneSentence() {
        return pluginOneSentence;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPluginCategory() {
        return pluginCategory;
    }

    public String getPluginDesc() {
        return pluginDesc;
    }

    public String getServiceCityCode() {
        return serviceCityCode;
    }

    public String getServiceProviderPackageName() {
        return serviceProviderPackageName;
    }

    public int getState() {
        return state;
    }

    public String getSupportPageArea() {
        return supportPageArea;
    }

    public int getTodayRemain() {
        return todayRemain;
    }

    public String getUri() {
        return uri;
    }

    public int getWeight() {
        return weight;
    }


    public boolean isDataRequested() {
        return dataRequested;
    }

    public void setDataRequested(boolean dataRequested) {
        this.dataRequested = dataRequested;
    }

    /**
     * Expected to be one of the DATA_STATE codes, but any int is accepted unchecked.
     */
    public void setDataState(int dataState) {
        this.dataState = dataState;
    }

    public void setPluginIcon(String pluginIcon) {
        this.pluginIcon = pluginIcon;
    }

    public void setLocalIcon(String icon) {
        this.localIcon = icon;
    }

    public void setLocalName(String name) {
        this.localName = name;
    }

    public void setLocalOneSentence(String oneSentence) {
        this.localOneSentence = oneSentence;
    }

    public void setLocalUri(String uri) {
        this.localUri = uri;
    }

    public void setPluginName(String pluginName) {
        this.pluginName = pluginName;
    }

    public void setPluginOneSentence(String pluginOneSentence) {
        this.pluginOneSentence = pluginOneSentence;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPluginCategory(String pluginCategory) {
        this.pluginCategory = pluginCategory;
    }

    public void setPluginDesc(String pluginDesc) {
        this.pluginDesc = pluginDesc;
    }

    public void setServiceCityCode(String serviceCityCode) {
        this.serviceCityCode = serviceCityCode;
    }
}
