/*
 * Holds the user id, its hash and the player id in one process-wide singleton and shares them
 * across processes. In the main process, where the process name equals the package name, the
 * values come from setUserId and setPlayerId. There, query builds a one-row cursor from them for
 * the "get_user_info" selection. In other processes, a getter with an empty field calls
 * queryUserInfo, which reads that cursor through the ContentResolver. Since the player id is also
 * stored under "<shaUserId>_player_id", setUserId must run before setPlayerId for the key to carry
 * the hash.
 */
package com.huawei.quickgame.api;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.bireport.api.BiReporter;
import com.huawei.quickgame.ipc.GameIPCProvider;
import com.huawei.quickgame.quickmodule.api.module.devices.SHACoder;
import com.tortetia.litegames.ContentQueryProxy;
import com.tortetia.litegames.FileUtils3;
import com.huawei.fastapp.utils.ProcessUtils;
import com.tortetia.litegames.QuickGameSpHelper;

import java.io.File;

public class UserInfoProvider implements ContentQueryProxy {
    private static final String TAG = "QuickGameUserInfo";

    private static final UserInfoProvider instance = new UserInfoProvider();

    private String userId;

    private String playerId;

    private String shaUserId;

    public static UserInfoProvider getInstance() {
        return instance;
    }

    /**
     * Prefers the in-memory or IPC-fetched id, then falls back to the preference written by
     * setPlayerId. A found value is cached back through setPlayerId, which also rewrites the
     * preference and reports it to BiReporter.
     */
    private String resolvePlayerId(Context context) {
        String currentPlayerId = getInstance().getPlayerId(context);
        if (!TextUtils.isEmpty(currentPlayerId)) {
            return currentPlayerId;
        }
        String cachedPlayerId = QuickGameSpHelper.getString3(getInstance().getShaUserId() + "_player_id", "");
        if (!TextUtils.isEmpty(cachedPlayerId)) {
            getInstance().setPlayerId(cachedPlayerId);
        }
        return cachedPlayerId;
    }

    /**
     * Fields are overwritten only by non-empty column values, so a failed or partial answer keeps
     * what this process already had. Exceptions are logged, not thrown.
     */
    private void queryUserInfo(Context context) {
        Cursor cursor = null;
        try {
            // The authority and the "get_user_info" selection must match what query answers in
            // the main process.
            Uri uri = Uri.parse("content://" + context.getPackageName() + ".provider.quickgame.ipc/"
                + GameIPCProvider.IpcRequestType.GET_USER_INFO.getPath());
            String selection = "get_user_info";
            cursor = context.getContentResolver().query(uri, null, selection, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                String retrievedUserId =
                    cursor.getString(cursor.getColumnIndex("userId"));
                String retrievedPlayerId =
                    cursor.getString(cursor.getColumnIndex("playerId"));
                String retrievedShaUserId = cursor.getString(cursor.getColumnIndex("sha_userId"));
                userId = TextUtils.isEmpty(retrievedUserId) ? userId : retrievedUserId;
                playerId = TextUtils.isEmpty(retrievedPlayerId) ? playerId : retrievedPlayerId;
                shaUserId = TextUtils.isEmpty(retrievedShaUserId) ? shaUserId : retrievedShaUserId;
            }
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "getUserInfo() cursor query exception: " + e.getMessage());
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    FastLogUtils.eF(TAG, "getUserInfo() cursor close exception: " + e.getMessage());
                }
            }
        }
    }

    private Cursor buildUserInfoCursor(Context context) {
        // Column names must stay in step with the getColumnIndex lookups in queryUserInfo; the
        // capacity is one row.
        MatrixCursor matrixCursor = new MatrixCursor(new String[] { "userId", "playerId", "sha_userId" }, 1);
        matrixCursor.addRow(new Object[] { getInstance().getUserId(context),
            resolvePlayerId(context), getInstance().getShaUserId() });
        return matrixCursor;
    }

    @Override
    public Cursor query(Context context, Uri uri, String[] columns, String selection, String[] selectionArgs,
        String sortOrder) {
        FastLogUtils.iF(TAG, "query() uri: " + uri + ", selection: " + selection);
        // Any other selection yields null, which queryUserInfo treats as no data.
        switch (selection) {
            case "get_user_info":
                return buildUserInfoCursor(context);
            default:
                return null;
        }
    }

    public String getUserId(Context context) {
        // The process-name check keeps the main process from querying itself, so there an unset id
        // is returned as is.
        if (!TextUtils.isEmpty(this.userId) || context.getPackageName().equals(ProcessUtils.getCurrentProcessName(context))) {
            return this.userId;
        }
        queryUserInfo(context);
        return this.userId;
    }

    public String getPlayerId(Context context) {
        if (!TextUtils.isEmpty(this.playerId) || context.getPackageName().equals(ProcessUtils.getCurrentProcessName(context))) {
            return this.playerId;
        }
        queryUserInfo(context);
        return this.playerId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
        // Recomputing the hash on every set keeps shaUserId, and so the player-id preference key,
        // in step with userId.
        this.shaUserId = SHACoder.encrypt(userId, "SHA-256");
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
        // The key uses the current hash, so each user keeps a separate stored player id.
        QuickGameSpHelper.putString3(getShaUserId() + "_player_id", playerId);
        BiReporter.setPlayerId(playerId);
    }

    public String getShaUserId() {
        if (TextUtils.isEmpty(this.shaUserId)) {
            // No Context is passed, so the SDK Application is used; in the main process an empty
            // hash is returned unchanged.
            Context context = QuickGameSdk.instance.getApplication();
            if (!context.getPackageName().equals(ProcessUtils.getCurrentProcessName(context))) {
                queryUserInfo(context);
            }
        }
        return this.shaUserId;
    }

    /**
     * Only the package "com.tortetia.litegames" can return true, and only with a non-empty hashed
     * user id. If "<gamesDir>/<shaUserId>.<config>" is already a directory, the answer is true.
     * Otherwise it also needs a non-empty player id plus one of these: a login, no
     * "<engineDir>/<config>" directory, or an existing "<gamesDir>/<playerId>.<config>" directory.
     */
    public boolean shouldUseUserId(Context context, String config, boolean hasLogin) {
        boolean useUserId = false;
        String msg;
        if (context != null && "com.tortetia.litegames".equals(context.getPackageName())) {
            // Outside the main process, both getters may trigger an IPC query.
            String userId = getInstance().getShaUserId();
            String safeNewPlayerId = getInstance().getPlayerId(context);
            if (!TextUtils.isEmpty(userId)) {
                File file =
                    new File(FileUtils3.getExternalGamesDir(context), userId + "." + config);
                if (!FileUtils3.isExistingDirectory(file)) {
                    if (TextUtils.isEmpty(safeNewPlayerId)) {
                        msg = "newPlayerId is empty";
                        FastLogUtils.wF(TAG, msg);
                    } else if (hasLogin
                        || !FileUtils3.isExistingDirectory(new File(FileUtils3.getExternalEngineDir(context), config))
                        || FileUtils3.isExistingDirectory(new File(FileUtils3.getExternalGamesDir(context),
                            safeNewPlayerId + "." + config))) {
                        useUserId = true;
                    } else {
                        msg = "no login game use default path";
                        FastLogUtils.wF(TAG, msg);
                    }
                } else {
                    useUserId = true;
                }
            }
            msg = "useUserId：" + useUserId;
        } else {
            msg = "game package is not petal";
        }
        FastLogUtils.iF(TAG, msg);
        return useUserId;
    }
}
