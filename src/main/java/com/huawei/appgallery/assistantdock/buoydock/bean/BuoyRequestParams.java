/*
 * Mutable holder for the parameters of a buoy request: the window location, a screen orientation
 * string and whether the request came from the dock. Fields keep their default values of null or
 * false until a setter runs.
 */
package com.huawei.appgallery.assistantdock.buoydock.bean;

import com.huawei.appmarket.component.buoywindow.api.BuoyPageWindow;

public class BuoyRequestParams {
    private BuoyPageWindow.BuoyLocation buoyLocation;
    private String screenOrientation;
    private boolean isFromDock;

    public BuoyRequestParams() {

    }

    public BuoyPageWindow.BuoyLocation getBuoyLocation() {
        return buoyLocation;
    }

    public void setBuoyLocation(BuoyPageWindow.BuoyLocation buoyLocation) {
        this.buoyLocation = buoyLocation;
    }

    public String getScreenOrientation() {
        return screenOrientation;
    }

    public void setScreenOrientation(String screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    /**
     * The accessor and setter are named for the dock circle but read and write the isFromDock
     * field.
     */
    public boolean isFromDockCircle() {
        return isFromDock;
    }

    public void setFromDockCircle(boolean fromDock) {
        isFromDock = fromDock;
    }
}
