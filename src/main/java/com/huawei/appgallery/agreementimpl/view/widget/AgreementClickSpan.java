/*
 * Turns a tap on a span of agreement text into opening one protocol page, chosen by an int type
 * fixed at build time. Builder2 collects the context, the type and either a list position or a
 * URL, and build() copies them into the span. onClick() goes through a DebouncedClickListener, so
 * taps within one second of the last accepted one are dropped. The listener picks the URL for the
 * type, sends a BI event for types 1, 2 and 4 when a position is set, and passes the URL to
 * UserProtocolLauncher.
 */
package com.huawei.appgallery.agreementimpl.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.huawei.appgallery.foundation.ui.support.widget.ClickSpan;
import com.huawei.appgallery.agreementimpl.impl.AgreementInfoManager;
import com.tortetia.litegames.GameServiceFacade;
import com.huawei.appgallery.agreementimpl.utils.AgreementBiUtils;
import com.huawei.gamebox.service.configs.server.ProtocolHelperInfo;
import com.tortetia.litegames.UserProtocolLauncher;

public class AgreementClickSpan implements ClickSpan.ClickSpanListener {
    private Context context;
    private int clickType;
    private String url;
    /**
     * Each BI report first checks this against -1. The constructor always overwrites the -1 with
     * the builder's position, which is 0 when the builder was made without one.
     */
    private int position = -1;

    /**
     * Types 3 and 5 open their page and return at once. Types 1, 2 and 4 set the local url for the
     * shared launch at the end.
     */
    private final DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onClick(View v) {
            String url = null;
            if (clickType == 1) {
                if (position != -1) {
                    AgreementBiUtils.protocolOpenBi("1012300101", String.valueOf(position));
                }
                url = AgreementInfoManager.getHelper().getAgreementUrl();
            } else if (clickType == 2) {
                if (position != -1) {
                    AgreementBiUtils.protocolOpenBi("1012300201", String.valueOf(position));
                }
                boolean threeGodModels = GameServiceFacade.getMinVersion() != 1;
                // The span's own URL is used only when getMinVersion() is not 1 and that URL is
                // non-empty. Otherwise the helper's default privacy URL is used. The local url
                // shadows the field, so the field is read as AgreementClickSpan.this.url.
                url = (threeGodModels && !TextUtils.isEmpty(AgreementClickSpan.this.url)) ? AgreementInfoManager.getHelper().getPrivacyUrl(AgreementClickSpan.this.url) : AgreementInfoManager.getHelper().getPrivacyUrl();
            } else if (clickType == 3) {
                UserProtocolLauncher.openUserProtocol(context, ProtocolHelperInfo.getPersonalInfoUrl());
                return;
            } else if (clickType == 4) {
                if (position != -1) {
                    AgreementBiUtils.protocolOpenBi("1012300304", String.valueOf(position));
                }
                url = ProtocolHelperInfo.get3rdSdkUrl();
            } else if (clickType == 5) {
                UserProtocolLauncher.openUserProtocol(context, ProtocolHelperInfo.get3rdShareUrl());
                return;
            } else {
                return;
            }

            UserProtocolLauncher.openUserProtocol(context, url);
        }
    };

    private AgreementClickSpan(Builder2 builder) {
        this.context = builder.context;
        this.clickType = builder.type;
        this.url = builder.url;
        this.position = builder.position;
    }

    @Override
    public void onClick() {
        // No view is passed, and the anonymous listener never reads it.
        clickListener.dispatchClick(null);
    }

    /**
     * Each constructor sets at most one of position or url. The other keeps its default of 0 or
     * null.
     */
    public static class Builder2 {
        private Context context;
        private int type;
        private String url;
        private int position;

        public Builder2(Context context, int type) {
            this.context = context;
            this.type = type;
        }

        public Builder2(Context context, int type, int position) {
            this(context, type);
            this.position = position;
        }

        public Builder2(Context context, int type, String url) {
            this(context, type);
            this.url = url;
        }

        public AgreementClickSpan build() {
            return new AgreementClickSpan(this);
        }
    }
}
