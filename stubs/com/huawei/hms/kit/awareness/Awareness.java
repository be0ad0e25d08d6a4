// Stand-in for the HMS awareness kit's Awareness: gives the donation client.
package com.huawei.hms.kit.awareness;

import android.content.Context;

public final class Awareness {
    private Awareness() {
    }

    public static DonateClient getDonateClient(Context context) {
        return new DonateClient();
    }
}
