/*
 * Receives JavaScript exception reports from the quick-app framework and writes their text to the
 * debug log, ignoring null reports.
 */
package com.tortetia.litegames;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.adapter.IQAJSExceptionAdapter;
import com.huawei.quickapp.framework.common.QAJSExceptionInfo;

public class JsExceptionLogger implements IQAJSExceptionAdapter {
    @Override
    public void onJSException(QAJSExceptionInfo qAJSExceptionInfo) {
        if (qAJSExceptionInfo != null) {
            FastLogUtils.d(qAJSExceptionInfo.toString());
        }
    }
}
