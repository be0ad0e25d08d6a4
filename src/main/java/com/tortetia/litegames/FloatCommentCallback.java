package com.tortetia.litegames;

import com.huawei.appgallery.appcomment.api.CommentView;
import com.huawei.litegames.service.floatwindow.PetalFloatWindowManager;

/**
 * Registered by the petal float window when it opens the comment window. When the comment window
 * hands over to another page (its app info entry), the float panel and button are put away.
 */
public class FloatCommentCallback implements CommentView {

    private final PetalFloatWindowManager manager;

    public FloatCommentCallback(PetalFloatWindowManager manager) {
        this.manager = manager;
    }

    @Override
    public void onPageLoaded() {
        Logger4.info("FloatCommentCallback", "comment page loaded, hide float window.");
        manager.hideFloatWindow();
    }
}
