// Stand-in for the ads SDK's HwAds: the SDK's start-up and its app-wide request options. No ad
// service can be reached here; ads load nothing.
package com.huawei.hms.ads;

import android.content.Context;

public final class HwAds {
    private static volatile RequestOptions requestOptions = new RequestOptions.Builder().build();

    private HwAds() {
    }

    public static void init(Context context) {
        android.util.Log.i("HwAds", "ads stand-in: no ad service, ads load nothing");
    }

    public static RequestOptions getRequestOptions() {
        return requestOptions;
    }

    public static void setRequestOptions(RequestOptions options) {
        if (options != null) {
            requestOptions = options;
        }
    }
}
