/*
 * Span click handler that opens the agreement, privacy statement or open-source notice page,
 * chosen by an operation code fixed when the builder runs. For codes 1 and 2, a signing entity
 * value of 3 selects the sign-info screen; any other value opens a protocol URL. Clicks that
 * follow the previous click within a second are dropped.
 */
package com.huawei.appmarket.service.settings.control;

import android.content.Context;

import com.huawei.appgallery.agreement.api.ui.ISignInfoActivityProtocol;
import com.huawei.appgallery.agwebview.api.IWebViewLauncher;
import com.huawei.appgallery.foundation.ui.support.widget.ClickSpan;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.ui.Launcher;
import com.huawei.hmf.services.ui.UIModule;
import com.tortetia.litegames.AgreementManager3;
import com.tortetia.litegames.AppLogger2;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;
import com.huawei.gamebox.service.configs.server.ProtocolHelperInfo;
import com.tortetia.litegames.R;
import com.tortetia.litegames.SigningStateUtils;
import com.tortetia.litegames.ToastManager;
import com.tortetia.litegames.UserProtocolLauncher;

public class PolicyClickListener implements ClickSpan.ClickSpanListener {
    private static final String TAG = "PolicyClickImp";

    private Context context;

    private int operation;

    private String packageName;

    /**
     * Starting at 0 makes the first click pass, because the current time minus 0 is far above
     * 1000.
     */
    private long lastClickTime = 0;

    private PolicyClickListener(Builder2 builder) {
        this.context = builder.context;
        this.operation = builder.operation;
        this.packageName = builder.packageName;
    }

    // Treats a click within one second of the previous one as a repeated click.
    private boolean isFastClick() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean isRepeatedClick = currentTimeMillis - this.lastClickTime < 1000;
        // Updated even for dropped clicks. With clicks at 10,000, 10,600 and 11,200 ms, the second
        // is 600 ms after the first and is dropped. The third is compared with 10,600 and is
        // dropped too, so steady rapid tapping keeps being ignored.
        this.lastClickTime = currentTimeMillis;
        return isRepeatedClick;
    }

    @Override
    public void onClick() {
        if (!isFastClick()) {
            int i = this.operation;
            // Operation 1 opens the user agreement. With signing entity 3 it opens the sign-info
            // screen with the oversea privacy flag set to false.
            if (i == 1) {
                if (SigningStateUtils.getSigningEntity2() != 3) {
                    UserProtocolLauncher.openUserProtocol(this.context, ProtocolHelperInfo.assembleAgreementUrl());
                    return;
                }
                UIModule createSignInfoUi = AgreementManager3.createSignInfoUi();
                ((ISignInfoActivityProtocol) createSignInfoUi.createProtocol()).setPrivacyOversea(false);
                Launcher.getLauncher().startActivity(this.context, createSignInfoUi);
            } else if (i == 2) {
                if (SigningStateUtils.getSigningEntity2() != 3) {
                    UserProtocolLauncher.openUserProtocol(this.context, ProtocolHelperInfo.assemblePrivacyUrl(this.packageName));
                    return;
                }
                UIModule createSignInfoUi2 = AgreementManager3.createSignInfoUi();
                ISignInfoActivityProtocol iSignInfoActivityProtocol = (ISignInfoActivityProtocol) createSignInfoUi2.createProtocol();
                iSignInfoActivityProtocol.setPrivacyOversea(true);
                iSignInfoActivityProtocol.setPackageName(this.packageName);
                Launcher.getLauncher().startActivity(this.context, createSignInfoUi2);
            } else if (i == 3) {
                // Operation 3 opens the bundled open-source notice in a web view only when a
                // network is active. Otherwise it shows a no-network toast.
                if (NetworkUtil.hasActiveNetwork(this.context)) {
                    ComponentRepository.getRepository().lookup("AGWebView").create(IWebViewLauncher.class)
                            .startWebViewActivity(this.context, "user_privacy_webview", "file:///android_asset/about/OpenSourceSoftwareNotice.html", false);
                    return;
                }
                ToastManager.makeText(this.context,
                        R.string.no_available_network_prompt_toast,
                        0).show();
            } else if (i == 4) {
                // Operation 4 always opens the privacy URL, whatever the signing entity.
                UserProtocolLauncher.openUserProtocol(this.context, ProtocolHelperInfo.assemblePrivacyUrl(this.packageName));
            } else {
                AppLogger2.logWarning(TAG, "onClick not match, oper default");
            }
        }
    }

    public static class Builder2 {
        private Context context;
        private int operation;
        private String packageName;
        public Builder2(Context context, int operation) {
            this.context = context;
            this.operation = operation;
        }

        public Builder2 setFlag(int i) {
            return this;
        }

        /**
         * Used by operations 2 and 4, and stays null unless set.
         */
        public Builder2 setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        /**
         * The listener takes the builder's values as they are when build is called.
         */
        public PolicyClickListener build() {
            return new PolicyClickListener(this);
        }

        public Builder2 setStyle(int i) {
            return this;
        }
    }
}
