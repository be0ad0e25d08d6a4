/*
 * Carries a picked location as a Parcelable, so it can cross process or activity boundaries. The
 * Parcel constructor reads the fields in exactly the order writeToParcel writes them (name,
 * address, latitude, longitude, coordType, errMsg). Adding or reordering a field in one method
 * needs the same change in the other.
 */
package com.huawei.fastapp.api.module.geolocation.location;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A location chosen on the map: its name, address and coordinates, handed back to the app with
 * the coordinate type and result message.
 */
public class LocationBean implements Parcelable {
    /**
     * Android rebuilds instances through this creator; it must stay public static and named
     * CREATOR.
     */
    public static final Creator<LocationBean> CREATOR = new Creator<LocationBean>() {
        @Override
        public LocationBean createFromParcel(Parcel in) {
            return new LocationBean(in);
        }

        @Override
        public LocationBean[] newArray(int size) {
            return new LocationBean[size];
        }
    };

    /**
     * name, address, latitude and longitude have no setters, so they get values only from a
     * Parcel; after the no-argument constructor they stay null or 0.
     */
    private String name;

    private String address;

    private double latitude;

    private double longitude;

    private String coordType;

    private String errMsg;

    public LocationBean() {
    }

    protected LocationBean(Parcel in) {
        name = in.readString();
        address = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        coordType = in.readString();
        errMsg = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(address);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(coordType);
        dest.writeString(errMsg);
    }

    @Override
    public int describeContents() {
        // 0 because the bean holds no file descriptors.
        return 0;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCoordType() {
        return coordType;
    }

    public void setCoordType(String coordType) {
        this.coordType = coordType;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }
}
