/*
 * Request bean for the server method client.interactiveRecomm. The constructor sets that method
 * name and the source detail id, and setters fill in the fragment URI, the layout id and a request
 * time.
 */
package com.huawei.appmarket.service.interactive.bean;

import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;

public class InteractiveRequest extends BaseRequestBean {
    public static final String APIMETHOD = "client.interactiveRecomm";

    private String fragmentUri;

    /**
     * Stays 0 until setSid is called.
     */
    private long requestTime = 0;

    private String sourceDetailId_;

    private String layoutId;

    public InteractiveRequest(String sourceDetailId_) {
        setMethod_(APIMETHOD);
        this.sourceDetailId_ = sourceDetailId_;
    }

    /**
     * Despite its name, this stores its argument as requestTime, which getRequestTime returns.
     */
    public void setSid(long requestTime) {
        this.requestTime = requestTime;
    }

    /**
     * Returns fragmentUri, the value last passed to setFragmentUri.
     */
    public String initGradeInfo() {
        return this.fragmentUri;
    }

    public String getLayoutId() {
        return this.layoutId;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public String getSourceDetailId() {
        return this.sourceDetailId_;
    }

    public void setFragmentUri(String fragmentUri) {
        this.fragmentUri = fragmentUri;
    }

    public void setLayoutId(String layoutId) {
        this.layoutId = layoutId;
    }

    public void setSourceDetailId(String sourceDetailId) {
        this.sourceDetailId_ = sourceDetailId;
    }

}
