/*
 * Contract for spreading card visibility changes to handlers that register and unregister. Each
 * notifyCardExposureEvent call carries the cell, its data, a view and an ExposureEventType value.
 */
package com.huawei.flexiblelayout.services.exposure;

import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.flexiblelayout.card.FLCell;
import com.huawei.flexiblelayout.data.CardData;

public interface CardExposureService {
    void registerVisibilityHandler(@NonNull CardExposureHandler handler);

    void unregisterVisibilityHandler(@NonNull CardExposureHandler handler);

    void notifyCardExposureEvent(@NonNull FLCell<?> card, @NonNull CardData cardData, @NonNull View view,
        @ExposureEventType int visibilityChange);

    /**
     * Callback that registered handlers implement; its arguments mirror those of
     * notifyCardExposureEvent.
     */
    interface CardExposureHandler {
        void onCardExposureEvent(@NonNull FLCell<?> card, @NonNull CardData cardData, @NonNull View view,
            @ExposureEventType int visibilityChange);
    }
}
