/*
 * Builds the request for the user summary API. The constructor fills in the fixed method, target
 * server, store API, version and client package, so a new instance is ready to send.
 */
package com.huawei.appgallery.foundation.store.bean.user;

import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.HomeCountryUtils;

public class GetPersonalInfoReqBean extends BaseRequestBean {
    public static final String APIMETHOD = "client.user.summary";
    public static final int TYPE_ALL = 0;
    public static final int TYPE_FORUM = 1;
    private static final String VERSION_NUM = "1.2.0";
    /**
     * Starts as TYPE_ALL (0), while TYPE_FORUM is 1.
     */
    private int dataType_ = 0;
    private String zone_;

    /**
     * Reads the package name from ApplicationWrapper's context, so that context must be available
     * before construction. The zone is the home country code at that moment, and setZone_ can
     * replace it later.
     */
    public GetPersonalInfoReqBean() {
        setMethod_(APIMETHOD);
        this.targetServer = "server.uc";
        setStoreApi("clientApi");
        setVer_("1.2.0");
        setClientPackage_(ApplicationWrapper.getInstance().getContext().getPackageName());
        this.zone_ = HomeCountryUtils.getHomeCountryCode();
    }

    public int getDataType() {
        return this.dataType_;
    }

    public void setDataType(int dataType) {
        this.dataType_ = dataType;
    }

    public String getZone_() {
        return this.zone_;
    }

    public void setZone_(String zone) {
        this.zone_ = zone;
    }
}
