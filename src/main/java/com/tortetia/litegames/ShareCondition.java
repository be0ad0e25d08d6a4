/*
 * A condition message builder that gives the SHARE guide code as its type.
 */
package com.tortetia.litegames;

/**
 * 分享条件
 */
public class ShareCondition extends ConditionMessageBuilder {
    @Override
    int getType() {
        return GuideCode.SHARE.getCode();
    }
}
