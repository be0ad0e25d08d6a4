/*
 * Forwards each card action from the layout engine to a fresh ClickEventManager, which decides
 * whether the action leads to navigation and exposure.
 */
package com.huawei.appgallery.foundation.ui.framework.cardframe.fragment.v2.service.click;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.card.FLCell;
import com.huawei.flexiblelayout.data.FLCardData;
import com.huawei.flexiblelayout.services.action.CardActionService;

/**
 * 处理卡片点击事件
 */
public class ClickActionHandler implements CardActionService.ActionHandler {

    @Override
    public boolean onAction(FLContext flContext, FLCell<? extends FLCardData> flCell,
            CardActionService.Action action) {
        new ClickEventManager().performClick(flContext, flCell, action);
        // Returns false no matter what performClick did.
        return false;
    }
}
