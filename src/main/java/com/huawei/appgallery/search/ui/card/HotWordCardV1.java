/*
 * The same hot-word card under a second type name, with no behavior of its own.
 */
package com.huawei.appgallery.search.ui.card;

import android.content.Context;

public class HotWordCardV1 extends HotWordCard {
    public HotWordCardV1(Context context) {
        super(context);
    }
}
