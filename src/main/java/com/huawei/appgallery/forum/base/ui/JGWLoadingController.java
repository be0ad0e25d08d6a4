/*
 * Default loading controller whose error view can be given a message and icon by resource id.
 */
package com.huawei.appgallery.forum.base.ui;

import com.huawei.appgallery.foundation.ui.framework.fragment.DefaultLoadingController;

public class JGWLoadingController extends DefaultLoadingController {

    public JGWLoadingController(boolean isDelayShowLoading) {
        super(isDelayShowLoading);
    }

    public void setErrRes(int titleRes, int imageRes) {
        errorIcon.setBackgroundResource(imageRes);
        messageText.setText(titleRes);
    }
}
