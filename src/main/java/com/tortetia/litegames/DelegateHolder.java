/*
 * Keeps a single FLayoutNodeAdapter for the DelegateAware contract; getDelegate returns null until
 * setDelegate is first called.
 */
package com.tortetia.litegames;

public class DelegateHolder implements DelegateAware {
    private FLayoutNodeAdapter delegate;

    @Override
    public void setDelegate(FLayoutNodeAdapter delegate) {
        this.delegate = delegate;
    }

    @Override
    public FLayoutNodeAdapter getDelegate() {
        return delegate;
    }
}
