package com.tortetia.litegames;

import androidx.annotation.Nullable;

import com.huawei.flexiblelayout.creator.FLResolverRegistry;
import com.huawei.flexiblelayout.data.DataBinding;

/**
 * The card types data can bind to: the card types and the loaded card layouts registered with the
 * flexible-layout engine.
 */
final class CardBindingRegistry {
    private CardBindingRegistry() {
    }

    static boolean isRegistered(String type) {
        return FLResolverRegistry.isDefinedCard(type) || FLResolverRegistry.isDefinedNodeSpec(type);
    }

    /**
     * The binding of a registered type, or null for a type the engine doesn't know.
     */
    @Nullable
    static DataBinding.BindInfo getBinding(String type) {
        return isRegistered(type) ? new DataBinding.BindInfo(type) : null;
    }
}
