/*
 * Builds two broadcast action strings by prefixing the running app's package name, so the card
 * delete and cancel-favorite actions are scoped to this app.
 */
package com.huawei.appgallery.forum.base.ui;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

public interface ForumActionConstants {
    public static final String deleteCardAction = ApplicationWrapper.getInstance().getContext().getPackageName() + ".forum.card.delete.action";

    public static final String cancelFavoriteAction = ApplicationWrapper.getInstance().getContext().getPackageName() + ".forum.card.user.cancel.favorite.action";
}
