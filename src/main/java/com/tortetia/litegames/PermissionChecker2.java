/*
 * Process-wide singleton that asks a bound comment service to check permissions, binding the
 * service on first use. Each check call stores its callback and application context in fields. If
 * no connection is up, it binds with a flag saying which check was asked, and onServiceConnected
 * replays that check once the stub is stored, this time taking the bound branch. Because the
 * fields are overwritten on every call, the last caller's callback and check kind win while a bind
 * is pending.
 */
package com.tortetia.litegames;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.huawei.appgallery.appcomment.minigame.service.LiteCommentService;
import com.huawei.appgallery.appcomment.ui.PermissionsCheckActivity;

public class PermissionChecker2 {
    private CommentService service;
    private boolean bound = false;
    private MiniGameCallback callback;
    private Context context;
    private boolean commentCheck;

    /**
     * On disconnection the stub and bound flag are cleared, so the next check call binds again.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            AppCommentType.INSTANCE.d("CheckPermissionImpl", "onServiceConnected");
            PermissionChecker2.this.service = CommentService.Stub.asInterface(service);
            bound = true;
            // Replays the check that triggered the bind with the stored application context and
            // callback; bound is set first so the replay does not bind again.
            if (commentCheck) {
                checkCommentPermissions(context, callback);
            } else {
                checkApprovePermission(context, callback);
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            AppCommentType.INSTANCE.d("CheckPermissionImpl", "onServiceDisconnected");
            service = null;
            bound = false;
        }
    };

    private void bindService(Context context, boolean isCommentCheck) {
        try {
            commentCheck = isCommentCheck;
            Context appContext = context.getApplicationContext();
            Intent intent = new Intent(appContext, LiteCommentService.class);
            intent.setPackage("com.tortetia.litegames");
            // 绑定服务
            appContext.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            // A failed bind is only logged, and the stored callback then gets no answer.
            AppCommentType.INSTANCE.d("CheckPermissionImpl", "bindService exception " + e.toString());
        }
    }

    private static volatile PermissionChecker2 instance;

    /**
     * Double-checked locking over the volatile field creates at most one instance.
     */
    public static PermissionChecker2 getInstance() {
        if (instance == null) {
            synchronized (PermissionChecker2.class) {
                if (instance == null) {
                    instance = new PermissionChecker2();
                }
            }
        }
        return instance;
    }

    public void checkApprovePermission(Context context, MiniGameCallback callback) {
        this.callback = callback;
        this.context = context.getApplicationContext();
        if (bound) {
            // 发送请求
            try {
                if (service != null) {
                    service.registerCallback(callback);
                } else {
                    // Bound but without a stub, the callback is told false at once.
                    callback.onStateChanged(false);
                }
            } catch (RemoteException e) {
                // A RemoteException is only logged, so the callback is not notified.
                AppCommentType.INSTANCE.d("CheckPermissionImpl", "checkApprovePermission disconnect");
            }
        } else {
            bindService(context, false);
        }
    }

    public void checkCommentPermissions(Context context, MiniGameCallback callback) {
        this.callback = callback;
        this.context = context.getApplicationContext();
        if (bound) {
            // 发送请求
            try {
                // Unlike checkApprovePermission, this path hands the callback to
                // unregisterCallback on the stub.
                if (service != null) {
                    // Transaction 1, the service's comment check (it adds the real-name check).
                    service.unregisterCallback(callback);
                } else {
                    callback.onStateChanged(false);
                }
            } catch (RemoteException e) {
                AppCommentType.INSTANCE.d("CheckPermissionImpl", "checkCommentPermissions disconnect");
            }
        } else {
            bindService(context, true);
        }
    }

    public void startPermissionsActivity(Context context, boolean isCommentCheck) {
        Intent intent = new Intent(context, PermissionsCheckActivity.class);
        intent.setPackage("com.tortetia.litegames");
        intent.putExtra("isCommentCheck", isCommentCheck);
        // Starts the permission-check activity in this package, passing which kind of check was
        // asked in the isCommentCheck extra.
        context.startActivity(intent);
    }
}
