/*
 * Bundles the objects that drive one title spinner, so they can be handed around together. The
 * spinner and its SpinnerInfo are fixed at construction. The controller and adapter are attached
 * later through setters.
 */
package com.huawei.appmarket.support.widget.title.spinner.bean;

import com.huawei.appgallery.foundation.ui.framework.titleframe.bean.SpinnerInfo;
import com.huawei.appmarket.framework.widget.spinner.SpinnerAdapter;
import com.huawei.appmarket.framework.widget.spinner.TitleSpinner;
import com.tortetia.litegames.TitleSpinnerController;

/**
 * TitleSpinner UI控制所持有的数据。
 */
public class TitleSpinnerHolder {
    private TitleSpinner titleSpinner;
    private TitleSpinnerController controller;// titleSpinner的控制器
    private SpinnerInfo spinnerInfo;
    private SpinnerAdapter adapter;

    /**
     * Only the spinner and info are set here, so getController and getAdapter return null until
     * their setters run.
     */
    public TitleSpinnerHolder(TitleSpinner titleSpinner, SpinnerInfo spinnerInfo) {
        this.titleSpinner = titleSpinner;
        this.spinnerInfo = spinnerInfo;
    }

    public TitleSpinnerController getController() {
        return controller;
    }

    public SpinnerAdapter getAdapter() {
        return adapter;
    }

    public SpinnerInfo getSpinnerInfo() {
        return spinnerInfo;
    }

    public TitleSpinner getTitleSpinner() {
        return titleSpinner;
    }

    public void setController(TitleSpinnerController controller) {
        this.controller = controller;
    }

    /**
     * Replaces any earlier adapter with no null check, so passing null clears it.
     */
    public void setAdapter(SpinnerAdapter adapter) {
        this.adapter = adapter;
    }
}
