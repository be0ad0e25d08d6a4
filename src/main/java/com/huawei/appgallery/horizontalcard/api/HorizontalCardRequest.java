/*
 * Request bean for the client.getLayoutDetail method. The constructor fixes the method name and
 * captures device specs that include device features. Callers then set the layout ID, URI, result
 * limit and page number through the setters.
 */
package com.huawei.appgallery.horizontalcard.api;

import android.content.Context;

import com.huawei.appgallery.devicekit.api.DeviceSpec;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

public class HorizontalCardRequest extends BaseRequestBean {
    public static final String APIMETHOD = "client.getLayoutDetail";

    private String layoutId_;

    private String uri_;

    private int maxResults_;

    /**
     * Built once in the constructor and not refreshed later.
     */
    private DeviceSpec deviceSpecParams_;

    /**
     * Stays 0 until setReqPageNum_ is called.
     */
    private int reqPageNum_;

    public HorizontalCardRequest() {
        setMethod_(APIMETHOD);
        // Uses the application context, so construction needs no Activity but does need
        // ApplicationWrapper to be initialised.
        Context context = ApplicationWrapper.getInstance().getContext();
        deviceSpecParams_ = new DeviceSpec.Builder(context).
                setNeedDeviceFeatures(true).
                build();
    }

    public String getLayoutId_() {
        return layoutId_;
    }

    public int getMaxResults_() {
        return maxResults_;
    }

    public int getReqPageNum_() {
        return reqPageNum_;
    }

    public String getUri_() {
        return uri_;
    }

    public void setLayoutId_(String layoutId_) {
        this.layoutId_ = layoutId_;
    }

    public void setMaxResults_(int maxResults_) {
        this.maxResults_ = maxResults_;
    }

    public void setReqPageNum_(int reqPageNum_) {
        this.reqPageNum_ = reqPageNum_;
    }

    public void setUri_(String uri_) {
        this.uri_ = uri_;
    }
}
