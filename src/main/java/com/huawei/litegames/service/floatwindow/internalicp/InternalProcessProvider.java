/*
 * Routes content-provider calls from other processes to per-path handler objects. A static
 * UriMatcher turns each path under the fixed authority into an integer code, and three static
 * tables map those codes to handler classes for query, insert and delete. On the first call for a
 * code, the matching getter builds the handler with its no-argument constructor and caches it in a
 * per-operation map. Later calls with that code reuse the same object for the life of the process.
 * Unmatched paths, null arguments and handlers that cannot be built end in a logged error and a
 * null or zero result, and update is not routed at all.
 */
package com.huawei.litegames.service.floatwindow.internalicp;

import com.huawei.litegames.service.guidepage.storage.MulProcessDataManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.ChildModeProvider;
import com.tortetia.litegames.CurrentAppInfoProvider;
import com.tortetia.litegames.CurrentGameOrientationProvider;
import com.tortetia.litegames.CurrentAppShareProvider;
import com.tortetia.litegames.DefaultGameConfig;
import com.tortetia.litegames.HmsProtocolProvider;
import com.tortetia.litegames.JsonObjectProviderImpl;
import com.tortetia.litegames.LoginInfoProvider;
import com.huawei.litegames.service.floatwindow.internalicp.api.IProviderDelete;
import com.huawei.litegames.service.floatwindow.internalicp.api.IProviderInsert;
import com.huawei.litegames.service.floatwindow.internalicp.api.IProviderQuery;
import com.huawei.litegames.service.floatwindow.internalicp.impl.ProviderApiImplAnalyticsReport;
import com.huawei.litegames.service.floatwindow.internalicp.impl.ProviderApiImplCurrentAppInfo;
import com.huawei.litegames.service.floatwindow.internalicp.impl.ProviderApiImplCurrentAppShareInfo;
import com.huawei.litegames.service.floatwindow.internalicp.impl.ProviderApiImplMyGameInfo;
import com.huawei.litegames.service.floatwindow.internalicp.impl.ProviderApiImplNextAppStream;
import com.huawei.litegames.service.floatwindow.internalicp.impl.ProviderApiImplOperReport;
import com.huawei.litegames.service.floatwindow.internalicp.impl.ProviderApiImplPlayHistory;
import com.tortetia.litegames.PlayHistoryProvider;
import com.tortetia.litegames.ProtocolStateProvider;
import com.tortetia.litegames.FloatWindowGuideProvider;
import com.tortetia.litegames.QuitRecommendProvider;
import com.tortetia.litegames.ShareChannelProviderImpl;
import com.tortetia.litegames.TrialModeProvider;
import com.tortetia.litegames.UsageRecordProvider;
import com.tortetia.litegames.GuideLoginProvider;
import com.tortetia.litegames.QuickAppEngineProvider;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class InternalProcessProvider extends ContentProvider {

    /**
     * Match codes are plain ints from 1000 to 1027, and each must be unique because UriMatcher
     * returns the code and the class tables are keyed by it. ADD_PLAY_HISTORY is registered only
     * in the query table, so this path is served through query rather than insert.
     */
    private static final int ADD_PLAY_HISTORY = 1014;
    /**
     * Insert handler classes, keyed by match code. The map is filled once in the static block and
     * only read afterwards.
     */
    private static final Map<Integer, Class<? extends IProviderInsert>> insertClasses = new HashMap<>();
    /**
     * Insert handlers built lazily, keyed like insertClasses. All access goes through
     * getInsertInstance, which locks on this map.
     */
    private static final Map<Integer, IProviderInsert> insertInstances = new HashMap<>();

    private static final int CURRENT_GAME_ORIENTATION = 1023;

    private static final int DEVICE_OAID = 1026;

    private static final int GUIDE_DATA = 1027;

    private static final int QUERY_CHILD_MODE = 1024;

    private static final int QUERY_HMS_INTERCEPTOR_CHECK = 1022;

    private static final int QUICK_APP_ENGINE = 1025;

    private static final int QUIT_RECOMMEND = 1021;

    /**
     * Every path below is registered under this authority. A URI with any other authority matches
     * nothing and yields UriMatcher.NO_MATCH (-1), which no table contains.
     */
    private static final String AUTHORITY = "com.tortetia.litegames.provider.Internalprocess";

    private static final int GET_CURRENT_APP_INFO = 1000;
    private static final int SET_CURRENT_APP_INFO = 1001;
    private static final int NEXT_APP_STREAM = 1002;
    private static final int SET_CURRENT_APP_SHAREINFO = 1006;
    private static final int GET_CURRENT_APP_SHAREINFO = 1007;
    private static final int GET_USER_SESSION_INFO = 1008;
    private static final int GUIDE_LOGIN = 1009;

    private static final int GET_PLAYHISTORY = 1010;
    private static final int SET_PLAYHISTORY = 1011;

    private static final int MY_GAME_DATA = 1012;

    private static final int GET_PROTOCOL_INFO = 1013;

    private static final int REPORT_BI = 1015;

    private static final int TRIAL_MODE_DATA = 1016;

    private static final int REPORT_OPER = 1017;

    private static final int REQUEST_GET_JSON_OBJECT = 1018;

    private static final int GET_SHARECHANNEL = 1020;

    private static final int FLOAT_WINDOW_GUIDE = 1019;

    /**
     * Query handler classes and their cached instances, following the same pattern as the insert
     * pair.
     */
    private static final Map<Integer, Class<? extends IProviderQuery>> queryClasses = new HashMap<>();
    private static final Map<Integer, IProviderQuery> queryInstances = new HashMap<>();

    /**
     * Only MY_GAME_DATA has a delete handler, so delete on any other path returns 0.
     */
    private static final Map<Integer, Class<? extends IProviderDelete>> deleteClasses = new HashMap<>();
    private static final Map<Integer, IProviderDelete> deleteInstances = new HashMap<>();
    /**
     * With NO_MATCH as the root code, an unregistered path gives -1, which then finds no handler
     * in any table.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // Each path is a single exact segment with no wildcards, so "get_current_app_info/x" would
        // not match.
        uriMatcher.addURI(AUTHORITY, "get_current_app_info", GET_CURRENT_APP_INFO);
        uriMatcher.addURI(AUTHORITY, "set_current_app_info", SET_CURRENT_APP_INFO);
        uriMatcher.addURI(AUTHORITY, "next_app_stream", NEXT_APP_STREAM);
        uriMatcher.addURI(AUTHORITY, "set_current_app_shareinfo", SET_CURRENT_APP_SHAREINFO);
        uriMatcher.addURI(AUTHORITY, "get_current_app_shareinfo", GET_CURRENT_APP_SHAREINFO);
        uriMatcher.addURI(AUTHORITY, "get_user_session_info", GET_USER_SESSION_INFO);
        uriMatcher.addURI(AUTHORITY, "guide_login", GUIDE_LOGIN);
        uriMatcher.addURI(AUTHORITY, "get_playhistory", GET_PLAYHISTORY);
        uriMatcher.addURI(AUTHORITY, "set_playhistory", SET_PLAYHISTORY);
        uriMatcher.addURI(AUTHORITY, "my_game_data", MY_GAME_DATA);
        uriMatcher.addURI(AUTHORITY, "get_protocol_info", GET_PROTOCOL_INFO);
        uriMatcher.addURI(AUTHORITY, "add_play_history", ADD_PLAY_HISTORY);
        uriMatcher.addURI(AUTHORITY, "report_bi", REPORT_BI);
        uriMatcher.addURI(AUTHORITY, "trial_mode", TRIAL_MODE_DATA);
        uriMatcher.addURI(AUTHORITY, "report_oper", REPORT_OPER);
        uriMatcher.addURI(AUTHORITY, "get_json_object", REQUEST_GET_JSON_OBJECT);
        uriMatcher.addURI(AUTHORITY, "get_share_channel_info", GET_SHARECHANNEL);
        uriMatcher.addURI(AUTHORITY, "quit_recommend", QUIT_RECOMMEND);

        uriMatcher.addURI(AUTHORITY, "hms_interceptor_check", QUERY_HMS_INTERCEPTOR_CHECK);

        uriMatcher.addURI(AUTHORITY, "current_game_orientation", CURRENT_GAME_ORIENTATION);

        uriMatcher.addURI(AUTHORITY, "child_mode", QUERY_CHILD_MODE);

        uriMatcher.addURI(AUTHORITY, "quick_app_engine", QUICK_APP_ENGINE);

        uriMatcher.addURI(AUTHORITY, "device_oaid", DEVICE_OAID);
        uriMatcher.addURI(AUTHORITY, "guide_data", GUIDE_DATA);
        uriMatcher.addURI(AUTHORITY, "float_window_guide", FLOAT_WINDOW_GUIDE);

        // A code may appear in more than one table. GUIDE_DATA and QUERY_HMS_INTERCEPTOR_CHECK
        // serve both query and insert, and MY_GAME_DATA serves insert and delete. Each operation
        // caches its own instance, so such a class is built once per operation rather than once
        // overall.
        queryClasses.put(GET_CURRENT_APP_INFO, CurrentAppInfoProvider.class);
        queryClasses.put(GET_CURRENT_APP_SHAREINFO, CurrentAppShareProvider.class);
        queryClasses.put(NEXT_APP_STREAM, ProviderApiImplNextAppStream.class);
        queryClasses.put(GET_USER_SESSION_INFO, LoginInfoProvider.class);
        queryClasses.put(GUIDE_LOGIN, GuideLoginProvider.class);
        queryClasses.put(GET_PLAYHISTORY, PlayHistoryProvider.class);
        queryClasses.put(GET_PROTOCOL_INFO, ProtocolStateProvider.class);
        queryClasses.put(ADD_PLAY_HISTORY, UsageRecordProvider.class);
        queryClasses.put(TRIAL_MODE_DATA, TrialModeProvider.class);
        queryClasses.put(REQUEST_GET_JSON_OBJECT, JsonObjectProviderImpl.class);
        queryClasses.put(GET_SHARECHANNEL, ShareChannelProviderImpl.class);
        queryClasses.put(QUIT_RECOMMEND, QuitRecommendProvider.class); //退出推荐

        queryClasses.put(QUERY_HMS_INTERCEPTOR_CHECK, HmsProtocolProvider.class);

        queryClasses.put(QUERY_CHILD_MODE, ChildModeProvider.class);

        queryClasses.put(QUICK_APP_ENGINE, QuickAppEngineProvider.class);

        queryClasses.put(DEVICE_OAID, DefaultGameConfig.class);
        queryClasses.put(GUIDE_DATA, MulProcessDataManager.class);
        queryClasses.put(FLOAT_WINDOW_GUIDE, FloatWindowGuideProvider.class);

        insertClasses.put(SET_CURRENT_APP_INFO, ProviderApiImplCurrentAppInfo.class);
        insertClasses.put(SET_CURRENT_APP_SHAREINFO, ProviderApiImplCurrentAppShareInfo.class);
        insertClasses.put(SET_PLAYHISTORY, ProviderApiImplPlayHistory.class);
        insertClasses.put(MY_GAME_DATA, ProviderApiImplMyGameInfo.class);
        insertClasses.put(REPORT_BI, ProviderApiImplAnalyticsReport.class);
        insertClasses.put(REPORT_OPER, ProviderApiImplOperReport.class);
        insertClasses.put(CURRENT_GAME_ORIENTATION, CurrentGameOrientationProvider.class);
        insertClasses.put(GUIDE_DATA, MulProcessDataManager.class);
        insertClasses.put(QUERY_HMS_INTERCEPTOR_CHECK, HmsProtocolProvider.class);

        deleteClasses.put(MY_GAME_DATA, ProviderApiImplMyGameInfo.class);
    }
    /**
     * Dispatches a delete to the handler for the matched path and returns its row count. The
     * opening warning is logged on every call, even when a handler exists. A null URI or an
     * unbuildable handler gives 0.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        AppLogger2.logWarning("InternalProcessProvider", "not support delete.");
        if (uri == null) {
            AppLogger2.logError("InternalProcessProvider", "delete uri is null.");
            return 0;
        }
        // uriMatcher.match is reached only after the null check. Its code, which is -1 for an
        // unknown path, is auto-boxed into the Integer key.
        IProviderDelete insertInstance = getDeleteInstance(uriMatcher.match(uri));
        if (insertInstance != null) {
            return insertInstance.delete(uri, selection, selectionArgs);
        } else {
            AppLogger2.logError("InternalProcessProvider", "delete insertInstance is null.");
            return 0;
        }
    }

    /**
     * Returns the cached delete handler for key, building and caching it on first use. Returns
     * null when key has no class or when construction fails.
     */
    IProviderDelete getDeleteInstance(Integer key) {
        AppLogger2.logInfo("InternalProcessProvider", "getDeleteInstance key: " + key);
        // The whole lookup-and-create runs under the map's lock, so two threads asking for the
        // same key cannot both create and store a handler.
        synchronized (deleteInstances) {
            if (deleteInstances.containsKey(key)) {
                return deleteInstances.get(key);
            }
            // An unknown key is only logged here; it falls through to a null class and the null
            // return below.
            if (!deleteClasses.containsKey(key)) {
                AppLogger2.logWarning("InternalProcessProvider", "getDeleteInstance no contain instance.");
            }
            Class<? extends IProviderDelete> clazz = deleteClasses.get(key);
            IProviderDelete providerInsert = null;
            if (clazz != null) {
                try {
                    // Class.newInstance needs an accessible no-argument constructor. Any other
                    // exception it throws, including one from the constructor itself, is caught by
                    // the second clause.
                    providerInsert = clazz.newInstance();
                } catch (IllegalAccessException|InstantiationException e) {
                    AppLogger2.logError("InternalProcessProvider", "getDeleteInstance IllegalAccessException or InstantiationException.");
                } catch (Exception e) {
                    AppLogger2.logError("InternalProcessProvider", "getDeleteInstance Exception.");
                }
            }
            // Only a successful build is cached, so a failing class is retried, and logged again,
            // on every later call.
            if (providerInsert != null) {
                deleteInstances.put(key, providerInsert);
            } else {
                AppLogger2.logError("InternalProcessProvider", "getDeleteInstance providerInsert is null.");
            }
            return providerInsert;
        }
    }

    /**
     * No MIME type is declared for any path.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Dispatches an insert to the handler for the matched path and returns whatever URI it
     * produces. Both uri and values must be non-null; otherwise null is returned before any
     * matching.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        AppLogger2.logInfo("InternalProcessProvider", "insert uri: " + uri);
        if (uri == null) {
            AppLogger2.logError("InternalProcessProvider", "insert uri is null.");
            return null;
        }
        if (values == null) {
            AppLogger2.logError("InternalProcessProvider", "insert values in null.");
            return null;
        }
        // For example, the set_playhistory path matches 1011, which maps to
        // ProviderApiImplPlayHistory. A query-only path such as get_playhistory finds no insert
        // class and gives null.
        IProviderInsert insertInstance = getInsertInstance(uriMatcher.match(uri));
        if (insertInstance != null) {
            return insertInstance.insert(uri, values);
        } else {
            AppLogger2.logError("InternalProcessProvider", "insert insertInstance is null.");
            return null;
        }
    }
    /**
     * Uses the same lazy build-and-cache as getDeleteInstance, over the insert tables and under
     * the insertInstances lock.
     */
    IProviderInsert getInsertInstance(Integer key) {
        AppLogger2.logInfo("InternalProcessProvider", "getInsertInstance key: " + key);
        synchronized (insertInstances) {
            if (insertInstances.containsKey(key)) {
                return insertInstances.get(key);
            }
            if (!insertClasses.containsKey(key)) {
                AppLogger2.logWarning("InternalProcessProvider", "getInsertInstance no contain instance.");
            }
            Class<? extends IProviderInsert> clazz = insertClasses.get(key);
            IProviderInsert providerInsert = null;
            if (clazz != null) {
                try {
                    providerInsert = clazz.newInstance();
                } catch (IllegalAccessException|InstantiationException e) {
                    AppLogger2.logError("InternalProcessProvider", "getInsertInstance IllegalAccessException or InstantiationException.");
                } catch (Exception e) {
                    AppLogger2.logError("InternalProcessProvider", "getInsertInstance Exception.");
                }
            }
            if (providerInsert != null) {
                insertInstances.put(key, providerInsert);
            } else {
                AppLogger2.logError("InternalProcessProvider", "getInsertInstance providerInsert is null.");
            }
            return providerInsert;
        }
    }

    /**
     * Nothing is set up here, because all routing state lives in static fields built when the
     * class loads.
     */
    @Override
    public boolean onCreate() {
        AppLogger2.logInfo("InternalProcessProvider", "onCreate.");
        return true;
    }

    /**
     * Dispatches a query to the handler for the matched path, passing projection, selection,
     * arguments and sort order through unchanged; the handler alone decides what they mean. A null
     * URI or a missing handler gives a null cursor.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        AppLogger2.logInfo("InternalProcessProvider", "query uri: " + uri);
        if (uri == null) {
            AppLogger2.logError("InternalProcessProvider", "query uri is null.");
            return null;
        }
        IProviderQuery queryInstance = getQueryInstance(uriMatcher.match(uri));
        if (queryInstance != null) {
            return queryInstance.query(uri, projection, selection, selectionArgs, sortOrder);
        } else {
            AppLogger2.logError("InternalProcessProvider", "query queryInstance is null.");
            return null;
        }
    }

    /**
     * Uses the same lazy build-and-cache as the other two getters, for query handlers under the
     * queryInstances lock. It takes a primitive int, which is boxed on each map access.
     */
    @Nullable
    IProviderQuery getQueryInstance(int key) {
        AppLogger2.logInfo("InternalProcessProvider", "getQueryInstance key: " + key);
        synchronized (queryInstances) {
            if (queryInstances.containsKey(key)) {
                return queryInstances.get(key);
            }
            if (!queryClasses.containsKey(key)) {
                AppLogger2.logWarning("InternalProcessProvider", "getQueryInstance no contain instance.");
            }
            Class<? extends IProviderQuery> clazz = queryClasses.get(key);
            IProviderQuery providerQuery = null;
            if (clazz != null) {
                try {
                    providerQuery = clazz.newInstance();
                } catch (IllegalAccessException|InstantiationException e) {
                    AppLogger2.logError("InternalProcessProvider", "getQueryInstance IllegalAccessException or InstantiationException.");
                } catch (Exception e) {
                    AppLogger2.logError("InternalProcessProvider", "getQueryInstance Exception.");
                }
            }
            // The failure log appends the key, so failing codes can be told apart in the log.
            if (providerQuery != null) {
                queryInstances.put(key, providerQuery);
            } else {
                AppLogger2.logError("InternalProcessProvider", "getQueryInstance providerQuery is null." + key);
            }
            return providerQuery;
        }
    }

    /**
     * Update is not routed: every call logs a warning and reports 0 rows changed.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        AppLogger2.logWarning("InternalProcessProvider", "not support update.");
        return 0;
    }
}
