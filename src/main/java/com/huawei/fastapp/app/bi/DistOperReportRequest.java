/*
 * Builds the request bean for the "client.operReport" server call, carrying an operation name, a
 * URI, a service type and the analytic step current at creation. The three-argument newInstance
 * sets the method name, operation, URI, service type and step. When the application context is
 * available, it also fills the device-id real type and a DeviceSpec that includes device features.
 * The four-argument overload reuses it and only overrides the needReportOaid flag. Certificates,
 * OAID, OAID tracking and share channel are never set by the factories, so callers supply them
 * through setters. toString prints every field, including the two annotated at privacy level.
 */
package com.huawei.fastapp.app.bi;

import android.content.Context;

import com.huawei.appgallery.devicekit.api.DeviceSpec;
import com.huawei.appgallery.jsonkit.api.annotation.FieldSecurity;
import com.huawei.appgallery.jsonkit.api.annotation.SecurityLevel;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.quickgame.quickmodule.utils.DeviceInfoUtil;
import com.huawei.appmarket.framework.analytic.step.AnalyticStep;

public class DistOperReportRequest extends BaseRequestBean {
    /**
     * Method name given to setMethod_ in newInstance, so every instance from the factories targets
     * this server method.
     */
    public static final String APIMETHOD = "client.operReport";

    private String oper_;

    private String uri_;

    private String shareChannel_;

    private int step_;

    /**
     * The jsonkit PRIVACY security level is attached to this field and to oaid_ below; no other
     * field here carries it.
     */
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    private String certs4SignVerify_;

    @FieldSecurity(security = SecurityLevel.PRIVACY)
    private String oaid_;

    private DeviceSpec deviceSpecParams_;

    private int oaidTrack_;

    /**
     * whether the request needs to report oaid, default is 0
     */
    private int needReportOaid = 0;

    /**
     * Sets the base request fields and then the device data; callers should use this rather than
     * the bare constructor, which leaves method, step and device data unset.
     */
    public static DistOperReportRequest newInstance(String oper, String uri, int serviceType) {
        DistOperReportRequest request = new DistOperReportRequest();
        request.setMethod_(APIMETHOD);
        request.oper_ = oper;
        request.uri_ = uri;
        request.setServiceType_(serviceType);
        // The step is read once here, so it reflects the analytic step at construction, not at
        // send time.
        request.step_ = AnalyticStep.getStep();
        Context context = ApplicationWrapper.getInstance().getContext();
        // With no application context, deviceSpecParams_ stays null and no device-id real type is
        // set, but the request is still returned.
        if (context != null) {
            request.setDeviceIdRealType(DeviceInfoUtil.getDeviceIdRealType(context));
            // setNeedDeviceFeatures(true) asks the builder to include device features in the spec
            // it builds.
            DeviceSpec deviceSpec = new DeviceSpec.Builder(context).setNeedDeviceFeatures(true).build();
            request.deviceSpecParams_ = deviceSpec;
        }
        return request;
    }

    public static DistOperReportRequest newInstance(String oper, String uri, int serviceType, int needReportOaid) {
        // Delegating keeps all base setup in one place; only the flag differs from the
        // three-argument form.
        DistOperReportRequest request = newInstance(oper, uri, serviceType);
        request.needReportOaid = needReportOaid;
        return request;
    }

    public String getCerts4SignVerify() {
        return certs4SignVerify_;
    }

    public DeviceSpec getDeviceSpecParams() {
        return deviceSpecParams_;
    }

    public int getNeedReportOaid() {
        return needReportOaid;
    }

    public String getOaid() {
        return oaid_;
    }

    public int getOaidTrack() {
        return oaidTrack_;
    }

    public String getShareChannel() {
        return shareChannel_;
    }

    public void setCerts4SignVerify(String certs4SignVerify) {
        this.certs4SignVerify_ = certs4SignVerify;
    }

    public void setDeviceSpecParams(DeviceSpec deviceSpecParams) {
        this.deviceSpecParams_ = deviceSpecParams;
    }

    public void setNeedReportOaid(int needReportOaid) {
        this.needReportOaid = needReportOaid;
    }

    public void setOaid(String oaid) {
        this.oaid_ = oaid;
    }

    public void setOaidTrack(int oaidTrack) {
        this.oaidTrack_ = oaidTrack;
    }

    public void setShareChannel(String shareChannel) {
        this.shareChannel_ = shareChannel;
    }

    @Override
    public String toString() {
        // Includes the service type and recommend switch read from the base class alongside this
        // class's own fields.
        return "DistOperReportRequest{" + "serviceType = " + getServiceType_() + ", "
                + "oper_='" + oper_ + '\'' + ", uri_='" + uri_ + '\'' + ", shareChannel_='" + shareChannel_ + '\''
                + ", step_=" + step_ + ", certs4SignVerify_='" + certs4SignVerify_ + '\'' + ", oaid_='" + oaid_ + '\''
                + ", deviceSpecParams_=" + deviceSpecParams_ + ", oaidTrack_=" + oaidTrack_
                + ", needReportOaid=" + needReportOaid + ", getRecommendSwitch_ =" + getRecommendSwitch_() + "}";
    }
}
