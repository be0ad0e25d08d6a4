/*
 * Carries the four values of a model query body (name, accuracy level, level and active flag), all
 * set once through the constructor and held in public fields. toString renders them for logging.
 */
package com.huawei.hms.mlsdk.model.download.impl.translate.data;

import com.huawei.hms.ml.common.utils.KeepOriginal;

/**
 * model query post body
 *
 */
public class ModelQueryRequest {
    @KeepOriginal
    public String modelName;

    @KeepOriginal
    public String modelAccuracyLevel;

    @KeepOriginal
    public int modelLevel;

    @KeepOriginal
    public boolean isActive;

    public ModelQueryRequest(String modelName, String modelAccuracyLevel, int modelLevel, boolean isActive) {
        this.modelName = modelName;
        this.modelAccuracyLevel = modelAccuracyLevel;
        this.modelLevel = modelLevel;
        this.isActive = isActive;
    }

    @Override
    public String toString() {
        StringBuilder modelQuery = new StringBuilder("ModelQueryRequest{");
        modelQuery.append("modelName='").append(modelName).append('\'');
        modelQuery.append(", modelAccuracyLevel='").append(modelAccuracyLevel).append('\'');
        // With values "m", "a", 2 and true the text reads ModelQueryRequest{modelName='m',
        // modelAccuracyLevel='a', modelLevel='2', isActive='true}.
        modelQuery.append(", modelLevel='").append(modelLevel).append('\'');
        modelQuery.append(", isActive='").append(isActive).append('}');
        return modelQuery.toString();
    }
}
