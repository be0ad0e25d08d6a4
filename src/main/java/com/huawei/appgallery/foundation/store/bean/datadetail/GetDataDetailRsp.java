/*
 * Response to GetDataDetailReq: a page of DataDetail records with paging data (total, a next-page
 * flag, a cursor and a max id), plus dsId, filter type and experiment strings.
 */
package com.huawei.appgallery.foundation.store.bean.datadetail;

import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;

import java.util.List;

public class GetDataDetailRsp extends BaseResponseBean {

    @NetworkTransmission
    private String dsId;

    /**
     * Null unless deserialization or setDataDetail fills it, so callers should check it before
     * iterating.
     */
    @NetworkTransmission
    private List<DataDetail> dataDetail;

    @NetworkTransmission
    private Integer total;

    /**
     * Kept as a nullable Integer rather than a boolean; its values are not interpreted here.
     */
    @NetworkTransmission
    private Integer hasNextPage;

    @NetworkTransmission
    private Integer dataFilterType;

    @NetworkTransmission
    private String maxId;

    @NetworkTransmission
    private String experiment;

    /**
     * Paging token with the same name as the request's cursor field; nothing in this class copies
     * it into a following GetDataDetailReq.
     */
    @NetworkTransmission
    private String cursor;

    public String getCursor() {
        return cursor;
    }

    public List<DataDetail> getDataDetail() {
        return dataDetail;
    }

    public Integer getDataFilterType() {
        return dataFilterType;
    }

    public String getDsId() {
        return dsId;
    }

    public String getExperiment() {
        return experiment;
    }

    public Integer getHasNextPage() {
        return hasNextPage;
    }

    public String getMaxId() {
        return maxId;
    }

    public Integer getTotal() {
        return total;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public void setDataDetail(List<DataDetail> dataDetail) {
        this.dataDetail = dataDetail;
    }

    public void setDataFilterType(Integer dataFilterType) {
        this.dataFilterType = dataFilterType;
    }

    public void setDsId(String dsId) {
        this.dsId = dsId;
    }

    public void setExperiment(String experiment) {
        this.experiment = experiment;
    }

    public void setHasNextPage(Integer hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    public void setMaxId(String maxId) {
        this.maxId = maxId;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }
}
