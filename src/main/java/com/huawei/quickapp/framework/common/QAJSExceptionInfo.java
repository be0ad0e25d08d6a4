package com.huawei.quickapp.framework.common;

import com.huawei.quickapp.framework.QAEnvironment;

import java.util.Map;

/**
 * QAJSExceptionInfo
 * Information about an exception thrown while running a JS bundle.
 */
public class QAJSExceptionInfo {

    /**
     * error code
     */
    private String mErrorCode;

    /**
     * Exception information encountered
     */
    private String mExceptionInfo;

    /**
     * bundle url
     */
    private String mErrorBundleUrl;

    /**
     * What instance is the error occurring?
     */
    private String mInstance;

    /**
     * The JSFramework method that encountered the exception
     */
    private String mFunctionName;
    /**
     * Current jsf version
     */
    private String mJsFrameworkVersion;
    /**
     * Extended fields to handle other information
     */
    private Map<String, String> mExtraParams;


    /**
     * Fixed value that toString reports as the SDK version. It has no setter, so every instance
     * carries the same string.
     */
    private String mWeexVersion = "13.4.1.300";

    /**
     * QAJSExceptionInfo
     *
     * @param instance instance
     * @param bundleUrl bundleUrl
     * @param errCode error type
     * @param function The name of the currently called JSFramework method
     * @param content error detailed information
     * @param extParams Extended reserved fields
     */
    public QAJSExceptionInfo(String instance, String bundleUrl, String errCode, String function,
                              String content, Map<String, String> extParams) {
        // Read once at construction, so later changes to the environment do not show up in this
        // object.
        mJsFrameworkVersion = QAEnvironment.getJsLibSdkVersion();
        mFunctionName = function;
        mErrorBundleUrl = bundleUrl;
        mInstance = instance;
        mErrorCode = errCode;
        // Stores the caller's map reference without copying it, so later changes the caller makes
        // are visible here.
        mExtraParams = extParams;
        mExceptionInfo = content;
    }

    /**
     * getBundleUrl
     *
     * @return mErrorBundleUrl
     */
    public String getBundleUrl() {
        return mErrorBundleUrl;
    }

    /**
     * getErrCode
     * @return mErrorCode
     */
    public String getErrCode() {
        return mErrorCode;
    }

    /**
     * getException
     *
     * @return mExceptionInfo
     */
    public String getException() {
        return mExceptionInfo;
    }

    /**
     * getExtParams
     * @return mExtraParams
     */
    public Map<String, String> getExtParams() {
        // Returns the stored map itself, so callers can change it in place.
        return mExtraParams;
    }

    /**
     * getFunction
     * @return mFunctionName
     */
    public String getFunction() {
        return mFunctionName;
    }

    /**
     * getInstanceId
     *
     * @return mInstance
     */
    public String getInstanceId() {
        return mInstance;
    }

    /**
     * getJsFrameworkVersion
     * @return mJsFrameworkVersion
     */
    public String getJsFrameworkVersion() {
        // No setter exists, so this keeps the value read at construction.
        return mJsFrameworkVersion;
    }

    /**
     * getWeexVersion
     *
     * @return mWeexVersion
     */
    public String getWeexVersion() {
        return mWeexVersion;
    }

    /**
     * setBundleUrl
     *
     * @param bundleUrl bundleUrl
     */
    public void setBundleUrl(String bundleUrl) {
        mErrorBundleUrl = bundleUrl;
    }

    /**
     * setErrCode
     *
     * @param errCode errCode
     */
    public void setErrCode(String errCode) {
        mErrorCode = errCode;
    }

    /**
     * setException
     *
     * @param exception exception
     */
    public void setException(String exception) {
        mExceptionInfo = exception;
    }

    /**
     * setExtParams
     *
     * @param extParams extParams
     */
    public void setExtParams(Map<String, String> extParams) {
        mExtraParams = extParams;
    }

    /**
     * setFunction
     *
     * @param function function
     */
    public void setFunction(String function) {
        mFunctionName = function;
    }

    /**
     * setInstanceId
     *
     * @param instance instance
     */
    public void setInstanceId(String instance) {
        mInstance = instance;
    }

    /**
     * toString
     *
     * @return description of the exception information
     */
    @Override
    public String toString() {
        // Null fields print as "null" through string concatenation. The map prints through its own
        // toString, e.g. " extParams:{k=v}".
        return "HbsSDKVersion:" + mWeexVersion + " JSFrameworkVersion:" + mJsFrameworkVersion + " instanceId:"
                + mInstance + " bundleUrl:" + mErrorBundleUrl + " errCode:" + mErrorCode + " function:"
                + mFunctionName + " exception:" + mExceptionInfo + " extParams:" + mExtraParams;
    }

}
