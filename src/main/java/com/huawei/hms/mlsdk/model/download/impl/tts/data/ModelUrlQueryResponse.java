/*
 * Holds the reply to a speech-model download-URL query: a return code, a message and a list of
 * ModelUrl entries, with getters for the code and the list.
 */
package com.huawei.hms.mlsdk.model.download.impl.tts.data;

import com.huawei.hms.ml.common.utils.KeepOriginal;

import java.util.List;

/**
 * model download urls response
 *
 */
public class ModelUrlQueryResponse {
    @KeepOriginal
    public String retCode;

    @KeepOriginal
    public String retMsg;

    @KeepOriginal
    public List<ModelUrl> data;

    public List<ModelUrl> getData() {
        return data;
    }

    public String getRetCode() {
        return retCode;
    }
}
