/*
 * Builds a paged data-detail request for the server named by the "ges.url" key. The static block
 * registers BaseResponseBean as the reply type for API_METHOD when the class loads. The
 * constructor sets the method and store API and attaches a freshly built DSClientInfo, so every
 * instance carries client details. getInstance then adds the uri, paging values, extra parameter,
 * version code and name, and the locale field.
 */
package com.huawei.appgallery.welfarecenter.business.bean.request;

import com.huawei.appgallery.serverreqkit.api.ServerReqRegister;

import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;
import com.tortetia.litegames.AppContextHolder2;
import com.tortetia.litegames.VersionInfoManager;

/**
 * ges请求
 *
 */
public class GesDataDetailRequest extends BaseRequestBean {

    public static final String API_METHOD = "client.gs.getDataDetail";

    private static final String GB_API = "gbClientApi";

    static {
        // ges请求与响应绑定
        ServerReqRegister.registerResponse(API_METHOD, BaseResponseBean.class);
    }

    @NetworkTransmission
    private DSClientInfo clientInfo;

    /**
     * Sent here as an int, while the nested clientInfo carries the same version code as a string.
     */
    @NetworkTransmission
    private int clientVersionCode;

    @NetworkTransmission
    private String clientVersionName;

    @NetworkTransmission
    private String extParam;

    /**
     * Paging position is kept as a string and passed through unchanged; size gives the number of
     * items per page.
     */
    @NetworkTransmission
    private String offSet;

    @NetworkTransmission
    private int size;

    @NetworkTransmission
    private String uri;

    /**
     * Because DSClientInfo is built in the constructor, an instance made without getInstance still
     * carries the client package and version details.
     */
    public GesDataDetailRequest() {
        this.setMethod_(API_METHOD);
        setStoreApi(GB_API);
        this.targetServer = "ges.url";
        DSClientInfo info = DSClientInfo.getInstance();
        this.setClientInfo(info);
    }

    /**
     * 生成请求参数
     *
     * @param uri 请求的uri
     * @param offSet 当前数据的分页
     * @param size 每页请求的数据数量
     * @param extParam 扩展参数
     * @return ges请求参数Bean
     */
    public static BaseRequestBean getInstance(String uri, String offSet, int size, String extParam) {
        GesDataDetailRequest request = new GesDataDetailRequest();
        request.setMethod_(API_METHOD);
        request.setUri(uri);
        request.setOffSet(offSet);
        request.setSize(size);
        request.setExtParam(extParam);
        // The top-level version fields read AppContextHolder2's context, while the nested
        // clientInfo reads ApplicationWrapper's context.
        request.setClientVersionCode(VersionInfoManager.getVersionCode(AppContextHolder2.getContext()));
        request.setClientVersionName(VersionInfoManager.getVersionName(AppContextHolder2.getContext()));
        request.setLocale_(VersionInfoManager.getVersionInfo());
        // The declared return type is BaseRequestBean, so a caller must cast the result to reach
        // the getters of this class.
        return request;
    }

    public DSClientInfo getClientInfo() {
        return clientInfo;
    }

    public int getClientVersionCode() {
        return clientVersionCode;
    }

    public String getClientVersionName() {
        return clientVersionName;
    }

    public String getExtParam() {
        return extParam;
    }

    public String getOffSet() {
        return offSet;
    }

    public int getSize() {
        return size;
    }

    public String getUri() {
        return uri;
    }

    public void setClientInfo(DSClientInfo clientInfo) {
        this.clientInfo = clientInfo;
    }

    public void setClientVersionCode(int clientVersionCode) {
        this.clientVersionCode = clientVersionCode;
    }

    public void setClientVersionName(String clientVersionName) {
        this.clientVersionName = clientVersionName;
    }

    public void setExtParam(String extParam) {
        this.extParam = extParam;
    }

    public void setOffSet(String offSet) {
        this.offSet = offSet;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

}
