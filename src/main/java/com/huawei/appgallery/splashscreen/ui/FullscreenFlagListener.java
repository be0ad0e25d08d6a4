/*
 * Reapplies the stored visibility flags to the view each time the system reports system UI
 * visibility without the fullscreen flag, for example when the status bar is shown again; a null
 * view is ignored.
 */
package com.huawei.appgallery.splashscreen.ui;

import android.view.View;

public class FullscreenFlagListener implements View.OnSystemUiVisibilityChangeListener {

    private final View view;
    private final int visibilityFlags;

    public FullscreenFlagListener(View view, int visibilityFlags) {
        this.view = view;
        this.visibilityFlags = visibilityFlags;
    }

    @Override
    public void onSystemUiVisibilityChange(int type) {
        //SystemUi显示时，需恢复
        if ((type & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
            if (view != null) {
                view.setSystemUiVisibility(visibilityFlags);
            }
        }

    }
}
