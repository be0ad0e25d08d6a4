/*
 * An Observable that marks itself changed before notifying, so every notifyObservers(arg) call
 * reaches its observers.
 */
package com.huawei.appgallery.updatemanager.ui.fragment.control.refresh;

import java.util.Observable;

public class RefreshObserverble extends Observable {
    @Override
    public void notifyObservers(Object arg){
        setChanged();
        super.notifyObservers(arg);
    }
}
