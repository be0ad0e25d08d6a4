/*
 * Request bean for the data-detail call. The static block registers GetDataDetailRsp as the
 * response class for API_METHOD. The constructor sets the method name, the store API, the target
 * server and a new DSClientInfo. The cursor, size, offset, layout, extension and uri fields stay
 * null until the caller sets them.
 */
package com.huawei.appgallery.foundation.store.bean.datadetail;

import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appgallery.serverreqkit.api.ServerReqRegister;

public class GetDataDetailReq extends BaseRequestBean {

    /**
     * 接口名称
     */
    public static final String API_METHOD = "client.gs.getDataDetail";

    /**
     * The same store API and server key that GetClientConfigReq uses.
     */
    public static final String GB_API = "gbClientApi";

    public static final String GES_URL = "ges.url";
    /**
     * 客户端信息
     */
    @NetworkTransmission
    private DSClientInfo clientInfo;
    /**
     * 扩展参数
     */
    @NetworkTransmission
    private String extParam;
    /**
     * 翻页游标
     */
    @NetworkTransmission
    private String cursor;
    /**
     * 每页的记录数
     */
    @NetworkTransmission
    private Integer size;
    /**
     * 布局信息
     */
    @NetworkTransmission
    private String layoutJson;

    /**
     * Boxed like size, so it stays null unless a value is set.
     */
    @NetworkTransmission
    private Integer offset;
    @NetworkTransmission
    private String uri;

    static {
        ServerReqRegister.registerResponse(API_METHOD, GetDataDetailRsp.class);
    }

    /**
     * Because the client info is built here, each request reads the app's package and version when
     * it is constructed.
     */
    public GetDataDetailReq() {
        this.setMethod_(API_METHOD);
        this.setStoreApi(GB_API);
        this.targetServer = GES_URL;
        this.setClientInfo(new DSClientInfo());
    }

    public DSClientInfo getClientInfo() {
        return clientInfo;
    }

    public String getCursor() {
        return cursor;
    }

    public String getExtParam() {
        return extParam;
    }

    public String getLayoutJson() {
        return layoutJson;
    }

    public Integer getOffset() {
        return offset;
    }

    public Integer getSize() {
        return size;
    }

    public String getUri() {
        return uri;
    }

    /**
     * Replaces the DSClientInfo created by the constructor.
     */
    public void setClientInfo(DSClientInfo clientInfo) {
        this.clientInfo = clientInfo;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public void setExtParam(String extParam) {
        this.extParam = extParam;
    }

    public void setLayoutJson(String layoutJson) {
        this.layoutJson = layoutJson;
    }

    public void setOffset(Integer offset) {
        this.offset = offset;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
