/*
 * Holds a fixed data id, a load mode that starts as REQUEST_SERVER until setLoadType changes it,
 * and an optional payload object that stays null until setData is called.
 */
package com.huawei.page;

import com.tortetia.litegames.BaseRequest2;

public class DataRequest implements BaseRequest2 {
    private final String dataId;
    private BaseRequest2.RequestMode loadType = BaseRequest2.RequestMode.REQUEST_SERVER;
    private Object data;

    public DataRequest(String dataId) {
        this.dataId = dataId;
    }

    public Object getData() {
        return data;
    }

    public String getDataId() {
        return dataId;
    }

    @Override
    public BaseRequest2.RequestMode getLoadType() {
        return loadType;
    }

    public void setLoadType(BaseRequest2.RequestMode loadType) {
        this.loadType = loadType;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
