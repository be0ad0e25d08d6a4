/*
 * Bridges a host view's attach and detach callbacks to ExposureMonitor.dispatchVisibility for one
 * component. Attach reports the component as shown 100 ms later through PostAttachRunnable, and
 * detach reports it as hidden at once.
 */
package com.tortetia.litegames;

import android.view.View;

import com.huawei.quickapp.framework.ui.component.QAComponent;

class AttachStateListener implements View.OnAttachStateChangeListener {
    final ExposureMonitor monitor;
    final QAComponent component;

    AttachStateListener(ExposureMonitor monitor, QAComponent component) {
        this.monitor = monitor;
        this.component = component;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        v.postDelayed(new PostAttachRunnable(this), 100);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        this.monitor.dispatchVisibility("onViewDetachedFromWindow", this.component, false);
    }
}
