/*
 * Callback the detail page uses to show or hide its bottom view.
 */
package com.huawei.appgallery.detail.detailbase.common.control;

public interface IDetailBottomControllerListener {
    void showBottomView();

    void hideBottomView();
}
