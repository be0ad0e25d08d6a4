package com.huawei.fastapp.api.service.account;

/**
 * The fields of a WeChat sign-in response that are passed back to the quick app.
 */
public class WxAuthResult {
    private String code;

    private String state;

    private String lang;

    private String country;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
