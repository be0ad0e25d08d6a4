/*
 * Describes one model entry from a query result: name, version, accuracy level, level and an
 * active flag, all public fields. Setters cover every field except the name. The constructor sets
 * only name and version, so modelAccuracyLevel starts null, modelLevel 0 and isActive false.
 */
package com.huawei.hms.mlsdk.model.download.impl.translate.data;

import com.huawei.hms.ml.common.utils.KeepOriginal;

/**
 * dynamical module item
 */
public class ModelItem {
    @KeepOriginal
    public String modelName;

    @KeepOriginal
    public String modelVersion;

    @KeepOriginal
    public String modelAccuracyLevel;

    @KeepOriginal
    public int modelLevel;

    @KeepOriginal
    public boolean isActive;

    public ModelItem(String modelName, String modelVersion) {
        this.modelName = modelName;
        this.modelVersion = modelVersion;
    }

    public String getModelName() {
        return modelName;
    }

    public String getModelVersion() {
        return modelVersion;
    }

    /**
     * Leaves out modelLevel and isActive; a fresh item prints ModelItem{modelName='m',
     * modelVersion='1', modelAccuracyLevel='null'}.
     */
    @Override
    public String toString() {
        StringBuilder modelItem = new StringBuilder("ModelItem{");
        modelItem.append("modelName='").append(modelName).append('\'');
        modelItem.append(", modelVersion='").append(modelVersion).append('\'');
        modelItem.append(", modelAccuracyLevel='").append(modelAccuracyLevel).append('\'');
        modelItem.append('}');
        return modelItem.toString();
    }

    public void setModelAccuracyLevel(String modelAccuracyLevel) {
        this.modelAccuracyLevel = modelAccuracyLevel;
    }

    public void setModelVersion(String modelVersion) {
        this.modelVersion = modelVersion;
    }

    public void setModelLevel(int modelLevel) {
        this.modelLevel = modelLevel;
    }

    public void setActive(boolean active) {
        isActive = active;
    }
}
