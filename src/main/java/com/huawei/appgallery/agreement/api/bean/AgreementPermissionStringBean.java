package com.huawei.appgallery.agreement.api.bean;

/**
 * Texts of the permission statement: its first part and, where there is one, its second part.
 */
public class AgreementPermissionStringBean {
    private AgreementPermissionFirstStringBean firstStringBean;

    private AgreementPermissionSecondStringBean secondStringBean;

    public AgreementPermissionFirstStringBean getFirstStringBean() {
        return firstStringBean;
    }

    public AgreementPermissionSecondStringBean getSecondStringBean() {
        return secondStringBean;
    }

    public void setFirstStringBean(AgreementPermissionFirstStringBean firstStringBean) {
        this.firstStringBean = firstStringBean;
    }

    public void setSecondStringBean(AgreementPermissionSecondStringBean secondStringBean) {
        this.secondStringBean = secondStringBean;
    }
}
