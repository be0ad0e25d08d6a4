/*
 * Pooled, mutable exposure event holding a cell, its data and an ExposureEventType value; reset
 * clears it for reuse.
 */
package com.huawei.flexiblelayout.services.exposure.impl;

import com.huawei.flexiblelayout.card.FLCell;
import com.huawei.flexiblelayout.data.CardData;
import com.huawei.flexiblelayout.services.exposure.ExposureEventType;

class ExposureEvent implements FrameEvent {
    FLCell<?> card;
    CardData data;

    @ExposureEventType
    int type;

    @Override
    public void reset() {
        card = null;
        data = null;
        type = ExposureEventType.UNKNOWN;
    }

    /**
     * Keyed on the identity of the data object, so events for the same CardData instance share an
     * identifier.
     */
    @Override
    public int identifier() {
        return System.identityHashCode(data);
    }
}
