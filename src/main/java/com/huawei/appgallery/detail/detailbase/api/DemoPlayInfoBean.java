package com.huawei.appgallery.detail.detailbase.api;

import com.huawei.appgallery.jsonkit.api.JsonBean;

import java.io.Serializable;

/**
 * The class describing goods detail demo play info
 *
 */
public class DemoPlayInfoBean extends JsonBean implements Serializable {
    /**
     * Fixed so that instances written with writeSerializable inside DetailHiddenBean can still be
     * read back; changing it breaks that round trip.
     */
    private static final long serialVersionUID = -7327671120812390454L;

    /**
     * demo code
     */
    private String demoCode_ = "";

    /**
     * demo package
     */
    private String demoPkg_;

    /**
     * demo type
     */
    private String demoType_ = "";

    /**
     * return demo code
     */
    public String getDemoCode__() {
        return demoCode_;
    }

    /**
     * return demo package
     */
    public String getDemoPkg_() {
        // May be null: unlike the code and type, the package has no empty-string default.
        return demoPkg_;
    }

    /**
     * return demo type
     */
    public String getDemoType_() {
        return demoType_;
    }

    /**
     * set demo code
     */
    public void setDemoCode__(String demoCode) {
        // Accepts null, which replaces the empty-string default.
        this.demoCode_ = demoCode;
    }

    /**
     * set demo package
     */
    public void setDemoPkg_(String demoPkg) {
        this.demoPkg_ = demoPkg;
    }

    /**
     * set demo type
     */
    public void setDemoType_(String demoType) {
        this.demoType_ = demoType;
    }
}
