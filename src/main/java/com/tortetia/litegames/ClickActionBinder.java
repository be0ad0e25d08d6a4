/*
 * Attaches click and long-click listeners to a view; on each event they fetch a ClickActionHandler
 * through the view's context and pass it the action, the data holder and an event named for the
 * click type.
 */
package com.tortetia.litegames;

import android.view.View;

public class ClickActionBinder {
    public static void bindClickListeners(
            final com.huawei.flexiblelayout.c_2 action, final View view,
            final DataHolder<? extends com.huawei.flexiblelayout.data.f> dataHolder) {
        // A null view is logged and skipped, so no listener is set and nothing is thrown to the
        // caller.
        if (view == null) {
            ErrorLogger
                    .e("BaseAction", "bindTo view == null");
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The handler is fetched on every click rather than at bind time; when none is
                // found the click simply does nothing.
                ClickActionHandler handler = com.huawei.flexiblelayout.d
                        .d(view.getContext()).e(ClickActionHandler.class);
                if (handler != null) {
                    handler.handle(action, dataHolder, new ClickActionHandler.ActionEvent(
                            "FL_CARD_CLICK_ACTION"));
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClickActionHandler handler = com.huawei.flexiblelayout.d.d(view.getContext()).e(
                        ClickActionHandler.class);
                if (handler != null) {
                    // The long click counts as consumed only if the handler returns true; with no
                    // handler, false leaves it unhandled for the platform.
                    return handler.handle(action, dataHolder, new ClickActionHandler.ActionEvent(
                            "FL_CARD_LONG_CLICK_ACTION"));
                }
                return false;
            }
        });
    }
}
