package com.huawei.quickcard.cardmanager.bi;

import android.content.Context;

import com.huawei.quickcard.bi.CardReportBean;

/**
 * The CardReporterUtil, used to set reporter, report download log, get host version.
 */
public class CardReporterUtil {
    /**
     * One reporter for the whole process. Until setReporter is given a non-null value, every
     * method here does nothing.
     */
    private static Reporter reporter;

    /**
     * get host version code.
     *
     * @param context the context
     * @return the host version code
     */
    public static int getHostVersionCode(Context context) {
        if (reporter != null) {
            return reporter.getHostVersionCode(context);
        }
        // -1 means no reporter is set.
        return -1;
    }

    /**
     * Report download.
     *
     * @param context the context
     * @param bean    the report bean
     */
    public static void reportDownload(Context context, CardReportBean bean) {
        if (reporter != null) {
            // With no reporter, the report is dropped without error.
            reporter.reportDownload(context, bean);
        }
    }

    /**
     * set reporter.
     *
     * @param reporter the reporter
     */
    public static void setReporter(Reporter reporter) {
        // Passing null turns reporting off again.
        CardReporterUtil.reporter = reporter;
    }
}
