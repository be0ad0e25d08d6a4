package com.huawei.quickcard.cardmanager.bi;

import android.content.Context;

import com.huawei.quickcard.bi.CardReportBean;

/**
 * Report hooks of the card manager, handed in by the host through CardReporterUtil.setReporter.
 */
public interface Reporter {
    /**
     * @param context the context
     * @return the host's version code
     */
    int getHostVersionCode(Context context);

    /**
     * Reports a card download.
     *
     * @param context the context
     * @param bean the report bean
     */
    void reportDownload(Context context, CardReportBean bean);
}
