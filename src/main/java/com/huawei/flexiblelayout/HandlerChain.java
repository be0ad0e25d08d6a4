/*
 * Dispatches an action event through three tiers and stops after the first tier that reports it
 * handled. First come handlers found along the layout's service-token chain, then the registry's
 * general ActionHandler, and last the locally registered handlers.
 */
package com.huawei.flexiblelayout;

import com.huawei.flexiblelayout.card.FLCell;
import com.huawei.flexiblelayout.data.CardData;
import com.huawei.flexiblelayout.services.ServiceToken;
import com.huawei.flexiblelayout.services.ServiceTokenProvider;
import com.tortetia.litegames.ActionDispatcher;

import java.util.HashSet;
import java.util.Set;

public class HandlerChain implements ActionDispatcher {

    /**
     * A HashSet, so the local handlers run in no set order, and registering the same handler twice
     * keeps it once.
     */
    private Set<ActionHandler> handlers = new HashSet<>();

    @Override
    public final boolean dispatchAction(FLContext context, FLCell<? extends CardData> view, ActionEvent event) {
        boolean handled = false;
        ServiceRegistry registry = ServiceRegistry.getInstance(context.getContext());
        // findService reads the current token from this holder; moving holder.token to next()
        // walks the lookup down the chain.
        ServiceTokenHolder serviceTokenHolder = new ServiceTokenHolder(context.getFLayout().getServiceToken());
        // Stops at the end of the token chain or as soon as a handler returns true; a token with
        // no handler is just passed over.
        while((serviceTokenHolder.token != null) && !handled){
            ActionHandler serviceHandler = registry.findService(ActionHandler.class, serviceTokenHolder, true);
            if (null != serviceHandler){
                handled = serviceHandler.handle(context, view, event);
            }
            serviceTokenHolder.token = serviceTokenHolder.token.next();
        }

        if (!handled){
            ActionHandler serviceHandler = registry.getService(ActionHandler.class);
            if (null != serviceHandler){
                handled = serviceHandler.handle(context, view, event);
            }
        }
        // Unlike the earlier tiers, every local handler runs even after one returns true, and the
        // result is true if any of them did.
        if (!handled) {
            for (ActionHandler handler : handlers) {
                handled |= handler.handle(context, view, event);
            }
        }
        return handled;
    }

    @Override
    public void registerHandler(ActionHandler handler) {
        handlers.add(handler);
    }

    private static class ServiceTokenHolder implements ServiceTokenProvider {
        private ServiceToken token;

        ServiceTokenHolder(ServiceToken token) {
            this.token = token;
        }

        @Override
        public ServiceToken getServiceToken() {
            return token;
        }
    }
}
