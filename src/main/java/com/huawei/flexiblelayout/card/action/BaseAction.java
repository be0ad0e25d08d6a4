/*
 * Wires a card view's click and long-click gestures to action dispatching. Each listener fetches
 * the ActionDispatcher from ServiceRegistry when the gesture happens. It then passes the
 * FLContext, the cell and an event named after the gesture.
 */
package com.huawei.flexiblelayout.card.action;

import android.view.View;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.ServiceRegistry;
import com.huawei.flexiblelayout.card.FLCell;
import com.huawei.flexiblelayout.data.CardData;
import com.tortetia.litegames.ActionDispatcher;

public class BaseAction {

    public static void bindTo(final FLContext context, final View view, final FLCell<? extends CardData> cell) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dispatcher is fetched on every click rather than at bind time, and if none
                // is registered the click is dropped.
                ActionDispatcher service = ServiceRegistry.getInstance(view.getContext())
                        .getService(ActionDispatcher.class);
                if (service != null) {
                    service.dispatchAction(context, cell, new ActionDispatcher.ActionEvent(
                            "FL_CARD_CLICK_ACTION"));
                }
            }
        });

        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ActionDispatcher service = ServiceRegistry.getInstance(view.getContext())
                        .getService(ActionDispatcher.class);
                if (service != null) {
                    // The dispatcher's result becomes the long-click's return value, and true
                    // marks the event as consumed so Android does not also deliver a click.
                    return service.dispatchAction(context, cell, new ActionDispatcher.ActionEvent(
                            "FL_CARD_LONG_CLICK_ACTION"));
                }

                // With no dispatcher, the long press stays unconsumed.
                return false;
            }
        });
    }
}
