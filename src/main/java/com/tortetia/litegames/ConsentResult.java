package com.tortetia.litegames;

/**
 * The outcome of a consent query or sign: the result code, the sub consent it concerns, whether
 * the user agreed, and an error message when the call failed.
 */
public class ConsentResult {
    private int result;

    private String subConsent;

    private boolean agree;

    private String errorMsg;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getSubConsent() {
        return subConsent;
    }

    public void setSubConsent(String subConsent) {
        this.subConsent = subConsent;
    }

    public boolean isAgree() {
        return agree;
    }

    public void setAgree(boolean agree) {
        this.agree = agree;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
