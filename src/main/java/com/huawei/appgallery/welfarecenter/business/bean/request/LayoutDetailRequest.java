/*
 * Builds the request for client.getLayoutDetail, carrying a page uri and a layout id plus a
 * DeviceSpec built from the application context. The constructor sets the method name and the
 * device spec, then createNewInstance fills uri and layoutId. LayoutGESDetailRequest reuses this
 * constructor through super(), so changes here also reach that subclass.
 */
package com.huawei.appgallery.welfarecenter.business.bean.request;

import com.huawei.appgallery.devicekit.api.DeviceSpec;
import com.huawei.appgallery.jsonkit.api.annotation.FieldSecurity;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.jsonkit.api.annotation.SecurityLevel;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

public class LayoutDetailRequest extends BaseRequestBean {
    public static final String API_METHOD = "client.getLayoutDetail";
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @NetworkTransmission
    private DeviceSpec deviceSpecParams;
    @NetworkTransmission
    private String layoutId;
    @NetworkTransmission
    private String uri;

    public LayoutDetailRequest() {
        setMethod_("client.getLayoutDetail");
        // Runs on every construction, so the context from ApplicationWrapper must already be
        // available before any instance is made. The builder is asked to include device features.
        setDeviceSpecParams(new DeviceSpec.Builder(ApplicationWrapper.getInstance().getContext()).setNeedDeviceFeatures(true).build());
    }

    /**
     * This method is static, so it is hidden rather than overridden.
     * LayoutDetailRequest.createNewInstance always yields this plain method, while the subclass
     * declares its own method with the same signature.
     */
    public static BaseRequestBean createNewInstance(String uri, String layoutId) {
        LayoutDetailRequest layoutDetailRequest = new LayoutDetailRequest();
        layoutDetailRequest.setUri(uri);
        layoutDetailRequest.setLayoutId(layoutId);
        return layoutDetailRequest;
    }

    public DeviceSpec getDeviceSpecParams() {
        return this.deviceSpecParams;
    }

    public String getLayoutId() {
        return this.layoutId;
    }

    public String getUri() {
        return this.uri;
    }

    public void setDeviceSpecParams(DeviceSpec deviceSpec) {
        this.deviceSpecParams = deviceSpec;
    }

    public void setLayoutId(String layoutId) {
        this.layoutId = layoutId;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
