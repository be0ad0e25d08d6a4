package com.huawei.gamebox.service.configs.flexcard;

import android.content.Context;

import com.huawei.flexiblelayout.FLEngine;
import com.huawei.gamebox.service.store.cardv2.NormalVideoItemCard;

public final class FlexCardDefine {
    public static void init(Context context) {
        // Binds the "video.card" type to NormalVideoItemCard in the engine for this context.
        FLEngine.getInstance(context).register("video.card", NormalVideoItemCard.class);
    }
}
