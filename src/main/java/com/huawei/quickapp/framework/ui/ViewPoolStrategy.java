package com.huawei.quickapp.framework.ui;

/**
 * How many views of one type a ViewPool keeps.
 */
public interface ViewPoolStrategy {
    /**
     * @return views made at once when the pool of the type runs empty
     */
    int base();

    /**
     * @return most views the pool of the type holds
     */
    int limit();
}
