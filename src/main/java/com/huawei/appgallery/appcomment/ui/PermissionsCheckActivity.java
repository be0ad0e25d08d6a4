/*
 * Runs a pre-comment check for a caller waiting on a MiniGameCallback. onCreate fetches the
 * callback and closes at once with a false result when offline. Otherwise it hands itself to a
 * CommentController as the checker, choosing the reply or publish check from the launching intent.
 * The controller's later call to onCommentContinue or onCommentInterrupt delivers the outcome.
 */
package com.huawei.appgallery.appcomment.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

import androidx.fragment.app.FragmentActivity;

import com.huawei.appgallery.appcomment.api.ICommentPrepareChecker;
import com.huawei.appgallery.appcomment.impl.control.CommentController;
import com.huawei.appgallery.appcomment.minigame.service.LiteCommentService;
import com.tortetia.litegames.AnalyticsEvents;
import com.tortetia.litegames.AppCommentType;
import com.tortetia.litegames.DeviceStateKit;
import com.tortetia.litegames.MiniGameCallback;
import com.tortetia.litegames.ToastManager;

/**
 * Bridges CommentController's check to the MiniGameCallback: onCommentContinue reports true, and
 * onCommentInterrupt or no network reports false. Each of these then closes the activity.
 */
public class PermissionsCheckActivity extends FragmentActivity implements ICommentPrepareChecker {

    /**
     * Read in onCreate from LiteCommentService and may be null; then no result is reported, but
     * the activity still finishes.
     */
    private MiniGameCallback callback;

    private void finishIfNoPermission() {
        if (!DeviceStateKit.isNetworkConnected(this)) {
            ToastManager.show(getString(AnalyticsEvents.no_network_toast), 0);
            if (callback != null) {
                try {
                    // A RemoteException is only logged, so finish() below still runs when the
                    // remote side is gone.
                    callback.onStateChanged(false);
                } catch (RemoteException e) {
                    AppCommentType.INSTANCE.d("PermissionsCheckActivity", "onResult service disconnected");
                }
            }
            finish();
        }
    }


    @Override
    public void onCommentInterrupt() {
        if (callback != null) {
            try {
                callback.onStateChanged(false);
            } catch (RemoteException e) {
                AppCommentType.INSTANCE.d("PermissionsCheckActivity", "onResult service disconnected");
            }
        }
        finish();
    }

    @Override
    public void onCommentContinue() {
        if (callback != null) {
            try {
                callback.onStateChanged(true);
            } catch (RemoteException e) {
                AppCommentType.INSTANCE.d("PermissionsCheckActivity", "onResult service disconnected");
            }
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callback = LiteCommentService.getCallback();
        finishIfNoPermission();
        // finishIfNoPermission may already have called finish(); this check makes onCreate skip
        // building the controller in that case.
        if (isFinishing()) {
            return;
        }

        CommentController commentController = new CommentController(this, this);
        boolean isCommentCheck = false;
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            // A missing intent, missing extras or an absent key all leave false, so the publish
            // check is the fallback; only isCommentCheck=true runs verifyReply.
            isCommentCheck = intent.getExtras().getBoolean("isCommentCheck", false);
        }
        if (isCommentCheck) {
            commentController.verifyReply();
        } else {
            commentController.verifyPublish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
