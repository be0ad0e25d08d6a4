/*
 * Routes ContentProvider calls from other apps to per-path delegate objects. onCreate builds a
 * static UriMatcher that maps authority "<own package>.provider.quickgame.ipc" plus each
 * IpcRequestType path to that type's code. query and insert match the URI to a code, and
 * getQueryInstance turns the code into a delegate, creating it from the class table on first use
 * and caching it. delete and update return 0 and getType returns null. The class table, instance
 * cache and matcher are static, so they are shared by every instance of the provider in the
 * process.
 */
package com.huawei.quickgame.ipc;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.api.GameAutoShortCutProvider;
import com.huawei.quickgame.api.UserInfoProvider;
import com.tortetia.litegames.AdReportProvider;
import com.tortetia.litegames.ContentQueryProxy;
import com.tortetia.litegames.IpcContentDelegate;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * 快游戏向游戏发送数据的接收Provider
 */
public class GameIPCProvider extends ContentProvider {
    private static final String TAG = "GameIPCProvider";
    private static final String AUTHORITY_SUFFIX = ".provider.quickgame.ipc";
    /**
     * Built once by initUriMatcher and reused afterwards; a query or insert before onCreate has
     * run finds it null.
     */
    private static UriMatcher uriMatcher;
    /**
     * Only three codes have classes here; launcher_game and service_widgets still match in the
     * UriMatcher but resolve to no delegate unless registerProvider adds a class for their code.
     */
    private static final Map<Integer, Class<? extends ContentQueryProxy>> providerClasses = new HashMap<>();
    /**
     * One delegate per code, created lazily and kept for the life of the process; access goes
     * through a lock on this map.
     */
    private static final Map<Integer, ContentQueryProxy> providerInstances = new HashMap<>();

    static {
        providerClasses.put(IpcRequestType.SEND_GET_REQUEST.code, AdReportProvider.class);
        providerClasses.put(IpcRequestType.GET_USER_INFO.code, UserInfoProvider.class);
        providerClasses.put(IpcRequestType.AUTO_ADD_SHORTCUT.code, GameAutoShortCutProvider.class);
    }

    //固定path
    public enum IpcRequestType {
        SEND_GET_REQUEST("send_get_request", 1000),
        GET_USER_INFO("get_user_info",1001),
        LAUNCHER_GAME("launcher_game",1002),
        SERVICE_WIDGETS("service_widgets",1003),
        AUTO_ADD_SHORTCUT("auto_add_shortcut", 1004);
        String path;
        int code;

        IpcRequestType(String path, int code) {
            this.path = path;
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        public String getPath() {
            return path;
        }
    }


    /**
     * Returns the cached delegate for the code, or creates, caches and returns one; returns null
     * for unknown codes or when construction fails.
     */
    @Nullable
    private ContentQueryProxy getQueryInstance(int classCode) {
        // Holding the lock across check, create and put keeps two concurrent calls from creating
        // two delegates for the same code.
        synchronized (providerInstances) {
        if (providerInstances.containsKey(classCode)) {
            return providerInstances.get(classCode);
        }
        ContentQueryProxy providerQuery = null;
        // A URI that matches no path gives UriMatcher.NO_MATCH (-1), which is never a key here, so
        // the caller gets null.
        if (!providerClasses.containsKey(classCode)) {
            FastLogUtils.wF(TAG, "getQueryInstance no contain instance.");
            return null;
        }
        Class<? extends ContentQueryProxy> providerClass = providerClasses.get(classCode);
        if (null != providerClass) {
            try {
                // Needs an accessible no-argument constructor; on failure nothing is cached, so
                // the next call for the code tries again.
                providerQuery = providerClass.newInstance();
            } catch (IllegalAccessException | InstantiationException e) {
                FastLogUtils.eF(TAG, "getQueryInstance IllegalAccessException or InstantiationException.");
            } catch (Exception e) {
                FastLogUtils.eF(TAG, "getQueryInstance Exception.");
            }
        }
        // Once cached, an instance keeps serving its code even if registerProvider later maps that
        // code to another class.
        if (providerQuery != null) {
            providerInstances.put(classCode, providerQuery);
        } else {
            FastLogUtils.eF(TAG, "getQueryInstance providerQuery is null.");
        }
        return providerQuery;
        }
    }

    private void initUriMatcher() {
        // The static matcher survives across provider instances, so only the first onCreate builds
        // it, using that instance's package name for the authority.
        if (uriMatcher != null) {
            return;
        }
        FastLogUtils.iF(TAG, "init.");
        //初始化匹配类
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        String authority = getContext().getPackageName() + AUTHORITY_SUFFIX;
        for (IpcRequestType ipcType : IpcRequestType.values()) {
            uriMatcher.addURI(authority, ipcType.getPath(), ipcType.getCode());
        }
    }

    /**
     * 注册 ContentQueryProxy 代理类
     * @param code 在 UriMatcher 中注册的 requestCode
     * @param proxy 代理类，必须实现 ContentQueryProxy
     */
    public static void registerProvider(int code, Class<? extends ContentQueryProxy> proxy) {
        // Adds or replaces the class for a code; the code only reaches a delegate if it is also
        // one of the IpcRequestType codes in the matcher.
        providerClasses.put(code, proxy);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Delete and update are not supported; they just log and return 0.
        FastLogUtils.wF(TAG, "not support delete.");
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Paths whose delegate takes writes store them; the others do not support insert.
        ContentQueryProxy queryInstance = uri == null ? null : getQueryInstance(uriMatcher.match(uri));
        // A null URI or an unmatched code gives null here and falls through to the unsupported
        // path.
        if (queryInstance instanceof IpcContentDelegate) {
            return ((IpcContentDelegate) queryInstance).insert(getContext(), uri, values);
        }
        FastLogUtils.wF(TAG, "not support insert.");
        return null;
    }

    @Override
    public boolean onCreate() {
        FastLogUtils.iF(TAG, "onCreate.");
        initUriMatcher();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        FastLogUtils.iF(TAG, "query uri: " + uri);
        if (uri == null) {
            FastLogUtils.eF(TAG, "query uri is null.");
            return null;
        }
        // The matched delegate receives the provider's Context plus the caller's arguments
        // unchanged, and its Cursor is returned as-is.
        ContentQueryProxy queryInstance = getQueryInstance(uriMatcher.match(uri));
        if (queryInstance != null) {
            return queryInstance.query(getContext(), uri, projection, selection, selectionArgs, sortOrder);
        }
        FastLogUtils.eF(TAG, "query queryInstance is null.");
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        FastLogUtils.wF(TAG, "not support update.");
        return 0;
    }
}
