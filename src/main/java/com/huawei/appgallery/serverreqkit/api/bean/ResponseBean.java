/*
 * Carries the outcome of a server request: responseCode, HTTP status, DNS state, error cause and
 * whether the data came from network or cache. parse fills the bean's fields from the response
 * JSON through JsonBean.fromJson. A new bean starts with responseCode ERROR, so it reads as failed
 * until parse succeeds or a caller sets OK. isResponseSucc combines responseCode with rtnCode_,
 * and arbitrary extra values can be attached per key through the tag map.
 */
package com.huawei.appgallery.serverreqkit.api.bean;

import com.huawei.appgallery.jsonkit.api.JsonBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 网络统一请求返回数据.
 */
public class ResponseBean extends JsonBean {
    /**
     * OK and RTN_CODE_OK are both 0, the value isResponseSucc requires of responseCode and
     * rtnCode_ respectively.
     */
    public static final int ERROR = 1;
    public static final int NETWORK_ERROR = 3;
    public static final int NOT_AGREE_PROTOCOL_ERROR = -403;
    public static final int NOT_FOUND = 404;
    public static final int OK = 0;
    public static final int PARSE_ERROR = 4;
    public static final int READ_CACHE_ERROR = 6;
    public static final int REQ_PARAM_ERROR = 5;
    public static final int RTN_CODE_OK = 0;
    public static final int SERVER_DELAY_RETRY = 503;
    public static final int SERVER_UPGRADES_ERROR = 537;
    public static final int SERVICE_ZONE_NOT_SUPPORT_ERROR = -405;
    public static final int TIMEOUT = 2;
    private String originalData;
    private String rtnDesc_;
    private Map<String, Object> tagMap;
    private ResponseSource responseType;
    private int responseCode;
    private int rtnCode_;
    // DNS Fail Type
    private int dnsFailType;
    private boolean dnsReachable;
    // Http Response Code/ErrorStream Code
    private int httpStatusCode;
    private ErrorCause errCause;

    /**
     * Because rtnCode_ starts at 0, success depends on responseCode alone until rtnCode_ is set,
     * and a fresh bean fails because responseCode is ERROR (1). httpStatusCode stays -1 until a
     * status is recorded.
     */
    public ResponseBean() {
        responseType = ResponseSource.FROM_NETWORK;
        responseCode = ERROR;
        rtnCode_ = 0;

        dnsFailType = 0;
        dnsReachable = true;
        httpStatusCode = -1;
        errCause = ErrorCause.NORMAL;
    }

    public static int getResponseCode(ResponseBean responseBean) {
        return responseBean.getResponseCode();
    }

    public static ResponseSource getResponseType(ResponseBean responseBean) {
        return responseBean.getResponseType();
    }

    public static int getRtnCode_(ResponseBean responseBean) {
        return responseBean.getRtnCode_();
    }

    public static String getSafeData(ResponseBean responseBean) {
        return responseBean.getSafeData();
    }

    public static void setErrCause(ResponseBean responseBean, ErrorCause errorCause) {
        responseBean.setErrCause(errorCause);
    }

    public static void setHttpStatusCode(ResponseBean responseBean, int code) {
        responseBean.setHttpStatusCode(code);
    }

    public static void setResponseCode(ResponseBean responseBean, int code) {
        responseBean.setResponseCode(code);
    }

    public static void setResponseType(ResponseBean responseBean, ResponseSource responseSource) {
        responseBean.setResponseType(responseSource);
    }

    public int getDnsFailType() {
        return dnsFailType;
    }

    public ErrorCause getErrCause() {
        return this.errCause;
    }

    public int getHttpStatusCode() {
        return this.httpStatusCode;
    }

    public String getOriginalData() {
        return originalData;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public ResponseSource getResponseType() {
        return responseType;
    }

    public int getRtnCode_() {
        return rtnCode_;
    }

    public String getRtnDesc_() {
        return rtnDesc_;
    }

    public Object getTag(String key) {
        return tagMap == null ? null : tagMap.get(key);
    }

    public boolean isDnsReachable() {
        return dnsReachable;
    }

    /**
     * Example: responseCode OK with rtnCode_ 0 succeeds, while responseCode OK with rtnCode_ set
     * to 1 fails.
     */
    public boolean isResponseSucc() {
        return (rtnCode_ == 0) && (responseCode == OK);
    }

    /**
     * The first argument is not used. new JSONObject throws on malformed text before responseCode
     * is touched, so a failed parse leaves responseCode at its previous value, which is ERROR for
     * a fresh bean.
     */
    public ResponseBean parse(String paramString, String paramString2) throws Exception {
        fromJson(new JSONObject(paramString2));
        setResponseCode(OK);
        return this;
    }

    public void setDnsFailType(int dnsFailType) {
        this.dnsFailType = dnsFailType;
    }

    public void setDnsReachable(boolean dnsReachable) {
        this.dnsReachable = dnsReachable;
    }

    public void setErrCause(ErrorCause errCause) {
        this.errCause = errCause;
    }

    public void setHttpStatusCode(int httpStatusCode) {
        this.httpStatusCode = httpStatusCode;
    }

    public void setOriginalData(String originalData) {
        this.originalData = originalData;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public void setResponseType(ResponseSource responseType) {
        this.responseType = responseType;
    }

    public void setRtnCode_(int rtnCode) {
        this.rtnCode_ = rtnCode;
    }

    public void setRtnDesc_(String rtnDesc) {
        this.rtnDesc_ = rtnDesc;
    }

    /**
     * The tag map is created on the first setTag; before that, getTag returns null for every key.
     * A repeated key overwrites the earlier value.
     */
    public void setTag(String paramString, Object paramObject) {
        if (tagMap == null) {
            tagMap = new HashMap();
        }
        tagMap.put(paramString, paramObject);
    }

    /**
     * Leaves out originalData, rtnDesc_, the tags and httpStatusCode.
     */
    public String toString() {
        return new StringBuilder(64).append("ResponseBean{").append("responseType=")
            .append(responseType).append(", responseCode=").append(responseCode).append(
            ", rtnCode_=")
            .append(rtnCode_).append(", dnsFailType=").append(dnsFailType).append(", dnsReachable=")
            .append(dnsReachable).append(", errCause=").append(errCause).append('}').toString();
    }

    public enum ErrorCause {
        NORMAL,
        NO_NETWORK,
        JSON_ERROR,
        PARAM_ERROR,
        EMPTY_RESDATA,
        IO_EXCEPTION,
        CONNECT_EXCEPTION,
        UNKNOWN_EXCEPTION,
        SERVER_UPGRADES,
        NOT_AGREE_PROTOCOL,
        ZONE_NOT_SUPPORT,
        NSPKEY_EMPTY,
        NSPKEY_INVALID,
        NSPKEY_EXECPTION,
        SERVER_FLOW_CONTROL
    }

    public enum ResponseSource {
        FROM_CACHE,
        REF_CACHE,
        UPDATE_CACHE,
        FROM_NETWORK
    }
}
