/*
 * Bundles a title spinner with the SpinnerInfo it was built for, plus an adapter and an event
 * callback that are attached later through setters. The constructor sets only the spinner and the
 * info, so getAdapter and getCallback return null until setAdapter and setCallback have run.
 */
package com.huawei.appmarket.support.widget.title.spinner.bean;

import com.huawei.appgallery.foundation.ui.framework.titleframe.bean.SpinnerInfo;
import com.huawei.appmarket.framework.titleframe.title.SpinnerAdapter;
import com.huawei.appmarket.framework.titleframe.title.TitleSpinner;
import com.tortetia.litegames.SpinnerEventController;

public class SpinnerHolder {

    private SpinnerInfo info;
    private TitleSpinner spinner;
    private SpinnerAdapter adapter;
    private SpinnerEventController callback;

    public SpinnerHolder(TitleSpinner titleSpinner, SpinnerInfo info) {
        this.spinner = titleSpinner;
        this.info = info;
    }

    public SpinnerEventController getCallback() {
        return callback;
    }

    public SpinnerAdapter getAdapter() {
        return adapter;
    }

    public SpinnerInfo getInfo() {
        return info;
    }

    public TitleSpinner getSpinner() {
        return spinner;
    }

    public void setCallback(SpinnerEventController spinnerEventController) {
        this.callback = spinnerEventController;
    }

    public void setAdapter(SpinnerAdapter spinnerAdapter) {
        this.adapter = spinnerAdapter;
    }
}
