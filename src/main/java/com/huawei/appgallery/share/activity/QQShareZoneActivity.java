/*
 * Reuses QQShareActivity's request parsing, listener callbacks, reporting and image cleanup, but
 * builds a Bundle without a summary and with a fixed cflag, and closes as soon as any activity
 * result comes back.
 */
package com.huawei.appgallery.share.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.huawei.appgallery.share.ShareLogger;
import com.tencent.tauth.IUiListener;

public class QQShareZoneActivity extends QQShareActivity implements IUiListener {

    private static final String TAG = "QQShareZoneActivity";

    @Override
    protected void buildShareParams() {
        shareParams = new Bundle();
        shareParams.putInt("req_type", 1);
        shareParams.putString("title", title);
        shareParams.putString("targetUrl", targetUrl);
        shareParams.putString("imageUrl", !TextUtils.isEmpty(imageUrl) ?
                imageUrl : fallbackImageUrl);
        // Fixed at 1 instead of the parent's shareFlags, which would send 2.
        shareParams.putInt("cflag", 1);
        doShare(shareParams);
    }

    @Override
    protected void doShare(Bundle args) {
        if (tencent != null) {
            try {
                // As in the parent, a successful launch reports the share and keeps the activity
                // open for the SDK result.
                tencent.shareToQQ(this, shareParams, this);
                reportShare();
                return;
            } catch (Exception exp) {
                ShareLogger.LOGGER.e(TAG, "error when share to qqzone.", exp);
            }
        } else {
            ShareLogger.LOGGER.e(TAG, "qqzone mTencent is null.");
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Finishes after the parent has forwarded the result and deleted the image, whatever the
        // codes.
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareLogger.LOGGER.i(TAG, "onCreate: QQZone");
    }
}
