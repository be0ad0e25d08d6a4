package com.huawei.flexiblelayout.card.action;

import android.view.View;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.FLEngine;
import com.huawei.flexiblelayout.card.FLCell;
import com.huawei.flexiblelayout.data.FLCardData;
import com.huawei.flexiblelayout.services.action.CardActionService;

public class BaseAction {

    /**
     * Replaces any click and long-click listeners already set on the view.
     */
    public static void bindTo(final FLContext context, final View view, final FLCell<? extends FLCardData> cell) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The service is looked up on each event, not at bind time, so a service
                // registered later still receives clicks.
                CardActionService service = FLEngine.getInstance(view.getContext())
                        .getService(CardActionService.class);
                if (service != null) {
                    service.click(context, cell, new CardActionService.Action(
                            "FL_CARD_CLICK_ACTION"));
                }
            }
        });

        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                CardActionService service = FLEngine.getInstance(view.getContext())
                        .getService(CardActionService.class);
                if (service != null) {
                    // The service's result decides whether the long click is consumed.
                    return service.click(context, cell, new CardActionService.Action(
                            "FL_CARD_LONG_CLICK_ACTION"));
                }

                // Without a service the long click is not consumed, so normal handling continues.
                return false;
            }
        });
    }
}
