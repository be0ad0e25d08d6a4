package com.tortetia.litegames;

import android.os.Bundle;

/**
 * Told when the page of a tab is gone, with the state that the page saved.
 */
public interface TabDestroyCallback {
    /**
     * @param tabItem the tab whose page is gone
     * @param bundle the state that the page saved
     */
    void onTabDestroyed(TabPageConfig tabItem, Bundle bundle);
}
