/*
 * Lifecycle hooks, plus a visibility hint, for objects driven by a fragment.
 */
package com.huawei.fastapp.app.base.interfac;

public interface IFragmentLifecycle {

    void onStart();

    void onPause();

    void onStop();

    void onResume();

    void onDestroy();

    void onUserVisibleHint(boolean isVisible);
}
