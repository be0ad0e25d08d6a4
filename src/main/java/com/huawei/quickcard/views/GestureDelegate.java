/*
 * Turns touch events into an "active" state change on the card context stored in the view's
 * quick_card_context tag: a press starts it, and a release or cancel ends it.
 */
package com.huawei.quickcard.views;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.huawei.quickcard.CardContext;
import com.huawei.quickcard.core.R;

public class GestureDelegate {

    /**
     * Sum of pressed-state duration and tap timeout. It is passed as the delay only when becoming
     * active; deactivation passes 0.
     */
    private static final long ACTIVE_DELAY = ViewConfiguration
        .getPressedStateDuration()
        + ViewConfiguration.getTapTimeout();

    private static boolean notifyActive(CardContext cardContext, View view,
        boolean active) {
        if (cardContext == null) {
            return false;
        }

        return cardContext.onViewStateChanged(view, "active",
            active, active ? ACTIVE_DELAY : 0);
    }


    /**
     * Returns false when the view has no CardContext tag or for moves and other actions. Otherwise
     * it returns whatever the context reports for the state change.
     */
    public static boolean onTouchEvent(View view, MotionEvent event) {
        if (view == null) {
            return false;
        }

        Object tmp = view.getTag(R.id.quick_card_context);
        if (!(tmp instanceof CardContext)) {
            return false;
        }
        CardContext cardContext = (CardContext)tmp;

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return notifyActive(cardContext, view, true);
        } else if (event.getAction() == MotionEvent.ACTION_UP
            || event.getAction() == MotionEvent.ACTION_CANCEL) {
            return notifyActive(cardContext, view, false);
        }

        return false;
    }
}
