/*
 * Callback interface receiving a single int value, passed as leftOverlap.
 */
package com.huawei.appmarket.service.appdetail.view.widget;

public interface ValueListener {
    void onValue(int leftOverlap);
}
