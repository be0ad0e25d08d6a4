package com.tortetia.litegames;

import java.util.List;

/**
 * Subclassing keeps List<GameItem> as the superclass's type argument at runtime.
 */
class GameListTypeToken extends TypeReference2<List<GameItem>> {
    GameListTypeToken(CardListSource cardListSource) {
    }
}
