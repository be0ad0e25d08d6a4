/*
 * Observable that marks itself changed first, so each notifyObservers call reaches the observers.
 */
package com.tortetia.litegames;

import java.util.Observable;

public class ForcedChangeObservable extends Observable {

    @Override
    public void notifyObservers(Object data) {
        setChanged();
        super.notifyObservers(data);
    }
}
