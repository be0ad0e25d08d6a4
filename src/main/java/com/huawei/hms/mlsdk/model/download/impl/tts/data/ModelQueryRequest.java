/*
 * Carries a model query body for speech models: name, language, accuracy level, level and status,
 * all set by the constructor, plus a modelSource field. toString lists all six fields for logging.
 */
package com.huawei.hms.mlsdk.model.download.impl.tts.data;

import com.huawei.hms.ml.common.utils.KeepOriginal;

/**
 * model query post body
 *
 */
public class ModelQueryRequest {
    @KeepOriginal
    public String modelName;

    @KeepOriginal
    public String language;

    /**
     * The constructor does not set this field, so every request carries "tts" unless the public
     * field is overwritten afterwards.
     */
    @KeepOriginal
    public String modelSource = "tts";

    @KeepOriginal
    public String modelAccuracyLevel;

    @KeepOriginal
    public int modelLevel;

    @KeepOriginal
    public int status;

    public ModelQueryRequest(String modelName, String language, String modelAccuracyLevel, int modelLevel, int status) {
        this.modelName = modelName;
        this.language = language;
        this.modelAccuracyLevel = modelAccuracyLevel;
        this.modelLevel = modelLevel;
        this.status = status;
    }

    @Override
    public String toString() {
        StringBuilder modelQuery = new StringBuilder("ModelQueryRequest{");
        modelQuery.append("modelName='").append(modelName).append('\'');
        modelQuery.append(", language='").append(language).append('\'');
        modelQuery.append(", modelSource='").append(modelSource).append('\'');
        modelQuery.append(", modelAccuracyLevel='").append(modelAccuracyLevel).append('\'');
        modelQuery.append(", modelLevel=").append(modelLevel);
        modelQuery.append(", status=").append(status);
        modelQuery.append('}');
        return modelQuery.toString();
    }
}
