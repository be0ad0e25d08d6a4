/*
 * Handles a tap on a detail card. It first reports an analytics event for the card when the card
 * carries both a statistics key and a value. It then cuts the card's detail id down to the text
 * after the first separator and opens that id in a web view. onCardEvent does the reporting and
 * the id cleanup, then hands off to openWebView, which a subclass can override.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.appgallery.agwebview.api.IWebViewLauncher;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.secure.android.common.util.SafeString;

public class CardClickListener implements CardEventRouter.CardEventListener {
    @Override
    public void onCardEvent(Context context, BaseCardBean baseCardBean) {
        // A null context ends the handling before any analytics are reported.
        if (context == null) {
            return;
        }
        String key = baseCardBean.getStatKey_();
        String value = baseCardBean.getAnalyticValue();
        // Both the key and the value must be non-empty. The event goes through the application
        // context, not the context passed in.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            AnalyticsHelper.reportEvent(ApplicationWrapper.getInstance().getContext(), key, value);
        }
        String id = baseCardBean.getDetailId_();
        // keep only the part after the '|' separator, if any
        int pos = id.indexOf(124);
        // Only the first separator counts: "a|b|c" becomes "b|c", and an id with no separator is
        // passed on unchanged. getDetailId_() must not return null here.
        if (pos != -1) {
            id = SafeString.substring(id, pos + 1);
        }
        openWebView(context, id, baseCardBean.getStayTimeKey());
    }

    protected void openWebView(Context context, String id, String stayTrackKey) {
        try {
            // Looks up the "AGWebView" module, creates its IWebViewLauncher and starts the
            // "internal_webview" page with the cleaned id.
            ComponentRepository.getRepository().lookup("AGWebView").create(IWebViewLauncher.class).startWebViewActivity(context, "internal_webview", id, stayTrackKey);
        } catch (Exception e) {
            // Any failure to reach or start the web view is logged and swallowed, so the tap does
            // nothing instead of crashing.
            Logger4.error("HtmlEventListener", "jump webView activity error： " + e.toString());
        }

    }
}
