/*
 * Carries the inputs of one network diagnosis (keyed host arrays, extra string parameters, a
 * verbose flag and a url) across Android Parcels. writeToParcel and the Parcel constructor must
 * stay in step: each handles the host map size and entries, then the extra map size and entries,
 * then verbose as one byte, then url. The regular constructor replaces null maps with empty ones,
 * so the getters and writeToParcel never meet a null map.
 */
package com.huawei.appgallery.netdiagnosekit.api;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 诊断网络的相关参数
 */
public class DiagnoseParam implements Parcelable {

    /**
     * Keyed host arrays; Diagnoser.start passes this map to GrsUrlCache.loadGrsUrls before any
     * task runs.
     */
    private Map<String, String[]> hostMap;

    private Map<String, String> extraParams;

    private boolean verbose;

    private String url;

    public String getUrl() {
        return url;
    }

    public Map<String, String[]> getHostMap() {
        return hostMap;
    }

    public Map<String, String> getExtraParams() {
        return extraParams;
    }

    public boolean isVerbose() {
        return this.verbose;
    }

    /**
     * Null maps become empty HashMaps; non-null maps are kept by reference, so later changes by
     * the caller show through the getters.
     */
    public DiagnoseParam(Map<String, String[]> hostMap, Map<String, String> extraParams, boolean verbose, @NonNull String url) {
        this.hostMap = (hostMap == null) ? new HashMap<>() : hostMap;
        this.extraParams = (extraParams == null) ? new HashMap<>() : extraParams;
        this.verbose = verbose;
        this.url = url;
    }

    protected DiagnoseParam(Parcel in) {
        int mapSize = in.readInt();
        // The count is clamped before use: a negative count (e.g. -1) gives an empty map and reads
        // no entries, and a count above 65535 reads only 65535 pairs. A repeated key overwrites
        // the earlier entry.
        if (mapSize < 0) {
            hostMap = new HashMap<>(0);
            mapSize = 0;
        } else if (mapSize > 65535) {
            hostMap = new HashMap<>(65535);
            mapSize = 65535;
        } else {
            hostMap = new HashMap<>(mapSize);
        }

        for (int i = 0; i < mapSize; i++) {
            hostMap.put(in.readString(), in.createStringArray());
        }

        // The extra parameters follow the host entries in the parcel and are clamped the same way.
        mapSize = in.readInt();
        if (mapSize < 0) {
            extraParams = new HashMap<>(0);
            mapSize = 0;
        } else if (mapSize > 65535) {
            extraParams = new HashMap<>(65535);
            mapSize = 65535;
        } else {
            extraParams = new HashMap<>(mapSize);
        }
        for (int i = 0; i < mapSize; i++) {
            extraParams.put(in.readString(), in.readString());
        }

        // Any nonzero byte reads as true, matching the 1 or 0 written by writeToParcel.
        verbose = in.readByte() != 0;

        url = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(hostMap.size());
        Set<String> set = hostMap.keySet();
        for (String s : set) {
            dest.writeString(s);
            dest.writeStringArray(hostMap.get(s));
        }

        dest.writeInt(extraParams.size());
        set = extraParams.keySet();
        for (String s : set) {
            dest.writeString(s);
            dest.writeString(extraParams.get(s));
        }
        dest.writeByte((byte) (verbose ? 1 : 0));
        dest.writeString(url);
    }

    public static final Creator<DiagnoseParam> CREATOR = new Creator<DiagnoseParam>() {
        @Override
        public DiagnoseParam createFromParcel(Parcel in) {
            return new DiagnoseParam(in);
        }

        @Override
        public DiagnoseParam[] newArray(int size) {
            return new DiagnoseParam[size];
        }
    };
}
