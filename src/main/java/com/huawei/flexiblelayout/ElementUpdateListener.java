package com.huawei.flexiblelayout;

import com.huawei.flexiblelayout.data.CardData;
import com.tortetia.litegames.BaseNodeView;

public interface ElementUpdateListener {

    /**
     * Receives the bound element and its card data when it updates.
     */
    void onUpdate(FLContext context, BaseNodeView element, CardData data);
}
