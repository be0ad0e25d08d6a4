/*
 * Request bean for the daily active report call. The constructor fixes the API method and fills
 * the trace and two device fields. The access ID and caller package stay null until their setters
 * are called, and every field has a plain getter and setter.
 */
package com.huawei.appmarket.framework.bean.dailyreport;

import android.content.Context;

import com.huawei.appgallery.foundation.deviceinfo.DeviceInfoUtil2;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

public class DailyActiveReportReqBean extends BaseRequestBean {
    public static final String APIMETHOD = "client.daylyActiveReport";

    private String accessId_;
    private String callerPkg_;
    private String trace_;
    private String version_;
    private String subversion_;

    /**
     * The context comes from the application wrapper singleton and is used only to look up the
     * device category and name. version_ is the category number turned into text, so a category of
     * 0 becomes "0".
     */
    public DailyActiveReportReqBean(String trace) {
        setMethod_(APIMETHOD);
        Context context = ApplicationWrapper.getInstance().getContext();
        trace_ = trace;
        version_ = String.valueOf(DeviceInfoUtil2.getDeviceCategory(context));
        subversion_ = DeviceInfoUtil2.getDeviceName(context);
    }

    public String getAccessId_() {
        return accessId_;
    }

    public String getCallerPkg_() {
        return callerPkg_;
    }

    public String getSubversion_() {
        return subversion_;
    }

    public String getTrace_() {
        return trace_;
    }

    public String getVersion_() {
        return version_;
    }

    public void setAccessId_(String accessId_) {
        this.accessId_ = accessId_;
    }

    public void setCallerPkg_(String callerPkg_) {
        this.callerPkg_ = callerPkg_;
    }

    public void setSubversion_(String subversion_) {
        this.subversion_ = subversion_;
    }

    public void setTrace_(String trace_) {
        this.trace_ = trace_;
    }

    public void setVersion_(String version_) {
        this.version_ = version_;
    }
}
