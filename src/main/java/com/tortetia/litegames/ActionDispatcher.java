package com.tortetia.litegames;

import com.huawei.flexiblelayout.e;
import com.huawei.flexiblelayout.data.g;

public interface ActionDispatcher {
    boolean dispatchAction(e flContext, BaseNodeView<? extends g> nodeView, ActionEvent actionEvent);

    /**
     * Deprecated, but implementers must still provide it.
     */
    @Deprecated
    void registerHandler(ActionHandler handler);

    interface ActionHandler {
        boolean handle(e flContext, BaseNodeView<? extends g> nodeView, ActionEvent actionEvent);
    }

    /**
     * An action name with an optional payload. The one-argument constructor leaves the payload
     * null.
     */
    class ActionEvent {
        private String action;
        private Object payload;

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
