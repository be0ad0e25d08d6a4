/*
 * Base FragmentActivity for pages launched with a protocol of type T. It reads the protocol
 * through an ActivityDelegate and forwards lifecycle calls so the delegate can save, restore and
 * release its allocator.
 */
package com.huawei.appgallery.foundation.ui.framework.uikit;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.tortetia.litegames.PageReplaceStrategy;

public abstract class ContractActivity<T extends Protocol> extends FragmentActivity {

    /**
     * Created during field initialization, before onCreate; the delegate reads the intent only on
     * later calls.
     */
    private ActivityDelegate delegate = ActivityDelegate.create(this);

    protected T getProtocol() {
        T protocol = null;
        try {
            // A RuntimeException from creating or filling the protocol is logged and turned into
            // null, so subclasses must handle a null protocol.
            protocol = delegate.getProtocol();
        } catch (RuntimeException e) {
            PageReplaceStrategy.PAGE_REPLACE.e("ContractActivity",
                    "getProtocol appends RuntimeException!");
        }
        return protocol;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        delegate.release();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Gives the bundle this activity's class loader before the delegate adds its state.
        outState.setClassLoader(this.getClassLoader());
        delegate.saveState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        delegate.restoreState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void finish() {
        try {
            // Exceptions from finish are logged and swallowed instead of reaching the caller.
            super.finish();
        } catch (Exception e) {
            PageReplaceStrategy.PAGE_REPLACE.e("ContractActivity",
                    "finish exception : " + e.getMessage());
        }
    }
}
