/*
 * Passes each card exposure event, unchanged, to every registered handler; with no handlers it
 * does nothing, and HashSet iteration gives the handlers no defined order.
 */
package com.huawei.exposuresupport.impl;

import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.flexiblelayout.card.FLCell;
import com.huawei.flexiblelayout.data.CardData;
import com.huawei.flexiblelayout.services.exposure.CardExposureService;

import java.util.HashSet;
import java.util.Set;

public class CardExposureServiceImpl implements CardExposureService {
    /**
     * Set semantics make registering the same handler twice have no effect, and a single
     * unregister removes it.
     */
    private final Set<CardExposureHandler> mHandlers = new HashSet<>();

    @Override
    public void notifyCardExposureEvent(@NonNull FLCell<?> cell, @NonNull CardData cardData,
                                        @NonNull View cardView, int visibilityState) {
        for (CardExposureHandler handler : mHandlers) {
            handler.onCardExposureEvent(cell, cardData, cardView, visibilityState);
        }
    }

    @Override
    public void registerVisibilityHandler(@NonNull CardExposureHandler handler) {
        mHandlers.add(handler);
    }

    @Override
    public void unregisterVisibilityHandler(@NonNull CardExposureHandler handler) {
        mHandlers.remove(handler);
    }
}
