/*
 * Adapts the update callback: a received download result is passed to
 * CheckRpkHttpparse.dealBackgroundUpdate together with the context captured at construction.
 */
package com.huawei.fastapp.app.checkrpkupdate;

import android.content.Context;

import com.huawei.fastapp.app.bean.RpkDownloadResult;

final class CheckRpkHttpparse$1 implements CheckRpkHttpparse.DealUpdateCallback {
    final Context context;
    CheckRpkHttpparse$1(final Context context) {
        this.context = context;
    }
    @Override
    public void dealResponse(final RpkDownloadResult rpkDownloadResult) {
        CheckRpkHttpparse.dealBackgroundUpdate(rpkDownloadResult, this.context);
    }
}
