/*
 * Read-only ContentProvider that lets approved outside apps query GES data detail through the
 * host. query() first checks the caller: it passes if it is the host app itself, or if its signing
 * certificate's SHA-256 matches the whitelist entry for its package name. It then routes the URI
 * through the UriMatcher to queryGesDataDetail. That method waits briefly for host initialization
 * and requires the account provider to report the protocol as agreed. It then parses the selection
 * into named parameters and blocks the binder thread on a network request. The answer comes back
 * as a one-row, one-column cursor. Insert, delete, update and getType do nothing.
 */
package com.huawei.quickgame.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.HostUtil;
import com.huawei.quickgame.api.QuickGameSdk;
import com.huawei.quickgame.ges.BaseHttpRequest;
import com.huawei.quickgame.ges.GESDataDetailRequest;
import com.tortetia.litegames.AppTrustChecker;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 快游戏宿主外部数据共享ContentProvider
 */
public class QuickGameDataProvider extends ContentProvider {
    /**
     * The authority is computed from the host package name at class load, so the provider's
     * declared authority must match this string or no URI will ever match.
     */
    public static final String AUTHORITY = HostUtil.getHostPackageName() + ".provider.quickgame.data";

    private static final String TAG = "QuickGameDataProvider";

    private static final String GES_DETAIL_PATH = "gesDataDetail";

    private static final int URI_GET_GES_DATA_DETAIL = 1;

    /**
     * Upper bound for waiting on host initialization before giving up on the account provider.
     */
    private static final long WAIT_TIME_MILLISECOND = 2000L;

    /**
     * Upper bound for blocking query() while the GES request runs, so a stalled request cannot
     * hold the caller longer than about five seconds.
     */
    private static final long MAX_CALL_DURATION_MILLISECOND = 5000L;

    /**
     * 鉴权白名单，自己的包名默认允许
     */
    private static final Map<String, String> signatureWhitelist =
            new HashMap<>();

    /**
     * URI匹配
     */
    private static final UriMatcher uriMatcher =
            new UriMatcher(UriMatcher.NO_MATCH);
    static {
        // The literal 1 is the same value as URI_GET_GES_DATA_DETAIL, which query() switches on.
        uriMatcher.addURI(AUTHORITY, GES_DETAIL_PATH,
                1);
    }

    static {
        // Maps package name to the expected SHA-256 of its signing certificate; a caller whose
        // package is absent gets a null expectation.
        signatureWhitelist.put("com.huawei.fastapp",
                "59321357ab0a6bacbe3d32665b0084dcbb709b1d234ec684431aaec5a0f0b8b1");
        signatureWhitelist.put("com.tortetia.litegames",
                "a9436644e0bd71ff512c63839f8ac27114399f36956958688555dfcc63257ede");
        signatureWhitelist.put("com.huawei.hmsapp.litegames.hmservice",
                "a9436644e0bd71ff512c63839f8ac27114399f36956958688555dfcc63257ede");
    }

    /**
     * Key that parseSelectionArgs produces for the request target, e.g. a selection of "uri = ?".
     */
    private static final String URI = "uri";

    /**
     * Returns true for the host's own package without any signature check. Otherwise it compares
     * the caller's signature digest with the whitelist value; TextUtils.equals returns true only
     * when both are equal, including when both are null.
     */
    private boolean isCallerAllowed(String packageName) {
        if (getContext() == null || TextUtils.isEmpty(packageName)) {
            FastLogUtils.eF(TAG, "context is null or call package is empty");
            return false;
        }

        if (packageName.equals(getContext().getApplicationContext().getPackageName())) {
            return true;
        }

        String expectSign = signatureWhitelist.get(packageName);
        String signSha256 =
                AppTrustChecker.getSignSha256(getContext().getPackageManager(), packageName);
        boolean isSignMatched = TextUtils.equals(signSha256, expectSign);
        if (isSignMatched) {
            FastLogUtils.iF("QuickGameDataProvider", "check white app sign success:" + packageName);
        }
        return isSignMatched;
    }

    @Override
    public boolean onCreate() {
        FastLogUtils.i(TAG, "onCreate");
        return false;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri,
            @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        FastLogUtils.iF(TAG, "query selection: " + selection);

        // 外部调用方，鉴权
        if (!isCallerAllowed(getCallingPackage())) {
            FastLogUtils.eF(TAG, "has no permission to query provider:" + getCallingPackage());
            return null;
        }

        // Any URI other than the gesDataDetail path falls to default and yields a null cursor.
        switch (uriMatcher.match(uri)) {
            case URI_GET_GES_DATA_DETAIL:
                return queryGesDataDetail(selection, selectionArgs);
            default:
                break;
        }
        return null;
    }

