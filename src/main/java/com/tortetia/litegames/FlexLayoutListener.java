/*
 * Handles card action events by passing each one to a new ClickEventManager, then returns false.
 */
package com.tortetia.litegames;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.card.FLCell;
import com.huawei.flexiblelayout.data.CardData;

/**
 * explain: 卡片动作事件监听类
 */
public class FlexLayoutListener implements ActionDispatcher.ActionHandler {
    @Override
    public boolean handle(FLContext flContext, FLCell<? extends CardData> view, ActionDispatcher.ActionEvent action) {
        // 卡片动作事件处理
        new ClickEventManager().onCardAction(flContext, view, action);
        // The result is false whatever onCardAction did with the action.
        return false;
    }

}
