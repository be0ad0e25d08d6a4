// Stand-in for the Baidu location SDK's LocationClientOption: how locations are asked for (mode,
// interval in ms, coordinate system, address detail).
package com.baidu.location;

public class LocationClientOption {
    /** How locations are found: GPS and network, network only, or GPS only. */
    public enum LocationMode {
        Hight_Accuracy,
        Battery_Saving,
        Device_Sensors
    }

    LocationMode mode = LocationMode.Hight_Accuracy;
    int scanSpan;
    String coorType = "wgs84";
    String addrType = "noaddr";

    public void setLocationMode(LocationMode mode) {
        this.mode = mode;
    }

    /** The interval between locations in ms; below 1000 asks for one location only. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    /** The coordinate system; locations here are the device's own WGS-84 coordinates. */
    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    /** "all" asks for the address too; none can be looked up here. */
    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }
}
