/*
 * Response carrying one page of detail items of a caller-chosen type T, with a total count, maxId
 * and dsId strings, and a hasNextPage flag.
 */
package com.huawei.appgallery.welfarecenter.business.bean.response;

import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;

import java.io.Serializable;
import java.util.List;

public class GesDataDetailResponse<T> extends BaseResponseBean implements Serializable {
    private static final String TAG = "GesDataDetailResponse";

    /**
     * Java serialization of this response succeeds only if the list and each of its elements are
     * serializable.
     */
    private List<T> dataDetail;

    private int total;

    private String maxId;

    private String dsId;

    /**
     * Stored as an int rather than a boolean, so readers compare it against a number themselves.
     */
    private int hasNextPage;

    public int getHasNextPage() {
        return hasNextPage;
    }

    public List<T> getDataDetail() {
        return dataDetail;
    }

    public int getTotal() {
        return total;
    }

    public String getMaxId() {
        return maxId;
    }

    public String getDsId() {
        return dsId;
    }

    public void setDataDetail(List<T> dataDetail) {
        this.dataDetail = dataDetail;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setMaxId(String maxId) {
        this.maxId = maxId;
    }

    public void setDsId(String dsId) {
        this.dsId = dsId;
    }

    public void setHasNextPage(int hasNextPage) {
        this.hasNextPage = hasNextPage;
    }
}
