package com.tortetia.litegames;

import androidx.annotation.NonNull;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.FLayout;
import com.huawei.flexiblelayout.card.FLCell;
import com.huawei.flexiblelayout.data.CardData;
import com.huawei.flexiblelayout.json.JsonObj;

/**
 * Layout delegate of a horizontal card node: each card bound in the layout has its "uniqueId"
 * recorded with the node's provider, which hands the recorded ids back in saveCardIds.
 */
public class SNodeLayoutDelegate implements FLayout.LayoutDelegate {
    private final SNodeDataProvider provider;

    public SNodeLayoutDelegate(@NonNull SNodeDataProvider provider) {
        this.provider = provider;
    }

    @Override
    public void onCardBind(@NonNull FLContext context, @NonNull FLCell<?> cell, CardData data) {
        JsonObj cardObj = data != null ? data.getData() : null;
        if (cardObj == null) {
            return;
        }
        // tryAddCardId skips empty ids and ids that are already recorded.
        provider.tryAddCardId(cardObj.optString("uniqueId"));
    }
}
