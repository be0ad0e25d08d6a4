/*
 * Callback that receives a context, a cell and its card data on update.
 */
package com.huawei.flexiblelayout;

import com.huawei.flexiblelayout.card.FLCell;
import com.huawei.flexiblelayout.data.CardData;

public interface ElementUpdateListener {

    void onUpdate(FLContext context, FLCell element, CardData data);
}
