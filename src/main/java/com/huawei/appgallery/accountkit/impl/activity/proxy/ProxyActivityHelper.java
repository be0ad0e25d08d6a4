/*
 * Declares a final helper class that has no members.
 */
package com.huawei.appgallery.accountkit.impl.activity.proxy;

public final class ProxyActivityHelper {
}
