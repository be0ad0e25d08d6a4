/*
 * Shared entry point that picks a result source and routes its answer to a UnitedPutListener.
 * initUnitedPutResult chooses host or deeplink mode from detailId and cId and wraps that source in
 * UnitedPutProxy. It then sorts the returned NativeAdInfo into menu, type 0, type 1 or error
 * callbacks.
 */
package com.huawei.fastapp.app.united;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.fastapp.utils.FastLogUtils;

public class UnitedPutManager {

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization ensures only one is built.
     */
    private static class InstanceHolder {
        private static final UnitedPutManager INSTANCE = new UnitedPutManager();
    }

    public static UnitedPutManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    // 2: host mode, 1: deeplink mode
    private int getInitType(String cellId, String cId) {
        // Example: detailId "abc" with cId "" gives 2, so HostMode is built and detailId goes
        // unused; when both are non-empty the result is 1.
        return TextUtils.isEmpty(cellId) || TextUtils.isEmpty(cId) ? 2 : 1;
    }

    private UnitedPutSource createUnitedPut(int type, Context context, String detailId) {
        if (type == 2) {
            return new HostMode(context);
        } else if (type == 1) {
            return new DeeplinkUnitedPut(context, detailId);
        }
        // initUnitedPutResult never reaches this line, since getInitType yields only 1 or 2;
        // UnitedPutProxy would only log a null source.
        return null;
    }

    public void initUnitedPutResult(Context context, String detailId, String cId, final UnitedPutListener unitedPutListener) {
        if (unitedPutListener == null) {
            FastLogUtils.wF("UnitedPutManger", " initUnitedPutResult  ShowMenuListener is null");
            return;
        }
        int initType = getInitType(detailId, cId);
        UnitedPutSource unitedPutSource = createUnitedPut(initType, context, detailId);
        new UnitedPutProxy(unitedPutSource).obtainUnitPutResults((nativeAdInfo) -> {
            if (nativeAdInfo == null) {
                unitedPutListener.onError("initUnitedPutResult  unitedPutResultBean is null");
            } else if (nativeAdInfo.hasAppDetailInfo()) {
                if (nativeAdInfo.isShowMenu()) {
                    unitedPutListener.onMenuResult(nativeAdInfo);
                } else {
                    if (nativeAdInfo.getResultType() == 0) {
                        unitedPutListener.onTypeZeroResult(nativeAdInfo);
                    }
                    if (nativeAdInfo.getResultType() == 1) {
                        unitedPutListener.onTypeOneResult(nativeAdInfo);
                    }
                }
            } else {
                unitedPutListener.onError("initUnitedPutResult  AppDetailInfo is null");
            }
        });
    }
}
