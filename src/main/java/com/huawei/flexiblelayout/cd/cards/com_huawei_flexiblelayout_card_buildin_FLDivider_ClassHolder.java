package com.huawei.flexiblelayout.cd.cards;

import com.huawei.flexiblelayout.card.buildin.FLDivider;
import com.huawei.flexiblelayout.creator.CardClassHolder;
import com.huawei.flexiblelayout.data.CardData;

/**
 * Holder of the built-in divider card, under the type name ServiceRegistry registers it with.
 */
public final class com_huawei_flexiblelayout_card_buildin_FLDivider_ClassHolder extends CardClassHolder {
    @Override
    public String getName() {
        return "divider";
    }

    @Override
    public Class<?> getCardClazz() {
        return FLDivider.class;
    }

    @Override
    public Class<?> getDataClazz() {
        return CardData.class;
    }
}
