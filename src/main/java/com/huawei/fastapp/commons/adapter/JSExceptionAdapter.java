/*
 * Receives JavaScript exception reports from the quick-app framework and writes them to the debug
 * log, ignoring null reports instead of logging them.
 */
package com.huawei.fastapp.commons.adapter;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.adapter.IQAJSExceptionAdapter;
import com.huawei.quickapp.framework.common.QAJSExceptionInfo;

/**
 * The type JS exception adapter.
 */
public class JSExceptionAdapter implements IQAJSExceptionAdapter {
    @Override
    public void onJSException(QAJSExceptionInfo exInfo) {
        if (exInfo != null) {
            FastLogUtils.d(exInfo.toString());
        }
    }
}
