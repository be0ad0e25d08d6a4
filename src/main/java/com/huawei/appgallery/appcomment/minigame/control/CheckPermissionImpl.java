/*
 * Runs approve and comment permission checks through a bound ICommentService and returns the
 * answer to an ICallback. A single shared instance holds the latest context, callback and check
 * type. When no service is connected, a check only starts binding, and onServiceConnected then
 * replays that check against the new binder. A disconnect or unBindService clears the connected
 * flag, so the next check binds again. openView starts PermissionsCheckActivity with a flag naming
 * the check.
 */
package com.huawei.appgallery.appcomment.minigame.control;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.huawei.appgallery.appcomment.AppCommentLog;
import com.huawei.appgallery.appcomment.minigame.ICallback;
import com.huawei.appgallery.appcomment.minigame.ICommentService;
import com.huawei.appgallery.appcomment.minigame.service.LiteCommentService;
import com.huawei.appgallery.appcomment.ui.PermissionsCheckActivity;

public class CheckPermissionImpl {
    private static final String LITE_PACKAGE_NAME = "com.tortetia.litegames";
    private static final String TAG = "CheckPermissionImpl";
    /**
     * volatile so that double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile CheckPermissionImpl checkPermissionImpl;
    /**
     * iCallback, mContext and isBuoyComment hold whatever the most recent check call set; a second
     * check made before the connection completes replaces the first one's values.
     */
    private ICallback iCallback;
    private ICommentService iCommentService;
    /**
     * True selects the comment check and false the approve check; onServiceConnected reads it to
     * choose which check to replay.
     */
    private boolean isBuoyComment;
    private boolean isServiceConnected = false;
    private Context mContext;
    private ServiceConnection serviceConnection = new ServiceConnection() {
        public void onServiceDisconnected(ComponentName componentName) {
            AppCommentLog.LOG.d(CheckPermissionImpl.TAG, "onServiceDisconnected");
            CheckPermissionImpl.this.iCommentService = null;
            CheckPermissionImpl.this.isServiceConnected = false;
        }

        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            AppCommentLog.LOG.d(CheckPermissionImpl.TAG, "onServiceConnected");
            CheckPermissionImpl.this.iCommentService = ICommentService.Stub.asInterface(iBinder);
            // The flag is set before the replay, so the replayed check reaches the service instead
            // of binding again.
            CheckPermissionImpl.this.isServiceConnected = true;
            // 连接成功后重新执行绑定前发起的权限检查
            if (CheckPermissionImpl.this.isBuoyComment) {
                CheckPermissionImpl impl = CheckPermissionImpl.this;
                impl.checkCommentPermissions(impl.mContext, CheckPermissionImpl.this.iCallback);
                return;
            }
            CheckPermissionImpl impl = CheckPermissionImpl.this;
            impl.checkApprovePermission(impl.mContext, CheckPermissionImpl.this.iCallback);
        }
    };

    public static CheckPermissionImpl getInstance() {
        if (checkPermissionImpl == null) {
            synchronized (CheckPermissionImpl.class) {
                if (checkPermissionImpl == null) {
                    checkPermissionImpl = new CheckPermissionImpl();
                }
            }
        }
        return checkPermissionImpl;
    }

    private void bindService(Context context, boolean isBuoyComment) {
        try {
            // The flag is stored before binding because onServiceConnected reads it. If
            // bindService throws, the exception is only logged and the callback is never answered.
            this.isBuoyComment = isBuoyComment;
            Intent intent = new Intent(context, LiteCommentService.class);
            intent.setPackage(LITE_PACKAGE_NAME);
            context.bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            AppCommentLog.LOG.d(TAG, "bindService exception " + e.toString());
        }
    }

    public void checkApprovePermission(Context context, ICallback callback) {
        this.iCallback = callback;
        this.mContext = context;
        if (this.isServiceConnected) {
            try {
                // When connected but the service is null, as asInterface gives for a null binder,
                // the check answers false at once.
                if (this.iCommentService != null) {
                    this.iCommentService.checkApprovePermission(callback);
                } else {
                    callback.onResult(false);
                }
            } catch (RemoteException e) {
                // A RemoteException is logged and the check fails locally with false.
                AppCommentLog.LOG.d(TAG, "checkApprovePermission disconnect");
                try {
                    callback.onResult(false);
                } catch (Exception ex) {
                    AppCommentLog.LOG.d(TAG, "checkApprovePermission onResult exception " + ex.toString());
                }
            }
        } else {
            // When not connected, binding starts and the callback is answered later, after
            // onServiceConnected replays this check.
            bindService(context, false);
        }
    }

    public void checkCommentPermissions(Context context, ICallback callback) {
        this.iCallback = callback;
        this.mContext = context;
        if (this.isServiceConnected) {
            try {
                if (this.iCommentService != null) {
                    this.iCommentService.checkCommentPermissions(this.iCallback);
                } else {
                    callback.onResult(false);
                }
            } catch (RemoteException e) {
                AppCommentLog.LOG.d(TAG, "checkCommentPermissions disconnect");
                try {
                    callback.onResult(false);
                } catch (Exception ex) {
                    AppCommentLog.LOG.d(TAG, "checkCommentPermissions onResult exception " + ex.toString());
                }
            }
        } else {
            // Binds with true so that the connection callback replays the comment check rather
            // than the approve check.
            bindService(context, true);
        }
    }

    public void openView(Context context, boolean isCommentCheck) {
        Intent intent = new Intent(context, PermissionsCheckActivity.class);
        intent.setPackage(LITE_PACKAGE_NAME);
        // The activity reads "isCommentCheck" to tell whether it is serving a comment check or an
        // approve check.
        intent.putExtra("isCommentCheck", isCommentCheck);
        context.startActivity(intent);
    }

    public void unBindService(Context context) {
        try {
            // The flag is cleared first, so later checks bind again even if unbindService throws.
            // iCommentService is not cleared, but checks use it only while the flag is true.
            // Errors such as unbinding a connection that is not bound are only logged.
            this.isServiceConnected = false;
            if (this.serviceConnection != null) {
                AppCommentLog.LOG.d(TAG, "unBindService");
                context.unbindService(this.serviceConnection);
            }
        } catch (Exception e) {
            AppCommentLog.LOG.d(TAG, "unBindService exception " + e.toString());
        }
    }
}
