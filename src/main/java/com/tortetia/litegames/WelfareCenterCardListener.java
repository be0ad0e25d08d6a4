/*
 * Card handler that opens the welfare center list screen for a tapped card. handle delegates to
 * the static openWelfareCenter, which checks its inputs and builds an app-list request. The
 * request carries the card's detail ID as its URI, the card name as its title and a trace ID. It
 * is launched under the welfare_center_activity key from the activity resolved for the context.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.appgallery.foundation.service.common.protocol.AppListFragmentProtocol;
import com.huawei.appgallery.foundation.service.common.protocol.request.AppListFragmentRequest;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2;

public class WelfareCenterCardListener implements CardActionDispatcher.CardHandler {
    public static void openWelfareCenter(Context context, BaseCardBean baseCardBean) {
        // A null context, a null bean or an empty detail ID only logs a warning and returns
        // without launching anything.
        if (context == null || baseCardBean == null || TextUtils.isEmpty(baseCardBean.getDetailId_())) {
            WelfareCenterTab.INSTANCE.w("WelfareCenterCardDispatchListener", "Parameters maybe is null");
            return;
        }

        AppListFragmentProtocol appListFragmentProtocol =
                new AppListFragmentProtocol();
        AppListFragmentRequest request = new AppListFragmentRequest();
        request.setUri(baseCardBean.getDetailId_());
        request.setTitle(baseCardBean.getName_());

        String traceId;
        // The card's trace is used when present; otherwise the detail ID doubles as the trace ID,
        // so an empty trace with detail ID X gives trace ID X.
        if (TextUtils.isEmpty(baseCardBean.getTrace_())) {
            traceId = baseCardBean.getDetailId_();
        } else {
            traceId = baseCardBean.getTrace_();
        }
        request.setTraceId(traceId);

        appListFragmentProtocol.setRequest(request);
        LaunchRequest launchRequest = new LaunchRequest("welfare_center_activity", appListFragmentProtocol);
        // The launcher starts from the activity that ActivityUtil.findActivity resolves for the
        // given context, not from the context itself.
        Launcher2.getInstance().start(ActivityUtil.findActivity(context), launchRequest);
    }

    @Override
    public void handle(Context context, BaseCardBean baseCardBean) {
        openWelfareCenter(context, baseCardBean);
    }
}
