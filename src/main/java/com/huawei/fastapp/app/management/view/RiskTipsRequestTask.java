/*
 * Defers the risk-tips network lookup until run() is called. It holds the dialog's context, its
 * detail, entry and exemption type flags, the starter, the tip TextView and the dialog.
 * RiskTipsResponseCallback reads these fields back to choose between starting directly and showing
 * the dialog.
 */
package com.huawei.fastapp.app.management.view;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.TextView;

import com.huawei.fastapp.app.management.server.IntegrateDataRequest;

class RiskTipsRequestTask implements Runnable {
    final Context context;
    final int detailType;
    final int rpkDetailInto;
    final TextView shortcutTips;
    final AlertDialog dialog;
    final int exemptionType;
    final RiskTipsDialog.Starter starter;

    RiskTipsRequestTask(final Context context, final int detailType, final int rpkDetailInto,
            final RiskTipsDialog.Starter starter,
            final TextView shortcutTips, final AlertDialog dialog, final int exemptionType) {
        this.context = context;
        this.detailType = detailType;
        this.rpkDetailInto = rpkDetailInto;
        this.starter = starter;
        this.shortcutTips = shortcutTips;
        this.dialog = dialog;
        this.exemptionType = exemptionType;
    }

    @Override
    public void run() {
        // The request uses command type 1L, and the callback gets this task so every response path
        // can reach the same captured fields.
        new IntegrateDataRequest(context).request(1L,
                new RiskTipsResponseCallback(this));
    }
}
