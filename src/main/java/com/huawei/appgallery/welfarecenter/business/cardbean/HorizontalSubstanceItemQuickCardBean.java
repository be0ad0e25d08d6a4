package com.huawei.appgallery.welfarecenter.business.cardbean;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;

/**
 * One entry of HorizontalSubstanceQuickCardBean's list; it carries only the common card fields.
 */
public class HorizontalSubstanceItemQuickCardBean extends BaseCardBean {
}
