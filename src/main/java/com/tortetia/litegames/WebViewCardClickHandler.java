/*
 * Handles a web view card click by reporting the card's analytics event when both key and value
 * are present, then opening the card's target in the internal web view through the AGWebView
 * component.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.appgallery.agwebview.api.IWebViewLauncher;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.secure.android.common.util.SafeString;

/**
 * WebViewCard点击事件的处理。
 */
public class WebViewCardClickHandler implements CardActionDispatcher.CardHandler {

    private static final String TAG = "HtmlEventListener";

    @Override
    public void handle(Context context, BaseCardBean cardBean) {
        if (context == null) {
            return;
        }

        String statKey = cardBean.getStatKey_();
        String statValue = cardBean.getAnalyticValue();
        if (!TextUtils.isEmpty(statKey) && !TextUtils.isEmpty(statValue)) {
            AnalyticsUtils.onEvent(ApplicationWrapper.getInstance().getContext(), statKey, statValue);
        }

        // 滤掉前缀传后面的
        String detailId = cardBean.getDetailId_();
        // Only the text after the first '|' is kept, so a|b|c becomes b|c; an id without '|' is
        // used whole.
        int index = detailId.indexOf('|');
        if (index != -1) {
            detailId = SafeString.substring(detailId, index + 1);
        }
        openWebView(context, detailId, cardBean.getStayTimeKey());
    }

    protected void openWebView(Context context, String url, String stayTimeKey) {
        // Any exception from the lookup, the creation or the launch is logged and not rethrown.
        try {
            ComponentRepository.getRepository().lookup("AGWebView").create(IWebViewLauncher.class)
                    .startWebViewActivity(context,"internal_webview", url, stayTimeKey);
        } catch (Exception e) {
            AppLogger2.logError(TAG, "jump webView activity error： " + e.toString());
        }
    }
}
