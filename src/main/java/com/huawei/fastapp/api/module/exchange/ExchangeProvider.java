/*
 * Lets other apps store, read and remove keyed values and grant or revoke access to them through a
 * content provider, with the storage work handed to a DefaultExchange instance. onCreate builds
 * the authority and registers three paths: data, permission and clear. Query, insert and delete
 * each match the Uri, call getParam to resolve the caller to a package name and signature, then
 * route by match code to a helper. Each helper reads its arguments from query parameters and
 * passes them with that identity. Those three entry points rely on onCreate having set up the
 * matcher and defaultExchange.
 */
package com.huawei.fastapp.api.module.exchange;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.api.utils.PackageUtils;
import com.huawei.fastapp.utils.FastLogUtils;

/**
 * ExchangeProvider.
 */
public class ExchangeProvider extends ContentProvider {
    private static final String TAG = "ExchangeProvider";

    /**
     * Match codes from mUriMatcher: query handles only URI_MATCH_DATA, insert handles DATA and
     * PERMISSION, and delete handles all three.
     */
    private static final int URI_MATCH_DATA = 1;
    private static final int URI_MATCH_PERMISSION = 2;
    private static final int URI_MATCH_CLEAR = 3;

    private static final String RESTRICT_PATH_DATA = "data";

    private static final String RESTRICT_PATH_PERMISSION = "permission";

    private static final String RESTRICT_PATH_CLEAR = "clear";

    private UriMatcher mUriMatcher;

    private DefaultExchange defaultExchange;

    /**
     * Set in onCreate to the host package name plus ".exchange", so a host "com.example.app" gives
     * "com.example.app.exchange"; a Uri matches only with this authority.
     */
    public String authority;

    /**
     * Returns {packageName, signature} for the caller. The package comes from getCallingPackage,
     * which is read only on KitKat and later, so on older versions it stays null and the call is
     * rejected. When the caller is this app itself and supplies callingPkg, the identity is taken
     * from the callingPkg and callingSign query parameters. Otherwise the signature digest of the
     * calling package is computed. An empty package or signature throws IllegalArgumentException.
     */
    private String[] getParam(Uri uri) {
        String packageName = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            packageName = getCallingPackage();
        }
        String sign;

