// Stand-in for the ads SDK's Image: an image of an ad (no ad is ever loaded here).
package com.huawei.hms.ads;

import android.net.Uri;

public interface Image {
    Uri getUri();
}
