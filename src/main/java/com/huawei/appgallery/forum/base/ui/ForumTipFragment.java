/*
 * Lets callers replace the inherited loading controller's error icon background and message text
 * with a given tip resource and background resource.
 */
package com.huawei.appgallery.forum.base.ui;

import com.huawei.appgallery.foundation.ui.framework.fragment.DefaultLoadingController;

public class ForumTipFragment extends DefaultLoadingController {

    public void updateTip(int tipId, int bgRes) {
        errorIcon.setBackgroundResource(bgRes);
        messageText.setText(tipId);
    }
}
