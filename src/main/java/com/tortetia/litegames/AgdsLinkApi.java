package com.tortetia.litegames;

import android.content.Context;

/**
 * The link service of the "LiteGameSDK" module (registered as IAgdsLinkManager): the app market
 * link that the device supports, and jumps through app market deep links.
 */
public interface AgdsLinkApi {
    /**
     * Asks the server once for the link of the link type that the device supports.
     */
    void init(Context context);

    /**
     * The link and link type received so far; the type is -1 while there is none.
     */
    AgdsLinkParams buildParams();

    /**
     * Opens the deep link in the app market: 0 once started, -1 otherwise.
     */
    int jumpToDeepLink(Context context, String deepLink);

    /**
     * Asks the server for the link that adds the given service form (module, form name and
     * dimensions such as "2*2") to the desktop. The callback always gets a result; its link is
     * null when there is none.
     */
    void queryLinkInfo(Context context, String moduleName, String formName, String[] dimensions,
            LinkInfoCallback callback);

    /**
     * Receives the result of queryLinkInfo.
     */
    interface LinkInfoCallback {
        void onResult(AgdsLinkParams linkInfo);
    }
}
