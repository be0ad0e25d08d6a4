/*
 * Holds one download entry: a download info string, model name and version, accuracy level and a
 * Base64 MD5 content value. Getters cover all of these except the accuracy level. toString prints
 * name, version and downloadInfo, and omits the MD5 value and the accuracy level.
 */
package com.huawei.hms.mlsdk.model.download.impl.translate.data;

import com.huawei.hms.ml.common.utils.KeepOriginal;

public class ModelUrl {
    @KeepOriginal
    public String downloadInfo;
    @KeepOriginal
    public String modelName;
    @KeepOriginal
    public String modelVersion;
    @KeepOriginal
    public String contentMd5Base64;
    @KeepOriginal
    public String modelAccuracyLevel;

    public String getContentMd5Base64() {
        return contentMd5Base64;
    }

    public String getDownloadInfo() {
        return downloadInfo;
    }

    public String getModelName() {
        return modelName;
    }

    public String getModelVersion() {
        return modelVersion;
    }

    @Override
    public String toString() {
        StringBuilder modelUrl = new StringBuilder("ModelUrl{");
        modelUrl.append("modelName='").append(modelName).append('\'');
        modelUrl.append(", modelVersion='").append(modelVersion).append('\'');
        modelUrl.append(", downloadInfo='").append(downloadInfo).append('\'');
        modelUrl.append('}');
        return modelUrl.toString();
    }
}
