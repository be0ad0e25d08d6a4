package com.tortetia.litegames;

import com.huawei.flexiblelayout.ServiceRegistry;
import com.huawei.gamecenter.atomcard.card.imagecard.ImageCard;
import com.huawei.hmf.services.ModuleProvider;

/**
 * Provider of the AtomCard module. Its initialize registers the module's image card with the
 * flexible layout under the type the card reports, "imagecard".
 */
public class AtomCardModuleProvider extends ModuleProvider {
    @Override
    public void initialize() {
        ServiceRegistry.getInstance(getContext()).registerCardType("imagecard", ImageCard.class);
    }
}
