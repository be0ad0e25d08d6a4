/*
 * Default try-play delegate that launches nothing and returns an empty string for any context,
 * package and slot.
 */
package com.huawei.appgallery.dinvokeapi.dinvokeapi.api.tryplay.delegate;

import android.content.Context;

/**
 * 试玩D-Invoke API默认实现类
 */
class DefaultTryPlayDInvokeApiDelegate implements ITryPlayDInvokeApiDelegate {
    @Override
    public String play(Context context, String gamePkg, String slotId) {
        return "";
    }
}
