/*
 * Holds one process-wide Observable to which observers are added and from which all of them can be
 * removed.
 */
package com.tortetia.litegames;

import java.util.Observable;
import java.util.Observer;

public class ObserverRegistry {

    private static Observable observable = new ForcedChangeObservable();

    /**
     * 新增Observer。
     * @param observer 新增Observer
     */
    public static void addObserver(Observer observer) {
        // Observable.addObserver throws on null, so a null observer is ignored.
        if (observer == null) {
            return;
        }
        observable.addObserver(observer);
    }

    /**
     * 清空Observer。
     */
    public static void clearObservers() {
        observable.deleteObservers();
    }

}
