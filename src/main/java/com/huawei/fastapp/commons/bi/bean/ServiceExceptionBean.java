/*
 * Carries the package, module, error code and detail text of one service exception. The
 * constructor fills those four fields, while pagePath and the excepted flag can only be set
 * afterwards through setters. The fields are package-private, so code in the same package can also
 * read or write them directly.
 */
package com.huawei.fastapp.commons.bi.bean;

/**
 * ServiceExceptionBean
 *
 */

public class ServiceExceptionBean {

    String moduleName;

    String packageName;
    /**
     * Starts false and changes only through setExcepted.
     */
    boolean excepted = false;

    /**
     * 异常码
     */
    String errorCode;

    String detailException;

    /**
     * The constructor does not set this, so it stays null until setPagePath is called.
     */
    String pagePath;

    /**
     * The argument order is package, module, code, detail, which differs from the order the fields
     * are declared in; callers must match the parameters, not the field list.
     */
    public ServiceExceptionBean(String packageName, String moduleName, String errorCode, String detailException) {
        this.packageName = packageName;
        this.moduleName = moduleName;
        this.errorCode = errorCode;
        this.detailException = detailException;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getDetailException() {
        return detailException;
    }

    public String getPagePath() {
        return pagePath;
    }

    public boolean isExcepted() {
        return excepted;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setDetailException(String detailException) {
        this.detailException = detailException;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setExcepted(boolean excepted) {
        this.excepted = excepted;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPagePath(String pagePath) {
        this.pagePath = pagePath;
    }
}
