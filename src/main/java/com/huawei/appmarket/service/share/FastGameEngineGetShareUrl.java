/*
 * Answers the fast game engine's share-link queries: each of the four getters looks up the stored
 * ShareUrlInfo for the given key through GameShareUrlHelper and returns one link from it.
 */
package com.huawei.appmarket.service.share;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.h5fastapp.ShareUrlInfo;
import com.huawei.quickapp.init.IShareUrl;
import com.tortetia.litegames.GameShareUrlHelper;

/**
 * Hands the fast game engine the share links stored for a game, keyed by its package. A game
 * with no stored links gets "" for each target.
 */
public class FastGameEngineGetShareUrl implements IShareUrl {
    private final GameShareUrlHelper helper = new GameShareUrlHelper();

    /**
     * Looked up afresh on every call with the application context; nothing is cached in this
     * class.
     */
    private ShareUrlInfo getShareUrlInfo(String pkg) {
        return helper.getCurrentAppShareInfo(ApplicationWrapper.getInstance().getContext(), pkg);
    }

    @Override
    public String getWxFriendsShareUrl(String appName) {
        ShareUrlInfo info = getShareUrlInfo(appName);
        // Only a null info yields ""; otherwise the stored field is passed back unchanged.
        return info == null ? "" : info.getWxFriendsShareUrl();
    }

    @Override
    public String getWxMomentsShareUrl(String appName) {
        ShareUrlInfo info = getShareUrlInfo(appName);
        // The moments link comes from getWxShareUrl; there is no separate moments field read.
        return info == null ? "" : info.getWxShareUrl();
    }

    @Override
    public String getHwFriendShareUrl(String appName) {
        ShareUrlInfo info = getShareUrlInfo(appName);
        return info == null ? "" : info.getHwidShareUrl();
    }

    @Override
    public String getShareToMoreUrl(String appName) {
        ShareUrlInfo info = getShareUrlInfo(appName);
        return info == null ? "" : info.getMoreShareUrl();
    }
}
