package com.huawei.quickcard.cardmanager;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.fastsdk.quickcard.QuickCardUtils;
import com.huawei.fastsdk.quickcard.db.QuickCardDao;
import com.huawei.quickcard.cardmanager.bean.CardBean;

/**
 * The cards kept on this device, read by their uri ("fastView://cardId?ver=..."): a card is
 * there when the quick-card database holds a card of that id that matches the uri's version.
 */
public class CardRepository {
    private final Context context;

    private CardRepository(Context context) {
        this.context = context;
    }

    /**
     * The stored card that matches the uri, or null. The database keeps each card whole, so its
     * template always comes with it, whether needTemplate is set or not.
     */
    @Nullable
    public CardBean getCard(@NonNull String cardSign, boolean needTemplate) {
        com.huawei.fastsdk.quickcard.QuickCardBean request = QuickCardUtils.parseFromUri(cardSign);
        if (TextUtils.isEmpty(request.getCardId())) {
            return null;
        }
        com.huawei.fastsdk.quickcard.QuickCardBean stored = QuickCardDao.getInstance(context).queryCard(request.getCardId());
        if (!QuickCardUtils.isMatch(request, stored)) {
            return null;
        }
        CardBean card = new CardBean();
        card.setContent(stored.getContent());
        return card;
    }

    /**
     * Builder of CardRepository.
     */
    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public CardRepository build() {
            return new CardRepository(context);
        }
    }
}
