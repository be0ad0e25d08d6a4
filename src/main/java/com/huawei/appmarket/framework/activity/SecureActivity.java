package com.huawei.appmarket.framework.activity;

import com.huawei.appgallery.foundation.ui.framework.uikit.ContractActivity;
import com.huawei.appgallery.foundation.ui.framework.uikit.Protocol;

/**
 * Base of the activities that are started with a launch protocol of type T; the protocol is read
 * back from the intent with getProtocol().
 */
public abstract class SecureActivity<T extends Protocol> extends ContractActivity<T> {
}
