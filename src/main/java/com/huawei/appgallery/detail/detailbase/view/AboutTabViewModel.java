/*
 * Keeps the selected tab type of an about tab in a ViewModel, starting at 1, so it survives
 * configuration changes.
 */
package com.huawei.appgallery.detail.detailbase.view;

import androidx.lifecycle.ViewModel;

public class AboutTabViewModel extends ViewModel {
    private int tabType = 1;

    public int getTabType() {
        return tabType;
    }

    public void setTabType(int tabType) {
        this.tabType = tabType;
    }
}
