/*
 * Resolves share links by looking up ShareUrlInfo for the application context and the given
 * string. Each of the three resolvers reads a different field of that info: getWxShareUrl,
 * getMoreShareUrl or getWxFriendsShareUrl.
 */
package com.tortetia.litegames;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.h5fastapp.ShareUrlInfo;
import com.huawei.quickapp.init.UrlResolver;

public class ShareUrlProvider implements UrlResolver {

    GameShareUrlHelper helper = new GameShareUrlHelper();

    @Override
    public String resolveUrl(String url) {
        ShareUrlInfo info = this.helper.getCurrentAppShareInfo(ApplicationWrapper.getInstance().getContext(), url);
        // A missing info yields an empty string instead of null, and the other two resolvers
        // follow the same rule.
        return info == null ? "" : info.getWxShareUrl();
    }

    @Override
    public String resolvePath(String path) {
        ShareUrlInfo info = this.helper.getCurrentAppShareInfo(ApplicationWrapper.getInstance().getContext(), path);
        return info == null ? "" : info.getMoreShareUrl();
    }

    @Override
    public String resolveName(String name) {
        ShareUrlInfo info = this.helper.getCurrentAppShareInfo(ApplicationWrapper.getInstance().getContext(), name);
        return info == null ? "" : info.getWxFriendsShareUrl();
    }
}
