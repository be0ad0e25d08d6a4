/*
 * Answers trust and block-list checks for trust, package, signature and URL.
 */
package com.huawei.fastapp.app.base.interfac;

public interface ITrustBlockLIst {
    boolean isTrusted();

    boolean isPackageBlocked();

    boolean isSignatureBlocked();

    boolean isAllowedUrl();
}
