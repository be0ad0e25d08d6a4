package com.huawei.fastapp.app;

import com.tortetia.litegames.WindowVarListener;

import java.lang.ref.WeakReference;

/**
 * The window variable listener that a host loader page registers on the script bridge under the
 * name "APP". It keeps only a weak reference, so a registered listener never holds a finished
 * page.
 */
public class AppWindowVarListener implements WindowVarListener {
    private final WeakReference<BaseLoaderActivity> activityRef;

    public AppWindowVarListener(BaseLoaderActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public BaseLoaderActivity getActivity() {
        return activityRef.get();
    }
}
