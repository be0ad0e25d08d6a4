package com.tortetia.litegames;

import android.text.TextUtils;

/**
 * Card type names.
 */
final class CardTypeNames {
    private CardTypeNames() {
    }

    /**
     * The type a card is looked up under: the name built from the card's own namespace, name and
     * version when there is one, else the type the caller gave.
     */
    static String resolve(String type, String typeName) {
        return TextUtils.isEmpty(typeName) ? type : typeName;
    }
}