        if (TextUtils.isEmpty(packageName)) {
            throw new IllegalArgumentException("Unknown source");
        }
        try {
            String param = uri.getQueryParameter("callingPkg");
            if (checkPkg(packageName) && !TextUtils.isEmpty(param)) {
                sign = uri.getQueryParameter("callingSign");
                packageName = param;
            } else {
                sign = PackageUtils.getSignatureDigest(getContext(), packageName);
            }

            if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(sign)) {
                throw new IllegalArgumentException("Unknown source");
            }
        } catch (UnsupportedOperationException uoe) {
            FastLogUtils.e(TAG, "getParam UnsupportedOperationException");
            throw new IllegalArgumentException("Unsupported url");
        }

        return new String[] {packageName, sign};
    }

    /**
     * True only when the given package equals this app's package name; false if no context is
     * attached yet.
     */
    public boolean checkPkg(String callingPkg) {
        if (getContext() != null) {
            return TextUtils.equals(callingPkg, getContext().getPackageName());
        }
        return false;
    }

    @Override
    public boolean onCreate() {
        defaultExchange = new DefaultExchange(getContext());
        authority = getContext().getPackageName() + ".exchange";
        mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        mUriMatcher.addURI(authority, RESTRICT_PATH_DATA, URI_MATCH_DATA);
        mUriMatcher.addURI(authority, RESTRICT_PATH_PERMISSION, URI_MATCH_PERMISSION);
        mUriMatcher.addURI(authority, RESTRICT_PATH_CLEAR, URI_MATCH_CLEAR);
        return false;
    }

    @Nullable
    @Override
    public Cursor query(
            @NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
            @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        int code = mUriMatcher.match(uri);
        // getParam runs before the code is checked, so an unknown caller gets "Unknown source"
        // even for an unmatched path. Permission and clear paths fall through to "Illegal Uri".
        String[] param = getParam(uri);
        switch (code) {
            case URI_MATCH_DATA:
                return getData(uri, param);
            default:
                break;
        }
        throw new IllegalArgumentException("Illegal Uri");
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(
            @NonNull Uri uri, @Nullable ContentValues values) {
        // Returns the input Uri on success. It returns null on failure and for any unmatched path,
        // including clear.
        int code = mUriMatcher.match(uri);
        String[] param = getParam(uri);

        switch (code) {
            case URI_MATCH_DATA:
                return setData(uri, param);
            case URI_MATCH_PERMISSION:
                return grantPermission(uri, param);
            default:
                break;
        }

        return null;
    }

    @Override
    public int delete(
            @NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        // Only UnsupportedOperationException raised here becomes -1. getParam already converts its
        // own into IllegalArgumentException, which propagates to the caller.
        try {
            int code = mUriMatcher.match(uri);
            String[] param = getParam(uri);
            switch (code) {
                case URI_MATCH_DATA: {
                    String key = uri.getQueryParameter("key");
                    if (TextUtils.isEmpty(key)) {
                        throw new IllegalArgumentException("Illegal Params");
                    }
                    return deleteData(param[0], param[1], key);
                }
                case URI_MATCH_PERMISSION: {
                    String pkg = uri.getQueryParameter("pkg");
                    if (TextUtils.isEmpty(pkg)) {
                        throw new IllegalArgumentException("Illegal Params");
                    }
                    // key is optional for revocation and may be passed as null.
                    return revokePermission(param[0], param[1], pkg, uri.getQueryParameter("key"));
                }
                case URI_MATCH_CLEAR: {
                    String packageName = uri.getQueryParameter("pkg");
                    if (TextUtils.isEmpty(packageName)) {
                        throw new IllegalArgumentException("Illegal Params");
                    }
                    // Clearing another package's data is allowed only when the resolved caller is
                    // this app, including through the callingPkg override in getParam.
                    if (!TextUtils.equals(getContext().getPackageName(), param[0])) {
                        throw new SecurityException("no permission");
                    }
                    return clear(packageName);
                }
                default:
                    break;
            }
        } catch (UnsupportedOperationException uoe) {
            FastLogUtils.e(TAG, "delete UnsupportedOperationException");
            return -1;
        }

        return -1;
    }

    @Override
    public int update(
            @NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection,
            @Nullable String[] selectionArgs) {
        // Changes nothing and reports zero rows for every Uri.
        return 0;
    }

    /**
     * Requires key and scope, while value may be null. For scope "global" the owner becomes the
     * fixed pair global.pkg/global.sign instead of the caller, so every global write shares one
     * owner. Returns the Uri when DefaultExchange reports success, else null.
     */
    private Uri setData(Uri uri, String[] param) {
        try {
            String key = uri.getQueryParameter("key");
            String scope = uri.getQueryParameter("scope");
            String value = uri.getQueryParameter("value");
            String reqPkg = param[0];
            String reqSign = param[1];
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(scope)) {
                throw new IllegalArgumentException("Illegal Params");
            }

            // global
            if ("global".equals(scope)) {
                reqPkg = "global.pkg";
                reqSign = "global.sign";
            }
            boolean result = defaultExchange.setData(reqPkg, reqSign, scope, key, value, null);
            return result ? uri : null;
        } catch (UnsupportedOperationException uoe) {
            FastLogUtils.e(TAG, "setData UnsupportedOperationException");
            return null;
        }
    }

    private Cursor getData(Uri uri, String[] param) {
        String reqPkg = param[0];
        String reqSign = param[1];

        try {
            String key = uri.getQueryParameter("key");
            String pkg = uri.getQueryParameter("pkg");
            String sign = uri.getQueryParameter("sign");
            String scope = uri.getQueryParameter("scope");

            if (TextUtils.isEmpty(key)) {
                throw new IllegalArgumentException("Illegal Params Key");
            }

            // Pairs the requester identity from getParam with the publisher identity taken from
            // the pkg and sign query parameters. Only key is checked, so pkg, sign and scope may
            // go in as null.
            JSONObject request = new JSONObject();
            request.put("reqPkg", reqPkg);
            request.put("reqSign", reqSign);
            request.put("pubPkg", pkg);
            request.put("pubSign", sign);
            request.put("scope", scope);
            request.put("key", key);

            // A null listener is passed; the Cursor from queryByScope is returned directly.
            return defaultExchange.queryByScope(request, null);
        } catch (UnsupportedOperationException uoe) {
            FastLogUtils.e(TAG, "getData UnsupportedOperationException");
            return null;
        }
    }

    private Uri grantPermission(Uri uri, String[] param) {
        try {
            String pkg = uri.getQueryParameter("pkg");
            String sign = uri.getQueryParameter("sign");
            String key = uri.getQueryParameter("key");
            if (TextUtils.isEmpty(pkg) || TextUtils.isEmpty(sign)) {
                throw new IllegalArgumentException("Illegal Params");
            }

            String reqPkg = param[0];
            String reqSign = param[1];

            // The requester grants pkg/sign access, optionally limited to key, which may be null;
            // the boolean argument is always false here.
            boolean result = defaultExchange.grantPermission(reqPkg, reqSign, pkg, sign, false, key);
            return result ? uri : null;
        } catch (UnsupportedOperationException uoe) {
            FastLogUtils.e(TAG, "grantPermission UnsupportedOperationException");
            return null;
        }
    }

    /**
     * Maps the boolean result to 0 on success and -1 on failure, the same -1 that delete uses for
     * unmatched paths.
     */
    private int revokePermission(String reqPkg, String reqSign, String pkg, String key) {
        boolean result = defaultExchange.revokePermission(reqPkg, reqSign, pkg, key);
        return result ? 0 : -1;
    }

    /**
     * Returns the count from removeData unchanged, scoped to the requester's own package and
     * signature.
     */
    private int deleteData(String reqPkg, String reqSign, String key) {
        return defaultExchange.removeData(reqPkg, reqSign, key, null);
    }

    /**
     * Removes data by package name alone; the own-package check in delete is the only guard before
     * this call.
     */
    private int clear(String packageName) {
        return defaultExchange.deleteDataByPackage(packageName);
    }
}
