package com.tortetia.litegames;

import com.huawei.appgallery.foundation.apikit.control.DefaultImpl;

@DefaultImpl(DefaultGameLifecycle.class)
public interface GameLifecycle extends MarkerInterface3 {
    void onStart();

    void onStop();

    void setVisible(boolean visible);
}
