package com.huawei.quickapp.framework.common;

/**
 * QARefreshData
 */
public class QARefreshData {

    /**
     * The JSON result of a rendered node that needs to be refreshed
     */
    public String data;

    /**
     * Whether replacement is forced
     */
    public boolean isDirty = false;

    /**
     * 构造方法
     *
     * @param jsonData jsonData
     * @param dirty dirty
     */
    public QARefreshData(String jsonData, boolean dirty) {
        // The constructor always overwrites isDirty, so its default of false never takes effect.
        this.data = jsonData;
        this.isDirty = dirty;
    }
}
