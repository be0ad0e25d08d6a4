/*
 * Fixes the held generic type to List<CardItem>; the constructor ignores its argument.
 */
package com.tortetia.litegames;

import java.util.List;

/**
 * 保留 List&lt;CardItem&gt; 泛型类型信息
 */
class ListTypeToken extends GenericTypeHolder<List<CardItem>> {
    ListTypeToken(CardListSource cardListSource){

    }
}
