/*
 * A condition message builder whose type is the code of GuideCode.SWITCH_APP.
 */
package com.tortetia.litegames;

/**
 * 切换应用条件
 */
public class SwitchAppCondition extends ConditionMessageBuilder {
    @Override
    int getType() {
        return GuideCode.SWITCH_APP.getCode();
    }
}
