package com.tortetia.litegames;

import com.huawei.appgallery.dinvokeapi.dinvokeapi.api.playgame.IPlayGameComponent;
import com.huawei.appgallery.foundation.apikit.control.DefaultImpl;

/**
 * The annotation names EmptyQuickGameLauncher as the default implementation.
 */
@DefaultImpl(EmptyQuickGameLauncher.class)
public interface PlayGameApi extends IPlayGameComponent, MarkerInterface3 {
}
