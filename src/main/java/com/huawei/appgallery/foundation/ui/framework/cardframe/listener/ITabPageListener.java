/*
 * Callback notified with a tab's config and a Bundle when that tab is destroyed.
 */
package com.huawei.appgallery.foundation.ui.framework.cardframe.listener;

import android.os.Bundle;

import com.tortetia.litegames.TabPageConfig;

public interface ITabPageListener {
    void onTabDestroyed(TabPageConfig tabItem, Bundle bundle);
}
