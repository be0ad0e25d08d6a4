/*
 * Holds a model query result: a return code, a message and a list of ModelItem entries. Getters
 * expose the code and the list. toString shows only the code and message, so the item list never
 * appears in its text.
 */
package com.huawei.hms.mlsdk.model.download.impl.translate.data;

import com.huawei.hms.ml.common.utils.KeepOriginal;

import java.util.List;

/**
 * model query response
 *
 */
public class ModelQueryResponse {
    @KeepOriginal
    public String retCode;

    @KeepOriginal
    public String retMsg;

    @KeepOriginal
    public List<ModelItem> data;

    public List<ModelItem> getData() {
        return data;
    }

    public String getRetCode() {
        return retCode;
    }

    @Override
    public String toString() {
        StringBuilder modelQueryResponse = new StringBuilder("ModelQueryResponse{");
        modelQueryResponse.append("retCode='").append(retCode).append('\'');
        modelQueryResponse.append(", retMsg='").append(retMsg).append('\'');
        modelQueryResponse.append('}');
        return modelQueryResponse.toString();
    }
}
