/*
 * Declares a serializable card bean that adds nothing to BaseDistCardBean except its own
 * serialVersionUID.
 */
package com.huawei.appgallery.search.api;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;

public class AutoCompleteBtnCardBean extends BaseDistCardBean {
    private static final long serialVersionUID = -3142541344115063540L;
}
