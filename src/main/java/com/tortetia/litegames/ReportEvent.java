package com.tortetia.litegames;

import com.huawei.appmarket.support.behaviorreport.BehaviorBean;
import com.huawei.appmarket.support.behaviorreport.BehaviorManager;

/**
 * One user behavior on a card item (a click, an exposure), kept in BehaviorManager so that it
 * goes along with the next home page request.
 */
public class ReportEvent {
    private final String operId;
    private final String itemId;
    private final String columnId;
    private final int position;
    private final long playDuration;
    private final long exposureDuration;

    /**
     * @param operId one of BehaviorBean's OPERID codes
     * @param itemId id of the item acted on
     * @param columnId id of the card holding the item
     * @param position position of the item in the card
     */
    public ReportEvent(String operId, String itemId, String columnId, int position, long playDuration,
                       long exposureDuration) {
        this.operId = operId;
        this.itemId = itemId;
        this.columnId = columnId;
        this.position = position;
        this.playDuration = playDuration;
        this.exposureDuration = exposureDuration;
    }

    /**
     * Records this event, stamped with the current time, as an app behavior.
     */
    public void collectBehavior() {
        BehaviorBean behavior = new BehaviorBean();
        behavior.setOperId(operId);
        behavior.setType(BehaviorBean.TYPE_APP);
        behavior.setItemId(itemId);
        behavior.setColumnId(columnId);
        behavior.setPosition(String.valueOf(position));
        behavior.setPlayDuration(playDuration);
        behavior.setExposureDuration(exposureDuration);
        behavior.setOperTime(String.valueOf(System.currentTimeMillis()));
        BehaviorManager.getInstance().addBehavior(behavior);
    }
}
