/*
 * Helper owned by a ContractActivity that rebuilds the activity's protocol object from its launch
 * intent and keeps an optional Allocator across state saves. getProtocol takes the protocol class
 * from the activity class's superclass type parameter, creates it with a no-arg constructor, and
 * fills it from the "_protocol" bundle that LaunchRequest writes. saveState and restoreState carry
 * the allocator under one bundle key, and release frees it only when the activity is finishing.
 */
package com.huawei.appgallery.foundation.ui.framework.uikit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tortetia.litegames.Allocator;
import com.tortetia.litegames.PageReplaceStrategy;
import com.tortetia.litegames.IpcSerializer;
import com.tortetia.litegames.TypeUtils;

public class ActivityDelegate {

    private Activity activity;

    /**
     * Set here only by restoreState, and stays null when no saved allocator state existed.
     */
    private Allocator allocator = null;

    private ActivityDelegate(Activity activity) {
        this.activity = activity;
    }

    public static ActivityDelegate create(final Activity activity) {
        return new ActivityDelegate(activity);
    }

    @SuppressWarnings("unchecked")
    private <T> T newProtocolInstance() {
        Class<?> pType = TypeUtils.getSuperclassTypeParameter(this.activity.getClass());
        T p = null;
        try {
            // Needs an accessible no-arg constructor on the protocol class; any failure is logged
            // and null is returned.
            p = (T) pType.newInstance();
        } catch (Exception e) {
            PageReplaceStrategy.PAGE_REPLACE.e("ContractActivityDelegat",
                    "makeParam error: " + e.toString());
        }
        return p;
    }

    public <T> T getProtocol() {
        Intent intent = this.activity.getIntent();
        if (intent == null) {
            return null;
        }
        // This key must match the one LaunchRequest.buildIntent writes.
        Bundle bundle = intent.getBundleExtra("_protocol");
        if (bundle == null) {
            return null;
        }
        final T p = newProtocolInstance();
        IpcSerializer serializer = new IpcSerializer();
        serializer.readFromBundle(bundle, p);
        return p;
    }

    public void release() {
        // Frees the allocator only when the activity is finishing, not on a destroy that is
        // followed by recreation.
        if (this.activity.isFinishing()) {
            if (allocator != null) {
                allocator.release();
            }
        }
    }

    public void restoreState(Bundle bundle) {
        // This key must match saveState; a bundle without it leaves the allocator unchanged.
        Bundle b = bundle.getBundle("Uikit:allocatorState");
        if (b != null) {
            this.allocator = new Allocator();
            this.allocator.restoreState(b);
        }
    }

    public void saveState(Bundle bundle) {
        if (allocator != null) {
            Bundle b = allocator.saveState(new Bundle());
            bundle.putBundle("Uikit:allocatorState", b);
        }
    }
}