    private Cursor queryGesDataDetail(String selection,
            String[] selectionArgs) {
        // 等待宿主初始化
        if (QuickGameSdk.getInstance().getAccountProvider() == null) {
            CountDownLatch latch = new CountDownLatch(1);
            QuickGameSdk.getInstance().addPendingLatch(latch);
            try {
                boolean isAwait = latch.await(WAIT_TIME_MILLISECOND, TimeUnit.MILLISECONDS);
                FastLogUtils.iF(TAG, "waitApplication await result:" + isAwait);
            } catch (Exception e) {
                FastLogUtils.eF(TAG, "waitApplication Exception:" + e.getMessage());
            }
        }

        // Checked again after the wait because the provider may still be null on timeout; a null
        // or not-agreed provider ends the query with a null cursor and no network call.
        if (QuickGameSdk.getInstance().getAccountProvider() == null
                || !QuickGameSdk.getInstance().getAccountProvider().protocolAgreed()) {
            FastLogUtils.wF(TAG, "getGesDataDetail not agree protocol."
                    + QuickGameSdk.getInstance().getAccountProvider());
            return null;
        }
        // 等待宿主初始化逻辑结束

        BaseHttpRequest.initNetworkKit(getContext());

        CountDownLatch latch = new CountDownLatch(1);

        // Only the "uri" entry is used; if parsing fails the map is empty, so uri is null and is
        // passed on as such.
        Map<String, String> params = parseSelectionArgs(selection, selectionArgs);
        String uri = params.get(URI);

        // A one-element array lets the anonymous callback write the response into a local that
        // must be effectively final. It starts as "" so a failure or timeout still yields a row.
        final String[] result = {""};
        GESDataDetailRequest dataDetailRequest = new GESDataDetailRequest(getContext());
        // Each of the three callback paths counts the latch down exactly once; only onSuccess
        // stores a result.
        dataDetailRequest.getDataDetail(uri, new BaseHttpRequest.RequestCallback<String>() {
            @Override
            public void onSuccess(String bean) {
                FastLogUtils.iF(TAG, "getGesDataDetail onSuccess uri:" + uri);
                result[0] = bean;
                latch.countDown();
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                FastLogUtils.eF(TAG, "getGesDataDetail onFail uri: "
                        + uri + ", code: " + errorCode + ", reason: " + errorMsg);
                latch.countDown();
            }

            @Override
            public void onHttpError(int responseCode, @Nullable Throwable e) {
                FastLogUtils.eF(TAG, "getGesDataDetail onHttpError uri: "
                        + uri + ", code: " + responseCode + ", e: " + e);
                latch.countDown();
            }
        });

        // 阻塞到异步返回执行完成，最大处理时长5s
        try {
            // The boolean is false if the request did not finish within 5 s; either way the code
            // goes on and returns whatever result[0] holds.
            boolean isAwait = latch.await(MAX_CALL_DURATION_MILLISECOND, TimeUnit.MILLISECONDS);
            FastLogUtils.iF(TAG, "countDownLatch await result:" + isAwait);
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "countDownLatch Exception:" + e.getMessage());
        }

        // The cursor always has one column named "result" and one row: the response body, or "" on
        // failure or timeout.
        MatrixCursor cursor = new MatrixCursor(new String[]{"result"});
        cursor.addRow(new String[] {result[0]});

        return cursor;
    }

    /**
     * Splits the selection on "and", requires as many selectionArgs as clauses, and maps each "key
     * = ?" clause to the arg at the same index. Example: selection "uri = ?" with args ["a"] gives
     * {uri: a}. Parsing stops at the first clause that is not key=value or whose value is not "?",
     * keeping only the pairs parsed before it. An empty selection or a count mismatch returns an
     * empty map.
     */
    private Map<String, String> parseSelectionArgs(String selection,
            String[] selectionArgs) {
        Map<String, String> params = new HashMap<>();
        if (TextUtils.isEmpty(selection)) {
            FastLogUtils.eF(TAG, "selection is null.");
            return params;
        }

        String [] selectionArray = selection.split("and");
        if (selectionArgs == null || selectionArgs.length != selectionArray.length) {
            FastLogUtils.eF(TAG, "selectionArgs is null: " + (selectionArgs == null));
            return params;
        }

        for (int i = 0; i < selectionArray.length; i++) {
            String[] paramArray = selectionArray[i].trim()
                    .split("=");
            if (paramArray.length != 2) {
                break;
            }
            String paramKey = paramArray[0].trim();
            String paramValue = paramArray[1].trim();
            if ("?".equals(paramValue)) {
                params.put(paramKey, selectionArgs[i]);
            } else {
                break;
            }
        }

        return params;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri,
            @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }
}
