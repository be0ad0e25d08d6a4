/*
 * Describes one downloadable speech model as eight public string fields: name, language, accuracy
 * level, version, download URL, signature, source and size. The constructor fills only name and
 * version, leaving the other six null until assigned. Getters cover the URL, accuracy level, name,
 * version and signature, and toString prints all eight fields.
 */
package com.huawei.hms.mlsdk.model.download.impl.tts.data;

import com.huawei.hms.ml.common.utils.KeepOriginal;

public class ModelUrl {
    @KeepOriginal
    public String modelName;
    @KeepOriginal
    public String language;
    @KeepOriginal
    public String modelAccuracyLevel;
    @KeepOriginal
    public String modelVersion;
    @KeepOriginal
    public String downloadUrl;
    @KeepOriginal
    public String signature;
    @KeepOriginal
    public String modelSource;
    /**
     * The size is kept as text, not as a number, so any arithmetic needs a parse first.
     */
    @KeepOriginal
    public String modelSize;

    public ModelUrl(String modelName, String modelVersion) {
        this.modelName = modelName;
        this.modelVersion = modelVersion;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getModelAccuracyLevel() {
        return modelAccuracyLevel;
    }

    public String getModelName() {
        return modelName;
    }

    public String getModelVersion() {
        return modelVersion;
    }

    public String getSignature() {
        return signature;
    }

    @Override
    public String toString() {
        StringBuilder modelUrl = new StringBuilder("ModelUrl{");
        modelUrl.append("modelName='").append(modelName).append('\'');
        modelUrl.append(", language='").append(language).append('\'');
        modelUrl.append(", modelAccuracyLevel='").append(modelAccuracyLevel).append('\'');
        modelUrl.append(", modelVersion='").append(modelVersion).append('\'');
        modelUrl.append(", downloadUrl='").append(downloadUrl).append('\'');
        modelUrl.append(", signature='").append(signature).append('\'');
        modelUrl.append(", modelSource='").append(modelSource).append('\'');
        modelUrl.append(", modelSize='").append(modelSize).append('\'');
        modelUrl.append('}');
        return modelUrl.toString();
    }
}
