/*
 * Static helpers that turn a router path into an Android launch. jumpBySchema classifies the path:
 * local files are resolved and opened, http or https opens the in-app web view, hap goes to
 * settings or the platform adapter's router, and anything else becomes a VIEW-style intent handed
 * to the adapter. Mail, SMS and dial helpers build their own intents. Launch flags for native
 * targets come from a query parameter in the URI, and a clearTask query flag on web pages finishes
 * every app activity after opening.
 */
package com.huawei.fastapp.api.module.router;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.alibaba.fastjson.JSONObject;
import com.huawei.quickgame.quickmodule.api.module.share.ShareFileProvider;
import com.huawei.fastapp.api.module.webview.WebViewActivity;
import com.huawei.fastapp.api.utils.FastActivityManager;
import com.huawei.fastapp.api.utils.FileUtil;
import com.tortetia.litegames.CommonAdapter;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.FastLogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class NavigationUtils {
    // 页面启动标记，取值为clearTask时清除历史页面
    private static final String PARAM_LAUNCH_FLAG = "___PARAM_LAUNCH_FLAG___";

    private static final String NATIVE_LAUNCH_FLAG = "___PARAM_LAUNCH_NATIVE_FLAG___";

    private static final String CLEAR_TASK = "clearTask";

    private static final String RPK_NAME = "HAP_NAME";
    private static final String RPK_PACKAGE = "HAP_PACKAGE";
    private static final String RPK_SIGN = "HAP_SIGNATURE";

    private static final String TAG = "NavigationUtils";

    private static final String SCHEMA_HTTP = "http";
    private static final String SCHEMA_HTTPS = "https";
    private static final String SCHEMA_HAP = "hap";

    private static final String SETTINGS_HOST = "settings";
    private static final String SETTING_LOCATION_SOURCE_MANAGER = "/location_source_manager";
    private static final String SETTING_PERMISSION_MGR = "/permission_manager";

    /**
     * Maps flag names from the native launch query parameter to Intent flags; "standard" maps to
     * 0, so it adds no bit.
     */
    private static final Map<String, Integer> NATIVE_FLAG_MAP = new HashMap<>();

    static {
        NATIVE_FLAG_MAP.put("standard", 0);
        NATIVE_FLAG_MAP.put("newTask", Intent.FLAG_ACTIVITY_NEW_TASK);
        NATIVE_FLAG_MAP.put("broughtToFront", Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        NATIVE_FLAG_MAP.put("clearTask", Intent.FLAG_ACTIVITY_CLEAR_TASK);
        NATIVE_FLAG_MAP.put("singleTop", Intent.FLAG_ACTIVITY_SINGLE_TOP);
        NATIVE_FLAG_MAP.put("clearTop", Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    private static void applyNativeFlag(Intent intent, Uri uri) {
        // Default when the URI is null or carries no native flag parameter.
        int resultFlag = Intent.FLAG_ACTIVITY_NEW_TASK;
        if (uri != null) {
            JSONObject extras = new JSONObject();
            RouterModule.parseUri(extras, uri);
            String appointedFlag = null;
            if (extras.containsKey(NATIVE_LAUNCH_FLAG)) {
                appointedFlag = extras.getString(NATIVE_LAUNCH_FLAG);
            }
            if (!TextUtils.isEmpty(appointedFlag)) {
                // Flags are joined with '|', e.g. "clearTask|singleTop" gives
                // FLAG_ACTIVITY_CLEAR_TASK | FLAG_ACTIVITY_SINGLE_TOP.
                String[] flags = appointedFlag.split("\\|");
                resultFlag = 0;
                boolean isStandardFlag = false;
                for (String flag : flags) {
                    if ("standard".equals(flag)) {
                        isStandardFlag = true;
                    }
                    Integer tempFlag = NATIVE_FLAG_MAP.get(flag);
                    // Unknown names contribute 0 rather than failing the launch.
                    resultFlag |= tempFlag == null ? 0 : tempFlag;
                }
                // Only "standard" on its own (or with unknown names) leaves the intent with no
                // added flags; a mix like "standard|clearTop" keeps CLEAR_TOP; names that are all
                // unknown fall back to NEW_TASK.
                if (resultFlag == 0) {
                    if (isStandardFlag) {
                        return;
                    }
                    resultFlag |= Intent.FLAG_ACTIVITY_NEW_TASK;
                }
            }
        }

        FastLogUtils.d(TAG, "result flag = " + resultFlag);
        intent.addFlags(resultFlag);
    }

    public static void buildEmailIntent(Intent emailIntent, String key, String val) {
        // Keys other than subject and body are ignored, so unsupported mailto fields are dropped
        // silently.
        switch (key) {
            case "subject":
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, val);

                break;
            case "body":
                emailIntent.putExtra(Intent.EXTRA_TEXT, val);

                break;
            default:

                break;
        }

    }

    private static void clearOtherPages(Uri uri) {
        try {
            // getQueryParameter throws UnsupportedOperationException for opaque URIs, which is
            // caught below so page clearing is just skipped.
            String uriFlag = uri.getQueryParameter(PARAM_LAUNCH_FLAG);
            // 当前启动page的flag清除历史page
            if (CLEAR_TASK.equals(uriFlag)) {
                // Runs only after the web page has opened, so the new page survives while earlier
                // ones are finished.
                FastActivityManager.getInstance().finishAllActivities();
            }
        } catch (UnsupportedOperationException e) {
            FastLogUtils.e(TAG, "URI isn't a hierarchical URI");
        }
    }

    public static Intent getMailToIntent(String url) {
        if (url == null) {
            return null;
        }

        // Drops any fragment first so it cannot leak into the address or the last query value.
        int hardStop = url.indexOf('#');
        if (hardStop != -1) {
            url = url.substring(0, hardStop);
        }

        String subject = null;

        /* Find the '?' that begins the query. */
        int queryStart = url.indexOf('?');

        String query;
        /* The address follows the "mailto:" prefix */
        if (queryStart == -1) {
            query = Uri.decode(url.substring(7));
        } else {
            query = Uri.decode(url.substring(7, queryStart));
            /* Extract the subject, cc, bcc and body from the query */
            subject = url.substring(queryStart + 1);
        }

        // The recipient travels in EXTRA_EMAIL, so the data URI stays a bare "mailto:" scheme.
        Uri uri = Uri.parse("mailto:");
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, uri);

        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{query});

        List<String> ccList = new ArrayList<String>();
        List<String> bccList = new ArrayList<String>();
        if (subject != null) {
            String[] queryElements = subject.split("&");
            for (String queryElement : queryElements) {
                // Limit 2 keeps any '=' inside the value; a key with no '=' gets a null value.
                String[] field = queryElement.split("=", 2);
                if (field.length == 0) {
                    continue;
                }
                // Keys are decoded and lowercased, so "Subject" and "SUBJECT" both reach the
                // subject case.
                String key = Uri.decode(field[0]).toLowerCase(Locale.ROOT);
                String val = null;
                if (field.length > 1)
                    val = Uri.decode(field[1]);
                /* Add the recipients to the Intent.
                 * CC and BCC values are accumulated into separate lists.
                 */
                if (key.equalsIgnoreCase("cc")) {
                    ccList.add(val);
                } else if (key.equalsIgnoreCase("bcc")) {
                    bccList.add(val);
                } else {
                    buildEmailIntent(emailIntent, key, val);
                }
            }
        }

        if (!ccList.isEmpty())
            emailIntent.putExtra(Intent.EXTRA_CC, ccList.toArray(new String[0]));
        if (!bccList.isEmpty())
            emailIntent.putExtra(Intent.EXTRA_BCC, bccList.toArray(new String[0]));
        return emailIntent;
    }

    /**
     * 是否hap
     */
    public static boolean isHapSchema(String schema) {
        return SCHEMA_HAP.equalsIgnoreCase(schema);
    }

    /**
     * 是否http或者https
     */
    public static boolean isHttpSchema(String schema) {
        return SCHEMA_HTTP.equalsIgnoreCase(schema) || SCHEMA_HTTPS.equalsIgnoreCase(schema);
    }

    private static boolean isSchema(String path) {
        return !TextUtils.isEmpty(Uri.parse(path).getScheme());
    }

    public static boolean jumpByHapSchema(FastSDKInstance instance, Uri uri) {
        if (instance != null && uri != null) {
            // Activities are started from the UI context; without it nothing can be launched, so
            // the jump fails.
            Context applicationContext = instance.getUIContext();
            if (applicationContext == null) {
                FastLogUtils.w(TAG, "uiContext is null");

                return false;
            }

            String path = uri.getPath();
            // The host is checked as "settings" and the path as "/location_source_manager"; other
            // settings paths fall through to the adapter.
            if (SETTINGS_HOST.equalsIgnoreCase(uri.getHost())) {
                if (SETTING_LOCATION_SOURCE_MANAGER.equalsIgnoreCase(path)) {
                    try {
                        applicationContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));

                        return true;
                    } catch (ActivityNotFoundException e) {
                        FastLogUtils.e(TAG, "start activity throw");

                        return false;
                    }
                }
            }

            // The calling app's package name is passed so the platform adapter knows the source of
            // the deep link.
            String packApp = instance.getPackageInfo().getPackageName();
            CommonAdapter commonAdapter = instance.getPlatformCache();
            if (commonAdapter != null) {
                FastLogUtils.iF(TAG, "router.push jumpByInnerDeeplink");
                // The adapter's result is the jump result; with no adapter the method returns
                // false.
                return commonAdapter.routerPush(applicationContext, packApp, uri);
            }
        } else {
            FastLogUtils.w(TAG, "param is null");
        }

        return false;
    }

    public static boolean jumpBySchema(FastSDKInstance instance, String path) {
        return jumpBySchema(instance, path, null);
    }

    public static boolean jumpToMail(Context context, String path) {
        try {
            // A null path gives a null intent; nothing starts, yet the method still returns true.
            Intent intent = getMailToIntent(path);
            if (intent != null) {
                context.startActivity(intent);
            }
            return true;
        } catch (ActivityNotFoundException e) {
            FastLogUtils.e(TAG, " jumpToMail failed, email activity not found.");
            return false;
        }
    }

    public static boolean jumpToSms(Context context, String path, JSONObject params) {

        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(path));
        JSONObject extra = null;
        String body = null;
        // Reads params.params.body; a missing level or empty body simply means no prefilled text.
        if (params != null && (extra = params.getJSONObject("params")) != null) {
            body = extra.getString("body");
        }
        if (!TextUtils.isEmpty(body)) {
            intent.putExtra("sms_body", body);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            FastLogUtils.e(TAG, " jumpToSms failed, sms activity not found.");
            return false;
        }
    }

    public static boolean jumpToTel(Context context, String path) {
        // ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(path));
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e1) {
            FastLogUtils.e(TAG, " jumpToTel failed, tel activity not found.");
            return false;
        }
    }

    public static boolean openFile(Context context, File file) {
        try {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            // The MIME type comes from the extension only, so an unknown extension gives a null
            // type.
            String extension = MimeTypeUtils.getFileExtension(file);
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            Uri fileUri;
            try {
                fileUri =
                        ShareFileProvider.getUriForFile(context, context.getPackageName() + ".fastappfileprovider", file);
            } catch (IllegalArgumentException e) {
                fileUri = Uri.fromFile(file);
            }
            if (fileUri == null) {
                FastLogUtils.w(TAG, "openFile file is not public");
                return false;
            }
            // Lets the receiving app read the content URI without holding a storage permission of
            // its own.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(fileUri, type);
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            FastLogUtils.e(TAG, " openFile failed, activity not found.");
            return false;
        } catch (SecurityException e) {
            FastLogUtils.e(TAG, " openFile failed, have no read uri permission");
            return false;
        }
    }

    public static boolean openWebPage(FastSDKInstance instance, Uri uri) {
        // Rebuilding through Builder yields a normalized string form of the same URL for the web
        // view.
        Uri.Builder urlBuilder = uri.buildUpon();

        Intent intent = new Intent();
        // Both the class binding and the launch use the UI context, so it must not be null here.
        intent.setClass(instance.getUIContext(), WebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("intent_bundle_url", urlBuilder.build().toString());
        // Title bar colors, app identity and display mode come from the instance so the web view
        // matches the calling app's window style.
        bundle.putBoolean("intent_bundle_is_had_title_bar", true);
        bundle.putString("intent_bundle_title_bar_txt_color",
                instance.getWindowStyle().getTitleBarTextColor());
        bundle.putString("intent_bundle_title_bar_background_color",
                instance.getWindowStyle().getTitleBarBackgroundColor());
        bundle.putString("intent_bundle_app_name", instance.getPackageInfo().getName());
        bundle.putString("intent_bundle_app_package_name", instance.getPackageInfo().getPackageName());
        bundle.putString("intent_bundle_app_version_name", instance.getPackageInfo().getVersionName());
        bundle.putString("intent_bundle_instance_id", instance.getInstanceId());
        bundle.putInt("intent_bundle_enhanced_mode", instance.getWindowStyle().getEnhancedDisplayMode());

        intent.putExtras(bundle);

        instance.getUIContext().startActivity(intent);

        return true;
    }

    /**
     * 根据schema跳转
     *
     * @param instance
     * @param path
     * @param jumpType 跳转类型
     */
    public static boolean jumpBySchema(FastSDKInstance instance, String path, String jumpType) {
        // An unparseable or relative path yields no scheme and fails before any local-file
        // handling.
        Uri uri = Uri.parse(path);
        String schema = uri.getScheme();
        if (TextUtils.isEmpty(schema)) {
            FastLogUtils.eF(TAG, "jump failed, the schema is empty");
            return false;
        }
        if (FileUtil.isLocal(path)) {
            // A local reference is mapped to a real path or URI; null means it could not be
            // resolved.
            path = FileUtil.transformToPath(instance, path);
            if (path == null) {
                FastLogUtils.eF(TAG, "jump failed, the file is not exist");
                return false;
            }
            // Resolved results that still carry a scheme go through the URI route; plain
            // filesystem paths go through the content provider route.
            if (isSchema(path)) {
                return openFile(instance, Uri.parse(path));
            } else {
                File file = new File(path);
                return openFile(instance.getContext(), file);
            }
        }
        if (isHttpSchema(schema)) {
            // openWebPage returns only true, so page clearing runs whenever the activity start
            // does not throw.
            boolean openResult = openWebPage(instance, uri);
            if (openResult) {
                clearOtherPages(uri);
            }
            return openResult;
        } else if (isHapSchema(schema)) {
            return jumpByHapSchema(instance, uri);
        } else {
            // Any other scheme, e.g. a deep link into another app, is launched through the adapter
            // with the given jump type.
            return openFile(instance, uri, jumpType);
        }
    }

    public static boolean openFile(FastSDKInstance instance, Uri uri) {
        return openFile(instance, uri, null);
    }

    public static boolean openFile(FastSDKInstance instance, Uri uri, String jumpType) {
        Context context = instance.getContext();
        if (context == null) {
            FastLogUtils.w(TAG, "context is null");
            return false;
        }
        try {
            Intent intent = new Intent();
            // Runs before the null check because applyNativeFlag accepts a null URI and then adds
            // FLAG_ACTIVITY_NEW_TASK.
            applyNativeFlag(intent, uri);
            if (uri == null) {
                FastLogUtils.w(TAG, "openFile uri is not public");
                return false;
            }
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setData(uri);
            Bundle bundle = new Bundle();
            String rpkName = instance.getPackageInfo().getName();
            String rpkPackage = instance.getPackageInfo().getPackageName();
            String rpkCert = instance.getPackageInfo().getCertificate();
            // Passes the calling package's name, package id and certificate under fixed keys so
            // the target can identify the source.
            bundle.putString(RPK_NAME, rpkName);
            bundle.putString(RPK_PACKAGE, rpkPackage);
            bundle.putString(RPK_SIGN, rpkCert);
            bundle.putString("jumpType", jumpType);
            bundle.putString("srcPackageName", rpkPackage);
            intent.putExtras(bundle);

            CommonAdapter commonAdapter = instance.getPlatformCache();
            if (commonAdapter != null) {
                FastLogUtils.iF(TAG, "router.push jumpOpenFileDeeplink");
                // The adapter performs the launch and its result is returned.
                return commonAdapter.startTransitActivity(context, intent);
            }

            // With no adapter the intent is not started here, yet the method still reports true.
            return true;
        } catch (ActivityNotFoundException e) {
            FastLogUtils.e(TAG, " openFile failed, activity not found.");
            return false;
        } catch (SecurityException e) {
            FastLogUtils.e(TAG, " openFile failed, have no read uri permission");
            return false;
        }
    }
}
