/*
 * Registers NormalVideoItemCard under the card type "video.card" in the flexible layout
 * ServiceRegistry for the given context.
 */
package com.huawei.gamebox.service.configs.flexcard;

import android.content.Context;

import com.huawei.flexiblelayout.ServiceRegistry;
import com.huawei.gamebox.service.store.cardv2.NormalVideoItemCard;

public final class FlexCardDefine {
    public static void init(Context context) {
        ServiceRegistry.getInstance(context).registerCardType("video.card", NormalVideoItemCard.class);
    }
}
