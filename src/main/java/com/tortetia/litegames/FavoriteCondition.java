/*
 * Gives the favorite guide code as this condition's message type.
 */
package com.tortetia.litegames;

/**
 * 收藏条件
 */
public class FavoriteCondition extends ConditionMessageBuilder {
    @Override
    int getType() {
        return GuideCode.FAVORITE.getCode();
    }
}
