/*
 * A reusable event carrying one visibility change for a card, cleared by reset so it can be handed
 * out again.
 */
package com.huawei.flexiblelayout.services.exposure.impl;

import com.huawei.flexiblelayout.data.CardData;

class VisibilityEvent implements FrameEvent {
    VisibilityListener card;
    CardData data;
    boolean visible;

    @Override
    public int identifier() {
        // Identity hash of the data object, so two equal but distinct data objects get separate
        // identifiers.
        return System.identityHashCode(data);
    }

    @Override
    public void reset() {
        card = null;
        data = null;
        visible = false;
    }
}
