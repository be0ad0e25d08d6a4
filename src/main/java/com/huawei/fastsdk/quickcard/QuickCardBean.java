/*
 * Holds one quick card's identity and payload: cardId, minPlatformVersion, ver and sign are filled
 * by QuickCardUtils.parseFromUri from a URI, while content, ts and the parsed JSON are set through
 * the setters by other callers.
 */
package com.huawei.fastsdk.quickcard;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

/**
 * Bean of quick card, mainly data from quickcard uri.
 *
 */
public class QuickCardBean {
    private String cardId;
    /**
     * Both version fields default to 0, which QuickCardUtils matching reads as no requirement; a
     * non-numeric URI value is also stored as 0.
     */
    private int minPlatformVersion;
    private int ver;
    private String content;
    private long ts;
    private String sign;
    private JSONObject parsedContent;

    public String getCardId() {
        return cardId;
    }

    public String getContent() {
        return content;
    }

    public int getMinPlatformVersion() {
        return minPlatformVersion;
    }

    public JSONObject getJson() {
        return parsedContent;
    }

    public String getSign() {
        return sign;
    }

    public long getTs() {
        return ts;
    }

    public int getVer() {
        return ver;
    }

    /**
     * True for both null and empty content; QuickCardUtils.isMatch rejects a candidate bean when
     * this holds.
     */
    public boolean isContentEmpty() {
        return TextUtils.isEmpty(content);
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMinPlatformVersion(int minPlatformVersion) {
        this.minPlatformVersion = minPlatformVersion;
    }

    public void setJson(JSONObject parsedContent) {
        this.parsedContent = parsedContent;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public void setVer(int ver) {
        this.ver = ver;
    }

    /**
     * parsedContent is left out of the text, so two beans differing only in parsed JSON print the
     * same.
     */
    @Override
    public String toString() {
        return "QuickCardBean{" +
                "cardId='" + cardId + '\'' +
                ", minPlatformVersion=" + minPlatformVersion +
                ", ver=" + ver +
                ", content='" + content + '\'' +
                ", ts=" + ts +
                ", sign='" + sign + '\'' +
                '}';
    }
}
