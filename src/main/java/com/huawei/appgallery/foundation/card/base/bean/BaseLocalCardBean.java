/*
 * Card bean that adds a settable last-in-section flag, which starts false, and always reports that
 * no section header is shown.
 */
package com.huawei.appgallery.foundation.card.base.bean;

public class BaseLocalCardBean extends BaseDistCardBean {

    private static final long serialVersionUID = 5319146129906900287L;

    private boolean isSectionLast = false;

    public boolean isShowSectionHeader() {
        // Constant result that does not depend on the section-last flag.
        return false;
    }

    public boolean isSectionLast() {
        return isSectionLast;
    }

    public void setSectionLast(boolean isSectionLast) {
        this.isSectionLast = isSectionLast;
    }
}
