package com.huawei.appmarket.sdk.foundation.http;

/**
 * HTTPS settings of a flavour that the store's network clients are registered with; the
 * flavours of this build give none.
 */
public class SafeHttpsSetting {
}
