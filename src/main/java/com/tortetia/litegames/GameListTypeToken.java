/*
 * Gson type token that captures List<GameItem>, keeping the element type despite erasure.
 */
package com.tortetia.litegames;

import com.google.gson.reflect.TypeToken;
import java.util.List;

class GameListTypeToken extends TypeToken<List<GameItem>> {
    GameListTypeToken(CardListSource cardListSource) {
    }
}
