/*
 * Request bean for the server method "client.daylyActiveReport". Loading the class registers
 * DailyActiveReportResBean as its response type. The constructor sets the method name and trace,
 * and fills version_ and subversion_ from the device through the application context. accessId_
 * and callerPkg_ stay null until their setters are called.
 */
package com.huawei.appgallery.distreport.impl.daily;

import android.content.Context;

import com.huawei.appgallery.foundation.deviceinfo.DeviceInfoUtil2;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.ServerRequestSender;

public class DailyActiveReportReqBean extends BaseRequestBean {
    public static final String APIMETHOD = "client.daylyActiveReport";
    private String accessId_;
    private String callerPkg_;
    private String subversion_;
    private String trace_;
    private String version_;

    static {
        // Runs once, when the class is loaded, so the response type is registered before any
        // instance can be sent.
        ServerRequestSender.registerResponse(APIMETHOD, DailyActiveReportResBean.class);
    }

    public DailyActiveReportReqBean(String trace) {
        setMethod_(APIMETHOD);
        // Relies on ApplicationWrapper already holding a context when the request is constructed.
        Context context = ApplicationWrapper.getInstance().getContext();
        this.trace_ = trace;
        // version_ is filled with the device serial and subversion_ with the device name, not with
        // app versions.
        this.version_ = DeviceInfoUtil2.getDeviceSerial(context);
        this.subversion_ = DeviceInfoUtil2.getDeviceName(context);
    }

    public String getAccessId_() {
        return this.accessId_;
    }

    public String getCallerPkg_() {
        return this.callerPkg_;
    }

    public String getSubversion_() {
        return this.subversion_;
    }

    public String getTrace_() {
        return this.trace_;
    }

    public String getVersion_() {
        return this.version_;
    }

    public void setAccessId_(String accessId) {
        this.accessId_ = accessId;
    }

    public void setCallerPkg_(String callerPkg) {
        this.callerPkg_ = callerPkg;
    }

    public void setSubversion_(String subversion) {
        this.subversion_ = subversion;
    }

    public void setTrace_(String trace) {
        this.trace_ = trace;
    }

    public void setVersion_(String version) {
        this.version_ = version;
    }
}
