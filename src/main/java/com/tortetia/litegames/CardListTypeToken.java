package com.tortetia.litegames;

import java.util.List;

/**
 * Type token for List<CardItem>. The constructor ignores and does not store its argument.
 */
class CardListTypeToken extends TypeReference2<List<CardItem>> {

    CardListTypeToken(CardListSource cardListSource) {
    }
}
