/*
 * Reads bundled JSON assets and exposes account gateway values. Account values come from an
 * injected IAccountGateData and are empty strings until setAccountGate supplies one. Share hosts
 * are resolved by reading the share config asset, picking a key from loader mode or the package's
 * white-list status, and wrapping type and host in a ShareHostResult whose host getter never
 * yields null.
 */
package com.huawei.fastapp.api.utils;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.fastapp.commons.whitelist.WhiteListImpl;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.IOUtils;
import com.huawei.quickapp.framework.QAEnvironment;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountUrlUtil {
    private static final String ACCOUNT_CONFIG_FILE = "HwAccount.json";
    private static final String SHARE_CONFIG_FILE = "share_url_config_quickappsdk.json";
    private static final String QR_CODE_SHARE_KEY = "QR_CODE_SHARE";
    private static final String MENU_SHARE_KEY = "MENU_SHARE";
    private static final String TAG = "AccountUrlUtil";
    private static IAccountGateData accountGate = null;

    public static String getAccountGW(Context context) {
        String accountGW = "";
        // With no gate injected, the method returns the empty string.
        if (accountGate != null) {
            accountGW = accountGate.getGateKey();
            FastLogUtils.d(TAG, "getAccountGW --- accountGW:" + accountGW);
        }
        return accountGW;
    }

    public static String getAccount(Context context) {
        String account = "";
        if (accountGate != null) {
            account = accountGate.getAccount();
            FastLogUtils.d(TAG, "getAccount -- account:" + account);
        }
        return account;
    }

    public static void setAccountGate(IAccountGateData data) {
        AccountUrlUtil.accountGate = data;
    }

    public IAccountGateData getAccountGate() {
        return accountGate;
    }

    public static String readAccountConfig(Context context) {
        InputStream in = null;
        try {
            in = context.getAssets().open(ACCOUNT_CONFIG_FILE);
        } catch (IOException e) {
            FastLogUtils.e("open HwAccount.json failed");
        }
        // Reading and closing are handed to readStream, which returns the empty string when
        // reading fails.
        return readStream(in);
    }

    public static String readStream(InputStream in) {
        String string = "";
        try {
            // Reads the whole stream as UTF-8 text. Any IOException leaves the result as the empty
            // string.
            string = IOUtils.readString(in, "utf-8");
        } catch (IOException e) {
            FastLogUtils.e("read HwAccount.json failed");
        } finally {
            // Runs on success and failure alike, so callers never close the stream they passed in.
            IOUtils.closeQuietly(in);
        }
        return string;
    }

    public static String readAssetFile(Context context, String fileName) {
        InputStream inputStream = null;
        String jsonString = "";
        try {
            // A null context and a failed open both leave the result as the empty string.
            if (context != null) {
                inputStream = context.getAssets().open(fileName);
            }
            if (inputStream != null) {
                jsonString = readStream(inputStream);
            }
        } catch (IOException e) {
            FastLogUtils.eF("open share_url_config_quickappsdk.json failed");
        }
        return jsonString;
    }

    private static ShareHostResult resolveShareHost(Context context, String pkgName, String key) {
        ShareHostResult result = new ShareHostResult();
        String jsonString = readAssetFile(context, SHARE_CONFIG_FILE);
        try {
            // A missing or empty config yields the defaults: TYPE_NORMAL with host "".
            if (TextUtils.isEmpty(jsonString)) {
                return result;
            }
            JSONObject configInfo = new JSONObject(jsonString);
            // In loader mode, or for a white-listed package, the method reads the menu key with
            // the "_HW" suffix whatever key was passed, so QR-code and menu lookups return the
            // same host.
            if (QAEnvironment.isApkLoader() || WhiteListImpl.isInWhiteList(context, pkgName)) {
                result.setType(ShareHostResult.TYPE_HW);
                // setType runs before getString, so if this key is absent the JSONException leaves
                // TYPE_HW with an empty host.
                result.setHost(configInfo.getString(MENU_SHARE_KEY + "_HW"));
            } else {
                result.setType(ShareHostResult.TYPE_NORMAL);
                // Here the caller's key is used as given, e.g. "QR_CODE_SHARE" from
                // getQrCodeShareHost.
                result.setHost(configInfo.getString(key));
            }
        } catch (JSONException e) {
            FastLogUtils.eF("getHost host failed");
        }
        return result;
    }

    @NonNull
    public static ShareHostResult getQrCodeShareHost(Context context, String pkgName) {
        return resolveShareHost(context, pkgName, QR_CODE_SHARE_KEY);
    }

    @NonNull
    public static ShareHostResult getMenuShareHost(Context context, String pkgName) {
        return resolveShareHost(context, pkgName, MENU_SHARE_KEY);
    }

    public static class ShareHostResult {
        public static final int TYPE_NORMAL = 1;
        public static final int TYPE_HW = 2;

        /**
         * These query fragments begin with "&", so they fit after a URL that already has a query
         * string.
         */
        public static final String SRC_URL_QUICKAPP = "&srcUrl=quickapp";
        public static final String SRC_URL_HAPJS = "&srcUrl=hapjs";
        int type = TYPE_NORMAL;
        String host = "";

        public void setType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        public String getHost() {
            // A null passed to setHost reads back as "", so callers can append the host without
            // null checks.
            return host == null ? "" : host;
        }

        public void setHost(String host) {
            this.host = host;
        }
    }
}
