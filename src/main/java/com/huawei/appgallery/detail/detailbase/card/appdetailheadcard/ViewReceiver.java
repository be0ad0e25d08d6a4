package com.huawei.appgallery.detail.detailbase.card.appdetailheadcard;

import android.content.Context;

import com.huawei.secure.android.common.intent.SafeIntent;

/**
 * A detail card that reacts to the broadcasts its page receives (download status, comment added).
 */
public interface ViewReceiver {
    void onReceive(Context context, SafeIntent intent);
}
