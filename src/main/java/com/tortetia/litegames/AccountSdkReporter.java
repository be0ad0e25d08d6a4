/*
 * Forwards a report event to the analytics reporter under the "accountSdk" event name. Null events
 * are dropped. Nothing is sent when ProtocolManager3 reports that the protocol is not required.
 * Otherwise the event is stamped with the current language tag, and its built parameters are
 * recorded against the application context.
 */
package com.tortetia.litegames;

import android.content.Context;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.QAEnvironment;
import com.huawei.quickgame.bireport.api.BiHelper;
import com.huawei.quickgame.bireport.api.BiReporter;

import java.util.LinkedHashMap;

public class AccountSdkReporter implements ReportEventHandler {
    @Override
    public void report(ReportEvent event) {
        if (event == null) {
            return;
        }
        if (! ProtocolManager3.instance.isProtocolRequired()){
            FastLogUtils.e("DFXAccountSDK", "not agree protocol");
            return;
        }
        event.setLanguageTag(AgreementUtil.instance.getLanguageTag());
        LinkedHashMap<String,String> params = event.buildParams();
        Context context = QAEnvironment.getApplication();
        BiReporter.recordEventWithUserExp(context, BiHelper.refreshConfig(), "accountSdk", params);
    }
}
