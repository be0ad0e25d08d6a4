/*
 * Keeps a static registry of observers and sends each of them ENABLE_WLAN_AUTO_UPDATE when
 * notifyWLANAutoUpdate runs; clearCards removes them all.
 */
package com.huawei.appgallery.updatemanager.ui.fragment.control.refresh;

import java.util.Observable;
import java.util.Observer;

public class PreDownloadChooseStateCardRefresher {
    public final static int ENABLE_WLAN_AUTO_UPDATE = 1;
    /**
     * RefreshObserverble marks itself changed before each notify, so every call reaches the
     * registered observers.
     */
    private static Observable observable = new RefreshObserverble();

    public static void addCard(Observer observer) {
        if(observer == null){
            return;
        }
        observable.addObserver(observer);
    }

    public static void clearCards() {
        observable.deleteObservers();
    }

    public static void notifyWLANAutoUpdate() {
        observable.notifyObservers(ENABLE_WLAN_AUTO_UPDATE);
    }
}
