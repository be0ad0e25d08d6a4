package com.huawei.hmf.orb.aidl.communicate;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * What one orb AIDL call carries each way: the service it is for, a header and the body bundles.
 */
public class DataBuffer implements Parcelable {
    public static final Creator<DataBuffer> CREATOR = new Creator<DataBuffer>() {
        @Override
        public DataBuffer createFromParcel(Parcel in) {
            DataBuffer buffer = new DataBuffer(in.readString());
            ClassLoader loader = DataBuffer.class.getClassLoader();
            buffer.header = in.readBundle(loader);
            int size = in.readInt();
            for (int i = 0; i < size; i++) {
                buffer.addBody(in.readBundle(loader));
            }
            return buffer;
        }

        @Override
        public DataBuffer[] newArray(int size) {
            return new DataBuffer[size];
        }
    };

    /**
     * The name of the service the call is for.
     */
    public String uri;

    public Bundle header;

    private final List<Bundle> bodies = new ArrayList<>();

    public DataBuffer(String uri) {
        this.uri = uri;
    }

    public DataBuffer addBody(Bundle body) {
        bodies.add(body);
        return this;
    }

    /**
     * @return the first body, or null when there is none
     */
    public Bundle getBody() {
        return bodies.isEmpty() ? null : bodies.get(0);
    }

    public int getBodySize() {
        return bodies.size();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uri);
        dest.writeBundle(header);
        dest.writeInt(bodies.size());
        for (Bundle body : bodies) {
            dest.writeBundle(body);
        }
    }
}
