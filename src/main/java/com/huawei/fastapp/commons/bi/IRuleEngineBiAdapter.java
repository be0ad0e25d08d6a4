package com.huawei.fastapp.commons.bi;

import android.content.Context;

/**
 * The interface Rule engine bi adapter.
 */
public interface IRuleEngineBiAdapter {
    /**
     * Report rule engine Trigger.
     *
     * @param context      context
     * @param pkgId        pkgId
     * @param ruleId       ruleId
     * @param eventId      eventId
     */
    void reportRuleTrigger(Context context, String pkgId, String ruleId, String eventId);

    /**
     * Report call fastAPP events
     *
     * @param context     context
     * @param pkgId       pkgId
     * @param ruleId      ruleId
     * @param eventId     eventId
     * @param eventParam  eventParam
     * @param event       event
     */
    void reportRuleEvent(Context context, String pkgId, String ruleId, String eventId, String eventParam,
                         String event);
}
