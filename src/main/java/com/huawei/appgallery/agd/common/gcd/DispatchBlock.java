/*
 * Marker for work handed to the dispatch queues; adds nothing to Runnable.
 */
package com.huawei.appgallery.agd.common.gcd;

public interface DispatchBlock extends Runnable
{
}
