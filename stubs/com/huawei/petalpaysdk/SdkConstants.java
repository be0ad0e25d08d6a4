// Stand-in for the Petal Pay SDK's SdkConstants: the SDK's log tag.
package com.huawei.petalpaysdk;

public final class SdkConstants {
    public static final String TAG = "petalpay_quicksdk";

    private SdkConstants() {
    }
}
