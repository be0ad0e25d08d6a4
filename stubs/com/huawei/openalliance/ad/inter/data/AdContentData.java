// Stand-in for the ads SDK's AdContentData: what an ad shows, read under the SDK's obfuscated
// getters (m1: content id, x1: API version, w1: template id, v0: slot id, V1: unique id).
package com.huawei.openalliance.ad.inter.data;

public class AdContentData {
    private final String contentId;

    private final int apiVer;

    private final String templateId;

    private final String slotId;

    private final String uniqueId;

    public AdContentData(String contentId, int apiVer, String templateId, String slotId, String uniqueId) {
        this.contentId = contentId;
        this.apiVer = apiVer;
        this.templateId = templateId;
        this.slotId = slotId;
        this.uniqueId = uniqueId;
    }

    public String m1() {
        return contentId;
    }

    public int x1() {
        return apiVer;
    }

    public String w1() {
        return templateId;
    }

    public String v0() {
        return slotId;
    }

    public String V1() {
        return uniqueId;
    }
}
