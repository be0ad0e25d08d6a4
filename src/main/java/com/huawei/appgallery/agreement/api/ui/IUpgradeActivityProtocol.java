package com.huawei.appgallery.agreement.api.ui;

/**
 * Arguments of the agreement upgrade page; the same values as the terms page.
 */
public interface IUpgradeActivityProtocol extends ITermsActivityProtocol {
}
