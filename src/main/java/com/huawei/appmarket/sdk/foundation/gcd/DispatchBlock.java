/*
 * Marks tasks handed to the dispatch queue; it adds nothing to Runnable.
 */
package com.huawei.appmarket.sdk.foundation.gcd;

public interface DispatchBlock extends Runnable
{
}
