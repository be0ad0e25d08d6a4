/*
 * A value object, holding a service name and the caller's package name, that crosses process
 * boundaries as a Parcelable. writeToParcel and CREATOR must handle the two strings in the same
 * order.
 */
package com.huawei.hmf.orb.aidl.impl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a caller asks the {@link com.huawei.hmf.orb.aidl.RemoteServiceBroker} for: the name of the
 * service it wants, and its own package.
 */
public class GetServiceRequest implements Parcelable {
    public static final Creator<GetServiceRequest> CREATOR = new Creator<GetServiceRequest>() {
        @Override
        public GetServiceRequest createFromParcel(Parcel in) {
            // Arguments are evaluated left to right, so the first string read is the service name,
            // matching the order writeToParcel writes them; swapping either side would swap the
            // two fields.
            return new GetServiceRequest(in.readString(), in.readString());
        }

        @Override
        public GetServiceRequest[] newArray(int size) {
            return new GetServiceRequest[size];
        }
    };

    /**
     * Both fields are final, so a request cannot change once it is built or unparceled.
     */
    private final String serviceName;

    private final String packageName;

    public GetServiceRequest(String serviceName, String packageName) {
        this.serviceName = serviceName;
        this.packageName = packageName;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getPackageName() {
        return packageName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(serviceName);
        dest.writeString(packageName);
    }
}
