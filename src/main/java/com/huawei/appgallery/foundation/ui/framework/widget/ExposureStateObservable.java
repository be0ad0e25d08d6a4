package com.huawei.appgallery.foundation.ui.framework.widget;

import java.util.Observable;

/**
 * Tells exposure-tracking cards that what is on screen may have changed (a list scrolled, the
 * home tab was selected or left), so each one checks again whether its view is shown.
 */
public class ExposureStateObservable extends Observable {
    private static final ExposureStateObservable INSTANCE = new ExposureStateObservable();

    private boolean homeTabSelected;

    public static ExposureStateObservable getInstance() {
        return INSTANCE;
    }

    /**
     * The list scrolled; the list is passed to the observers.
     */
    public void onListScrolled(PullUpListView list) {
        setChanged();
        notifyObservers(list);
    }

    /**
     * Observers are told only when the state changes.
     */
    public synchronized void setHomeTabSelected(boolean selected) {
        if (homeTabSelected == selected) {
            return;
        }
        homeTabSelected = selected;
        setChanged();
        notifyObservers();
    }
}
