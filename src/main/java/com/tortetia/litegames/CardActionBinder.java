/*
 * Makes a card view dispatch a card click or card long-click action for its cell through the
 * ActionDispatcher service held by the FLContext.
 */
package com.tortetia.litegames;

import android.view.View;
import com.huawei.flexiblelayout.card.FLCell;

public class CardActionBinder {

    public static void bindTo(final com.huawei.flexiblelayout.FLContext flContext, View view,
                              FLCell<? extends com.huawei.flexiblelayout.data.CardData> nodeView) {
        // A null view is logged and left without listeners.
        if (view == null) {
            Logger4.error("BaseAction", "bindTo view == null");
            return;
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dispatcher is looked up on each click, not at bind time, so if the service
                // is absent when the user clicks, the click does nothing.
                ActionDispatcher actionDispatcher = flContext.getService(ActionDispatcher.class);
                if (actionDispatcher != null) {
                    actionDispatcher.dispatchAction(flContext, nodeView, new ActionDispatcher.ActionEvent("FL_CARD_CLICK_ACTION"));
                }
            }
        });

        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ActionDispatcher actionDispatcher = flContext.getService(ActionDispatcher.class);
                if (actionDispatcher != null) {
                    // The long click counts as consumed only when the dispatcher handled it; with
                    // no dispatcher, false leaves the event unconsumed.
                    return actionDispatcher.dispatchAction(flContext, nodeView, new ActionDispatcher.ActionEvent("FL_CARD_LONG_CLICK_ACTION"));
                }
                return false;
            }
        });
    }
}
