/*
 * Empty implementation of IDispatchByDetailId: dispatchByDetailId ignores its context, target id
 * and offer type and does nothing.
 */
package com.huawei.appgallery.dinvokeapi.dinvokeapi.api.dispatchbydetailid.delegate;

import android.content.Context;

public class DefaultDispatchByDetailIdDelegate implements IDispatchByDetailId {
    @Override
    public void dispatchByDetailId(final Context context, final String targetId, final int offerType) {
    }
}
