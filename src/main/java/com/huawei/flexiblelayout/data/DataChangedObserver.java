/*
 * Callback a data group implements to learn that one of its card data objects changed.
 */
package com.huawei.flexiblelayout.data;

/**
 * DataChangedObserver
 */
interface DataChangedObserver {
    void update(CardData data);
}
