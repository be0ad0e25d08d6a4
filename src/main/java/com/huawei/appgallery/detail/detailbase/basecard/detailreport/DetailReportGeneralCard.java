/*
 * Shows one tappable report entry on a detail page and sends the tap either to a complaint web
 * page or to an in-app report screen. bindCard must run first, because it finds enterLayout, which
 * setCardBean then fills or hides. setCardBean also stores the bean's app id and title in fields
 * that the click path reads later. A click logs an analytics event and then checks the region
 * flag. When the flag is set, a logged-in user gets the web page and a logged-out user is sent to
 * login; otherwise the report activity starts.
 */
package com.huawei.appgallery.detail.detailbase.basecard.detailreport;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.huawei.appgallery.accountkit.api.IAccountManager;
import com.huawei.appgallery.accountkit.api.LoginParam;
import com.huawei.appgallery.agwebview.api.IWebViewLauncher;
import com.huawei.appgallery.detail.detailbase.common.EnterLayout;
import com.huawei.appgallery.detail.detailbase.common.protocol.DetailReportProtocol;
import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.foundation.card.base.card.BaseDistCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2;
import com.huawei.appgallery.foundation.ui.support.widget.ThrottledClickListener;
import com.huawei.appgallery.serverreqkit.api.bean.AddressManager;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.hmf.repository.ComponentRepository;
import com.tortetia.litegames.AnalyticsUtils;
import com.tortetia.litegames.DetailBaseLogger;
import com.tortetia.litegames.DetailStringRes;
import com.tortetia.litegames.DeviceUtil;
import com.tortetia.litegames.GameComplainExtraData;
import com.tortetia.litegames.HomeCountryUtils;
import com.tortetia.litegames.ModuleLoader3;
import com.tortetia.litegames.PromptInfo;
import com.tortetia.litegames.ResIds3;

import java.util.Locale;

public class DetailReportGeneralCard extends BaseDistCard implements View.OnClickListener {

    /**
     * Set only by bindCard; setCardBean uses it directly, so binding has to happen first.
     */
    protected EnterLayout enterLayout;

    protected String appId;
    private String title;

    public DetailReportGeneralCard(Context context) {
        super(context);
    }

    private void reportEvent() {
        int detailReportEvent;
        // The subtitle joins a fixed "01|" prefix and the app id, so app id "C100" gives
        // "01|C100"; appId is whatever setCardBean last stored.
        detailReportEvent = DetailStringRes.detail_report_event_id;
        AnalyticsUtils.onEventInfo(new PromptInfo.PromptBuilder(
            ApplicationWrapper.getInstance().getContext(), detailReportEvent)
            .setSubtitle("01|" + appId).build());
    }

    private void openComplainWebView() {
        if (context == null) {
            DetailBaseLogger.instance.w("DetailReportGeneralCard",
                "context is empty");
            return;
        }
        // 未登录，立即登录
        if (!UserSession.getInstance().isLoginSuccessful()) {
            DetailBaseLogger.instance.w("DetailReportGeneralCard", "unLogin");
            // Login is started with the application context and the method returns, so the web
            // page does not open on this tap and the user has to tap again after logging in.
            LoginParam param = new LoginParam();
            IAccountManager accountManager = ModuleLoader3.loadModule("Account",
                IAccountManager.class);
            accountManager.login(ApplicationWrapper.getInstance().getContext(), param);
            return;
        }
        String url = AddressManager.getAddress("complain.web.url");
        // Language and country are joined with a hyphen and lower-cased under Locale.ENGLISH, so
        // the device locale's casing rules cannot change the result; "zh" and "CN" give
        // "?lang=zh-cn" added to the configured address.
        String sp = DeviceUtil.getLanguage() + "-" + DeviceUtil.getCountry();
        url += "?lang=" + sp.toLowerCase(Locale.ENGLISH);
        // The app id reaches the web view as extra data, not in the URL.
        GameComplainExtraData data = new GameComplainExtraData();
        data.setAppId(appId);
        ComponentRepository repository = ComponentRepository.getRepository();
        IWebViewLauncher launcher = repository.lookup("AGWebView")
            .create(IWebViewLauncher.class);
        launcher.startWebViewActivity(context,
            "external_webview", url, data);
    }

    private void openReportActivity(View view) {
        // The request carries the app id and title saved by setCardBean; the screen is looked up
        // by the name "detail.report.activity" and started from the clicked view's context.
        DetailReportProtocol protocol = new DetailReportProtocol();
        DetailReportProtocol.Request request = new DetailReportProtocol.Request();
        request.setAppId(appId);
        request.setTitle(title);
        protocol.setRequest(request);
        LaunchRequest launchRequest = new LaunchRequest("detail.report.activity", protocol);
        Launcher2.getInstance().start(view.getContext(), launchRequest);
    }

    @Override
    public void setCardBean(CardBean cardBean) {
        this.cardBean = cardBean;
        DetailReportBean bean = (DetailReportBean) cardBean;
        // A missing bean or an empty title hides the whole entry and returns before appId and
        // title are assigned, so those fields keep their earlier values.
        if (bean == null || TextUtils.isEmpty(bean.getTitle_())) {
            enterLayout.setVisibility(View.GONE);
            return;
        }

        enterLayout.setTitle(bean.getTitle_());
        appId = bean.getAppid_();
        title = bean.getTitle_();
    }

    @Override
    public DetailReportGeneralCard bindCard(View view) {
        enterLayout = (EnterLayout) view.findViewById(ResIds3.detail_report_enter);
        enterLayout.setMemoVisibility(View.GONE);
        enterLayout.hideDivider();
        // Clicks reach onClick through a ThrottledClickListener that wraps this card, not
        // directly.
        enterLayout.setOnClickListener(new ThrottledClickListener(this));
        setRootView(view);
        return this;
    }

    @Override
    public void onClick(View v) {
        // Only the entry view's id is handled. The analytics event is logged before either branch
        // runs, so it is recorded even when login is needed.
        if (v.getId() == ResIds3.detail_report_enter) {
            reportEvent();
            if (HomeCountryUtils.isRegionFlagSet()) {
                openComplainWebView();
            } else {
                // 跳转自家举报界面
                openReportActivity(v);
            }
        }
    }
}
