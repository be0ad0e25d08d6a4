/*
 * A bound service that lets another process register a MiniGameCallback and learn whether the user
 * may go on commenting. Both binder calls go through dispatchRequest with a bit mask. It stores
 * the callback in a static field, then checks, in order, login, nickname and the
 * anonymization-warning flag read from a content provider, and optionally real-name status. The
 * first failed check calls onFinished. Passing every check calls onStateChanged(true), or, for the
 * real-name path, the result of the async check. Unbinding clears the shared callback.
 */
package com.huawei.appgallery.appcomment.minigame.service;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.secure.android.common.activity.SafeService;
import com.tortetia.litegames.AppCommentType;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.CommentService;
import com.tortetia.litegames.MiniGameCallback;
import com.huawei.appgallery.realname.api.IRealName;

public class LiteCommentService extends SafeService {
    /**
     * Static, so it is shared by every instance and read through getCallback; onUnbind resets it
     * to null.
     */
    private static MiniGameCallback callback;
    private final CommentService.Stub binder = new CommentService.Stub() {
        @Override
        public void registerCallback(MiniGameCallback c) throws RemoteException {
            // Mask 19 = 1 | 2 | 16: login, nickname and warning checks, but no real-name check.
            LiteCommentService.this.dispatchRequest(19, c);
        }

        @Override
        public void unregisterCallback(MiniGameCallback c) throws RemoteException {
            // Mask 23 = 1 | 2 | 4 | 16, so unregistering runs the same checks plus the real-name
            // check.
            LiteCommentService.this.dispatchRequest(23, c);
        }
    };

    public static MiniGameCallback getCallback() {
        return callback;
    }

    public static void setCallback(MiniGameCallback miniGameCallback) {
        callback = miniGameCallback;
    }

    @Override // android.app.Service
    public IBinder onBind(Intent intent) {
        AppCommentType.INSTANCE.d("LiteCommentService", "service onBinder");
        return this.binder;
    }

    @Override // com.huawei.secure.android.common.activity.SafeService, android.app.Service
    public boolean onUnbind(Intent intent) {
        AppCommentType.INSTANCE.d("LiteCommentService", "service unBinder");
        setCallback(null);
        return super.onUnbind(intent);
    }

    // request bits: 1 = login, 2 = nickname, 16 = anonymization warning confirmed, 4 = real-name check
    private void dispatchRequest(int request, MiniGameCallback c) {
        if (c == null) {
            AppCommentType.INSTANCE.d("LiteCommentService", "callback is null");
            return;
        }
        // The callback is stored before any check runs, so getCallback returns it even when a
        // check fails.
        setCallback(c);
        if ((request & 1) != 0 && !UserSession.getInstance().isLoginSuccessful()) {
            openView(c);
        } else if ((request & 2) != 0 && TextUtils.isEmpty(UserSession.getInstance().getNickname())) {
            openView(c);
        } else if ((request & 16) == 0 || queryAnonymizationWarningStatus(this, false)) {
            if ((request & 4) != 0) {
                checkRealName(c);
            } else {
                notifyResult(c, true);
            }
        } else {
            openView(c);
        }
    }

    private void checkRealName(MiniGameCallback callable) {
        // The RealName component is looked up on each call and checked asynchronously. A result of
        // 1 reports onStateChanged(true); any other value calls onFinished.
        ComponentRepository.getRepository().lookup("RealName").create(IRealName.class).checkAsync(value -> {
            if (callable != null) {
                try {
                    if (value == 1) {
                        callable.onStateChanged(true);
                    } else {
                        callable.onFinished();
                    }
                } catch (RemoteException e) {
                    AppCommentType.INSTANCE.d("LiteCommentService", "service is disconnected");
                }
            }
        });
    }

    /**
     * Returns true only if the first row's value column equals 1. A null context, an empty cursor
     * or any thrown exception leaves defaultValue in place. The path matches the one
     * MiniGameCommentProvider maps to the warning-dialog flag, but the authority here is a fixed
     * string.
     */
    private boolean queryAnonymizationWarningStatus(Context context, boolean defaultValue) {
        boolean status = defaultValue;
        if (context == null) {
            return status;
        }
        Uri uri = Uri.parse("content://com.tortetia.litegames.comment.minigame.CONTENT_URI/anonymizationwarningdialogstatus");
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{" "}, null, new String[]{" "}, null);
            if (cursor != null && cursor.moveToFirst()) {
                status = cursor.getInt(cursor.getColumnIndex("value")) == 1;
            }
        } catch (SecurityException e) {
            AppLogger2.logWarning("LiteCommentService", "SecurityException");
        } catch (Exception e) {
            AppLogger2.logWarning("LiteCommentService", "getInt| context.getContentResolver().query Exception");
        } finally {
            // Closed in finally so the cursor is released even when getInt or the query throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        return status;
    }

    /**
     * A RemoteException here means the calling process has gone away; it is swallowed so the
     * binder call still returns normally.
     */
    private void notifyResult(MiniGameCallback c, boolean result) {
        try {
            c.onStateChanged(result);
        } catch (RemoteException e) {
            AppCommentType.INSTANCE.d("LiteCommentService", "onResult service is disconnected");
        }
    }

    /**
     * Signals through onFinished that a check failed and the caller must handle it.
     */
    private void openView(MiniGameCallback c) {
        try {
            c.onFinished();
        } catch (RemoteException e) {
            AppCommentType.INSTANCE.d("LiteCommentService", "openView service is disconnected");
        }
    }
}
