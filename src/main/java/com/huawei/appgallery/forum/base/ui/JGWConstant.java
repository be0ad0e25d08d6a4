/*
 * Action strings and data keys for comment deletion and for card deletion or unfavoriting. The
 * card actions are prefixed with the app's package name when this interface is first initialized,
 * so ApplicationWrapper needs a context by then.
 */
package com.huawei.appgallery.forum.base.ui;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

/**
 * Forum模块总体变量标记
 *
 */
public interface JGWConstant {
    String ACTION_DELETE_COMMENT = "com.huawei.appgallery.forum.posts.deletecomment";
    String DATA_DELETE_COMMENT = "comment_id";
    String DELETE_ACTION_CARDID = "cardId";
    // 删除卡片action
    String DELETE_ACTION = ApplicationWrapper.getInstance().getContext().getPackageName()
            + ".forum.card.delete.action";
    // 取消收藏某个卡片action
    String CANCEL_FAVORITE_ACTION = ApplicationWrapper.getInstance().getContext().getPackageName()
            + ".forum.card.user.cancel.favorite.action";
}
