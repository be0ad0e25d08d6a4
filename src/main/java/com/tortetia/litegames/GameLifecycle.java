package com.tortetia.litegames;

import com.huawei.appgallery.foundation.apikit.control.DefaultImpl;

@DefaultImpl(EmptyListener.class)
public interface GameLifecycle extends MarkerInterface3 {
    void onStart();

    void onStop();

    void setVisible(boolean visible);

    /**
     * The detail page shows its content for the first time.
     */
    void onContentShow();
}
