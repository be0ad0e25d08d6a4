/*
 * Builds the request that asks the server to create a usage share. The caller packs type, content,
 * share method and language into CreateUsageShareParams, which is sent as the single reqParams
 * member. The constructor then sets the method name, store API and target server the same way the
 * confirm request does. Replies are parsed as CreateUsageShareResBean, whose share id is the kind
 * of value ConfirmUsageSharesReqBean takes.
 */
package com.huawei.appgallery.share.bean;

import com.huawei.appgallery.serverreqkit.api.ServerReqRegister;

import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;

public class CreateUsageSharesReqBean extends BaseRequestBean {

    /**
     * Parameter object for the share request; all four fields are set once in the constructor and
     * have no setters.
     */
    public static class CreateUsageShareParams extends JsonBean {
        /**
         * The only share type defined here; type may still be any Integer or null, since nothing
         * checks it.
         */
        public static final int SHARE_TYPE_VIDEO = 1;

        @NetworkTransmission
        private Integer type;     //	分享类型  1:视频分享
        @NetworkTransmission
        private String shareData;   //	分享内容
        @NetworkTransmission
        private Integer shareTo;    //	分享方式
        @NetworkTransmission
        private String lang;

        public CreateUsageShareParams(Integer type, String shareData, Integer shareTo, String lang) {
            super();
            this.type = type;
            this.shareData = shareData;
            this.shareTo = shareTo;
            this.lang = lang;
        }

        public String getLang() {
            return lang;
        }

        public String getShareData() {
            return shareData;
        }

        public Integer getShareTo() {
            return shareTo;
        }

        public Integer getType() {
            return type;
        }
    }
    static final String API_METHOD = "client.gds.gdcs.createUsageShares";
    static {
        // Registered in a static block so replies to this method are parsed as
        // CreateUsageShareResBean from the first use of the class.
        ServerReqRegister.registerResponse(API_METHOD, CreateUsageShareResBean.class);
    }
    private static final String GB_API = "gbClientApi";
    @NetworkTransmission
    private CreateUsageShareParams reqParams;

    /**
     * The params object is stored as given and not checked, so a null is sent as-is.
     */
    public CreateUsageSharesReqBean(CreateUsageShareParams params) {
        super();
        this.reqParams = params;
        setMethod_(API_METHOD);
        setStoreApi(GB_API);
        this.targetServer = "ges.url";
    }


    public CreateUsageShareParams getReqParams() {
        return reqParams;
    }
}
