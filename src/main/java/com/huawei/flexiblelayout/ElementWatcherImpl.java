package com.huawei.flexiblelayout;

import com.huawei.flexiblelayout.card.FLCell;
import com.huawei.flexiblelayout.data.CardData;

/**
 * Keeps the ElementManager in step with the cells: a cell bound to data is tracked with the
 * element of that data, and a cell released from its data is no longer tracked.
 */
public class ElementWatcherImpl implements ElementUpdateListener {

    @Override
    public void onUpdate(FLContext context, FLCell element, CardData data) {
        // Let go first, so a cell bound to other data gets the element of the new data.
        ElementManager.getInstance().updateCell(element, false);
        if (data != null) {
            ElementManager.getInstance().updateCell(element, true);
        }
    }
}
