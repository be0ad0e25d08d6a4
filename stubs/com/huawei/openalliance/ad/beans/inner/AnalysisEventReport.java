// Stand-in for the ads SDK's AnalysisEventReport: one analysis event, its setters under the SDK's
// obfuscated names (s: event type, k: result, u: error code, Hwdc: error message, Hwcs: deeplink).
package com.huawei.openalliance.ad.beans.inner;

public class AnalysisEventReport {
    private String eventType;

    private String result;

    private String errorCode;

    private String errorMsg;

    private String deeplink;

    public void s(String eventType) {
        this.eventType = eventType;
    }

    public void k(String result) {
        this.result = result;
    }

    public void u(String errorCode) {
        this.errorCode = errorCode;
    }

    public void Hwdc(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void Hwcs(String deeplink) {
        this.deeplink = deeplink;
    }

    public String getEventType() {
        return eventType;
    }

    public String getResult() {
        return result;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getDeeplink() {
        return deeplink;
    }
}
