package com.huawei.fastapp.app.base.interfac;

/**
 * Base for objects that follow a fragment's lifecycle: every hook does nothing here, so a
 * subclass overrides only the ones it needs and may still call super.
 */
public abstract class SimpleFragmentLifecycle implements IFragmentLifecycle {

    @Override
    public void onStart() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onUserVisibleHint(boolean isVisible) {
    }

    /**
     * Called when the fragment's configuration changes (for example on rotation).
     */
    public void onConfigurationChanged() {
    }
}
