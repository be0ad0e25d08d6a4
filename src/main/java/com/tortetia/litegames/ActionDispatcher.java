/*
 * Defines how a card action, an ActionEvent carrying an action string and an optional payload, is
 * routed for a cell within a flexible layout context; ActionHandler has the same shape as
 * dispatchAction, and both return a boolean result.
 */
package com.tortetia.litegames;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.card.FLCell;
import com.huawei.flexiblelayout.data.CardData;

public interface ActionDispatcher {
    boolean dispatchAction(FLContext flContext, FLCell<? extends CardData> nodeView, ActionEvent actionEvent);

    @Deprecated
    void registerHandler(ActionHandler handler);

    interface ActionHandler {
        boolean handle(FLContext flContext, FLCell<? extends CardData> nodeView, ActionEvent actionEvent);
    }

    class ActionEvent {
        private String action;
        private Object payload;

        /**
         * The payload defaults to null.
         */
        public ActionEvent(String action) {
            this(action, null);
        }

        public ActionEvent(String action, Object payload) {
            this.action = action;
            this.payload = payload;
        }

        public Object getPayload() {
            return payload;
        }

        public String getAction() {
            return action;
        }
    }
}
