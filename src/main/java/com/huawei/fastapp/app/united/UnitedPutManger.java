/*
 * Chooses how a united put result is loaded, starts the load and routes the answer to a
 * ShowMenuListener. initUnitedPutResult picks a mode from detailId and adShow, then builds the
 * matching IUnitPut. It wraps that in UnitPutProxy and passes a callback that hands each result to
 * dispatchResult. Nothing is kept between calls, so each call starts a fresh load with a new
 * IUnitPut.
 */
package com.huawei.fastapp.app.united;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.fastapp.app.bean.UnitedAdInfo;
import com.huawei.fastapp.utils.FastLogUtils;

public class UnitedPutManger {

    private static final String TAG = "UnitedPutManger";
    private static final int MODE_NONE = 0;
    private static final int MODE_DEEPLINK = 1;
    private static final int MODE_HOST = 2;

    /**
     * Created once, on the first getInstance, through class initialization of the holder.
     */
    private static class SingletonHolder {
        private static final UnitedPutManger INSTANCE = new UnitedPutManger();
    }

    /**
     * Building a DeeplinkMode already starts its background setup. MODE_NONE and any other value
     * give null.
     */
    private IUnitPut createUnitPut(int mode, Context context, String detailId) {
        if (mode == MODE_HOST) {
            return new HostMode(context);
        } else if (mode == MODE_DEEPLINK) {
            return new DeeplinkMode(context, detailId);
        }
        return null;
    }

    /**
     * Deeplink mode needs both values. For example, detailId "abc" with adShow "" gives MODE_HOST.
     * MODE_NONE is never returned, so createUnitPut never gets a null-producing mode from here.
     */
    private int resolveLoadMode(String detailId, String adShow) {
        if (TextUtils.isEmpty(detailId) || TextUtils.isEmpty(adShow)) {
            return MODE_HOST;
        }
        return MODE_DEEPLINK;
    }

    /**
     * Checks run in order and the first match wins. A null result or missing detail info goes to
     * onError. An rpk install goes to onRpkInstallResult before show type is looked at. Show type
     * 0 or 1 picks the matching callback, and any other value calls nothing.
     */
    private static void dispatchResult(ShowMenuListener listener, UnitedAdInfo unitedAdInfo) {
        if (unitedAdInfo == null) {
            listener.onError("initUnitedPutResult  unitedPutResultBean is null");
            return;
        }
        if (!unitedAdInfo.isHasAppDetailInfo()) {
            listener.onError("initUnitedPutResult  AppDetailInfo is null");
            return;
        }
        if (unitedAdInfo.isRpkInstall()) {
            listener.onRpkInstallResult(unitedAdInfo);
            return;
        }
        if (unitedAdInfo.getShowType() == 0) {
            listener.onTypeZeroResult(unitedAdInfo);
        }
        if (unitedAdInfo.getShowType() == 1) {
            listener.onTypeOneResult(unitedAdInfo);
        }
    }

    public static UnitedPutManger getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void initUnitedPutResult(Context context, String detailId, String adShow,
                                    ShowMenuListener listener) {
        // Without a listener nothing is loaded at all, because the mode is resolved only after
        // this check.
        if (listener == null) {
            FastLogUtils.wF(TAG, " initUnitedPutResult  ShowMenuListener is null");
            return;
        }
        IUnitPut unitPut = createUnitPut(resolveLoadMode(detailId, adShow), context, detailId);
        UnitPutProxy unitPutProxy = new UnitPutProxy(unitPut);
        unitPutProxy.obtainUnitPutResults(unitedAdInfo -> dispatchResult(listener, unitedAdInfo));
    }
}
