/*
 * Lets layout code query its host's orientation and card spacing, and request a re-layout.
 */
package com.huawei.appgallery.foundation.ui.framework.cardframe.listener;

public interface INodeConfigCallback {
    int onGetScreenOrientation();
    int onGetCardSpaceDimen();
    void onReLayout();
}
