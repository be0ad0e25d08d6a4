/*
 * Gson TypeToken subclass that captures the generic type List<CardItem> at runtime.
 */
package com.tortetia.litegames;

import com.google.gson.reflect.TypeToken;
import java.util.List;

class CardListTypeToken extends TypeToken<List<CardItem>> {

    CardListTypeToken(CardListSource cardListSource) {
    }
}
