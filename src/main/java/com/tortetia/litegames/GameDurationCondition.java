/*
 * Condition message builder typed with the GAME_DURATION guide code.
 */
package com.tortetia.litegames;

/**
 * 游戏时长条件
 */
public class GameDurationCondition extends ConditionMessageBuilder {
    @Override
    int getType() {
        return GuideCode.GAME_DURATION.getCode();
    }
}
