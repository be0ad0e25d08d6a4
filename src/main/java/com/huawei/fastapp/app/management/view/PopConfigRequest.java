/*
 * Runnable that, when run, sends a data request through IntegrateDataRequest and passes the answer
 * to a PopConfigResponseHandler. It holds the dialog, its message view, the start callback and the
 * three type values that the handler reads to choose between showing the dialog and calling the
 * callback.
 */
package com.huawei.fastapp.app.management.view;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.TextView;

import com.huawei.fastapp.app.management.server.IntegrateDataRequest;

class PopConfigRequest implements Runnable {
    final TextView messageView;
    final RiskTipsDialog.StartCallback startCallback;
    final AlertDialog dialog;
    final Context context;
    final int exemptionType;
    final int detailType;
    final int intoPath;
    PopConfigRequest(Context context, int detailType, int intoPath,
                     RiskTipsDialog.StartCallback startCallback, TextView message,
                     AlertDialog alertDialog, int exemptionType) {
        this.context = context;
        this.detailType = detailType;
        this.intoPath = intoPath;
        this.startCallback = startCallback;
        this.messageView = message;
        this.dialog = alertDialog;
        this.exemptionType = exemptionType;
    }

    @Override
    public void run() {
        // A new request is built on each run, using the stored context.
        final IntegrateDataRequest mBiRequest = new IntegrateDataRequest(context);
        mBiRequest.requestData(1L,
                new PopConfigResponseHandler(this));
    }
}
