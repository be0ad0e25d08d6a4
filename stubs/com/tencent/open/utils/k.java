// Stand-in for the QQ SDK's report helper (obfuscated name k): builds the bundle of a share report
// from its fields.
package com.tencent.open.utils;

import android.os.Bundle;

public final class k {
    private k() {
    }

    private static Bundle bundle(String[] keys, String[] values) {
        Bundle b = new Bundle();
        for (int i = 0; i < keys.length; i++) {
            b.putString(keys[i], values[i] == null ? "" : values[i]);
        }
        return b;
    }

    public static Bundle f(String businessType, String shareId, String title, String desc, String shareType,
            String imgUrl) {
        return bundle(new String[] {"businessType", "shareId", "title", "desc", "shareType", "imgUrl"},
            new String[] {businessType, shareId, title, desc, shareType, imgUrl});
    }

    public static Bundle h(String businessType, String title, String desc, String shareId, String shareType,
            String imgUrl, String link, String extra1, String extra2, String metaInfo, String channel,
            String contentCode) {
        return bundle(new String[] {"businessType", "title", "desc", "shareId", "shareType", "imgUrl", "link",
            "extra1", "extra2", "metaInfo", "channel", "contentCode"},
            new String[] {businessType, title, desc, shareId, shareType, imgUrl, link, extra1, extra2, metaInfo,
                channel, contentCode});
    }
}
