package com.tortetia.litegames;

import androidx.annotation.NonNull;

import com.huawei.flexiblelayout.ServiceRegistry;
import com.huawei.flexiblelayout.parser.NodeParser;
import com.huawei.quickcard.cardmanager.CardServerConfig;
import com.huawei.quickcard.cardmanager.ICardServerUrl;

/**
 * The quick-card loader of a flexible-layout engine. It tells the card repository where the quick
 * cards are downloaded from. Registered with a data parser it names no item type of its own: a
 * quick card is named by its link under the parser's card-type key, not by a type, so the parser
 * keeps only the engine's card and node types.
 */
public final class CardLoader2 implements NodeParser {
    private static final String TAG = "CardLoader2";

    private CardLoader2() {
    }

    /**
     * A loader to register with a data parser of the engine.
     */
    public static CardLoader2 create(@NonNull ServiceRegistry registry) {
        return new CardLoader2();
    }

    /**
     * A loader for the engine's cards.
     */
    public static CardLoader2 with(@NonNull ServiceRegistry registry) {
        return new CardLoader2();
    }

    /**
     * Sets where the cards are downloaded from. The address is asked for on each download, so it
     * follows the current site; while the host keeps the cards offline it is not asked at all.
     */
    public void load(@NonNull ICardServerUrl serverUrl) {
        AppLogger2.logInfo(TAG, "load, card server url set.");
        CardServerConfig.setUrl(serverUrl);
    }

    @Override
    @NonNull
    public String[] getSupportedTypes() {
        return new String[0];
    }
}
