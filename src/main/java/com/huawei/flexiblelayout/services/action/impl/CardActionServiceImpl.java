/*
 * Sends a card click to every registered ActionHandler and reports whether at least one of them
 * handled it.
 */
package com.huawei.flexiblelayout.services.action.impl;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.card.FLCell;
import com.huawei.flexiblelayout.data.FLCardData;
import com.huawei.flexiblelayout.services.action.CardActionService;

import java.util.HashSet;
import java.util.Set;

/**
 * CardActionServiceImpl
 */
public class CardActionServiceImpl implements CardActionService {
    /**
     * A HashSet holds a handler registered twice only once, and runs handlers in no fixed order.
     */
    private Set<ActionHandler> mHandlers = new HashSet<>();

    @Override
    public final boolean click(FLContext context, FLCell<? extends FLCardData> card, Action action) {
        boolean isHandled = false;
        for (ActionHandler handler : mHandlers) {
            // |= is used instead of a short-circuit so every handler runs even after one returns
            // true; for example, results false, true, false give true, and all three handlers are
            // called.
            isHandled |= handler.onAction(context, card, action);
        }
        return isHandled;
    }

    @Override
    public void registerActionHandler(ActionHandler actionHandler) {
        mHandlers.add(actionHandler);
    }

    @Override
    public void unregisterActionHandler(ActionHandler actionHandler) {
        mHandlers.remove(actionHandler);
    }
}
