/*
 * A share-panel entry that never shares content and instead offers a complaint action for a video.
 * createView stores the share bean and host, inflates the item and installs a click handler. A
 * click logs an analytics event with the video id and then takes one of three paths: it shows a
 * no-network toast, opens the complaint web page for a logged-in user, or starts a login. After a
 * login, the page opens only when the result reports code 102. goReportWeb builds the page URL
 * with a language query and sends a ComplainParams payload filled from the stored share bean.
 */
package com.tortetia.litegames;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.appgallery.accountkit.api.IAccountManager;
import com.huawei.appgallery.accountkit.api.LoginParam;
import com.huawei.appgallery.accountkit.api.LoginResultBean;
import com.huawei.appgallery.agwebview.api.IWebViewLauncher;
import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.share.api.ShareBean;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.tasks.Task;

import java.util.LinkedHashMap;
import java.util.Locale;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;

public class VideoComplainHandler extends com.huawei.appgallery.share.items.ShareChannel2 {

    /**
     * Both fields are set only in createView, and goReportWeb and the click handler read them.
     */
    private ShareBean shareBean;
    private com.huawei.appgallery.share.items.ShareHost shareContext;

    /**
     * Reads shareBean and shareContext, so createView must have run first. The share host is finished after
     * the page is launched.
     */
    private void goReportWeb() {
        String url = com.huawei.appgallery.serverreqkit.api.bean.ServerAddrConfig.getAddr("complain.web.url");
        // Both parts are lowercased with Locale.ENGLISH so the device locale's case rules don't
        // apply. Language "EN" and country "GB" give "en-gb", which is appended as "?lang=en-gb".
        String lang = DeviceUtil.getLanguage().toLowerCase(Locale.ENGLISH) + "-" + DeviceUtil.getCountry().toLowerCase(Locale.ENGLISH);
        ComplainParams rpParams = new ComplainParams();
        // The type, version and source values are the same for every complaint. Only the video and
        // app ids vary per share.
        rpParams.setTypeId("50046");
        rpParams.setVersion("2");
        rpParams.setSource("4");
        rpParams.setVideoId(shareBean.getVideoId());
        rpParams.setAppId(shareBean.getAppId());

        com.huawei.appgallery.share.ShareLogger.LOGGER.i("VideoComplainHandler", "go ReportWeb");

        // The AGWebView module is looked up when the page opens. The page starts in the host's
        // context under the "external_webview" key.
        ComponentRepository.getRepository().lookup("AGWebView").create(IWebViewLauncher.class)
                .startWebViewActivity(shareContext.getContext(), "external_webview", url + "?lang=" + lang, rpParams);
        shareContext.finish();
    }

    /**
     * Returns false for any bean, and isHidden reports true, so this entry does no share work.
     * share, release and prepare are empty.
     */
    @Override
    public boolean isShareable(ShareBean shareBean) {
        return false;
    }

    @Override
    public boolean createView(com.huawei.appgallery.share.items.ShareHost host, LinearLayout parent, LayoutInflater inflater, boolean isLandscape, ShareBean shareBean1) {
        View view;
        shareBean = shareBean1;
        shareContext = host;
        view = inflater.inflate(com.huawei.appgallery.share.ShareLayoutIds.shareItemLayout, null);
        ((TextView) view.findViewById(com.huawei.appgallery.share.ShareViewIds.itemTitle)).setText(com.huawei.appgallery.share.ShareConstants.complainLabel);
        final ImageView imageView = (ImageView) view.findViewById(com.huawei.appgallery.share.ShareViewIds.itemIcon);
        imageView.setImageResource(com.huawei.appgallery.share.ShareDrawables.complainIcon);
        view.setOnClickListener(
                new com.huawei.appgallery.foundation.ui.support.widget.ThrottledClickListener(new View.OnClickListener() {
                    private void onLoginComplete(Task<LoginResultBean> task) {
                        // Only a successful task with result code 102 opens the page. A failed
                        // login, a null result or any other code ends with no page and no message.
                        boolean isReceive = (task.isSuccessful() && task.getResult() != null && task.getResult().getResultCode() == 102);
                        if (isReceive) {
                            VideoComplainHandler.this.goReportWeb();
                        }
                    }

                    @Override
                    public void onClick(View clickedView) {
                        // The analytics event is sent before the network and login checks, so
                        // every click is counted even when no page opens.
                        LinkedHashMap<String, String> mapValue = new LinkedHashMap<>();
                        mapValue.put("videoid", VideoComplainHandler.this.shareBean.getVideoId());
                        AnalyticsApi.onEvent("1390100109", mapValue);
                        if (!NetworkUtil.hasActiveNetwork(VideoComplainHandler.this.shareContext.getContext())) {
                            com.huawei.appgallery.share.ShareLogger.LOGGER.w("VideoComplainHandler", "goReportWeb, no network");
                            ToastManager.makeText(VideoComplainHandler.this.shareContext.getContext().getString(com.huawei.appgallery.share.ShareConstants.noNetworkTip), 0).show();
                        } else if (UserSession.getInstance().isLoginSuccessful()) {
                            VideoComplainHandler.this.goReportWeb();
                        } else {
                            LoginParam param = new LoginParam();
                            param.setCanShowUpgrade(true);
                            ModuleLoader3.loadModule("Account", IAccountManager.class)
                                    .login(VideoComplainHandler.this.shareContext.getContext(), param).addOnCompleteListener(
                                            task -> onLoginComplete(task));
                        }
                    }
                }));
        parent.addView(view);
        return false;
    }

    @Override
    public String getPackage() {
        return null;
    }

    @Override
    public boolean isHidden() {
        return true;
    }

    @Override
    public void share(ShareBean shareBean) {
    }

    @Override
    public void release() {
    }

    @Override
    public void prepare() {
    }
}
