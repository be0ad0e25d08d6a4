package com.huawei.appgallery.updatemanager.ui.cardkit.bean;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;

/**
 * Title row of the ignored (or not recommended) update records. isIgnoreCardshow says whether the
 * records under it are unfolded; tapping the title flips it.
 */
public class IgnoreUpdateTitleCardBean extends BaseCardBean {
    public boolean isIgnoreCardshow;
}
