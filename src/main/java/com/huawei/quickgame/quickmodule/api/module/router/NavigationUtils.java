/*
 * Turns a URI string requested by a quick app into an Android activity launch and reports whether
 * the launch started. jumpBySchema is the dispatcher: it resolves local file URIs to files, sends
 * http/https to the in-app web view, sends hap URIs to settings screens or the platform's router,
 * and passes every other scheme to openFile as a generic VIEW intent. openFile tags the intent
 * with the app's name, package and signature and picks its launch flags from the URI's query. It
 * either asks the user before leaving for a third-party app, and then calls startThirdApp, or
 * hands the intent to the platform adapter's transit activity. The mail, SMS and phone helpers
 * build their own intents and treat a missing target activity as failure.
 */
package com.huawei.quickgame.quickmodule.api.module.router;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.api.module.router.MimeTypeUtils;
import com.huawei.fastapp.commons.bi.IBiNormAdapter;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.QASDKManager;
import com.huawei.quickgame.quickmodule.api.module.deeplink.DeeplinkUtils;
import com.huawei.quickgame.quickmodule.api.module.share.ShareFileProvider;
import com.huawei.quickgame.quickmodule.utils.JumpToOtherAppManager;
import com.huawei.fastapp.api.utils.FastActivityManager;
import com.huawei.fastapp.api.utils.FileUtil;
import com.tortetia.litegames.PackageUtils;
import com.tortetia.litegames.CommonAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * jump util
 *
 */
public class NavigationUtils {
    /**
     * Extra key carrying the calling quick app's package name; openFile adds it only on the
     * non-third-party path, before handing the intent to the transit activity.
     */
    public static final String INTENT_KEY_SRC_QUICKAPP_PACKAGENAME = "__SRC_QUICKAPP_PACKAGENAME__";

    private static final String PHONE_PACKAGE = "com.android.phone";

    private static final String MOBILE_SETTINGS_ACTIVITY = PHONE_PACKAGE + ".MobileNetworkSettings";

    private static final String TAG = "NavigationUtils";

    /**
     * Query parameter read by clearOtherPages; the value "clearTask" closes the app's other
     * activities after a web page opens.
     */
    private static final String PARAM_LAUNCH_FLAG = "___PARAM_LAUNCH_FLAG___";

    /**
     * Key read from the parsed URI query by applyNativeFlag; its value is a '|'-separated list of
     * keys of NATIVE_FLAG_MAP.
     */
    private static final String NATIVE_LAUNCH_FLAG = "___PARAM_LAUNCH_NATIVE_FLAG___";

    private static final String CLEAR_TASK = "clearTask";

    private static final String SCHEMA_HTTP = "http";

    private static final String SCHEMA_HTTPS = "https";

    private static final String SCHEMA_HAP = "hap";

    private static final String SETTINGS_HOST = "settings";

    private static final String SETTING_LOCATION_SOURCE_MANAGER = "/location_source_manager";

    private static final String SETTING_PERMISSION_MGR = "/permission_manager";

    private static final String SETTING_5G = "/5g";

    /**
     * The three RPK_* keys name the bundle extras that tell the launched activity which quick app
     * started it.
     */
    private static final String RPK_NAME = "HAP_NAME";

    private static final String RPK_PACKAGE = "HAP_PACKAGE";

    private static final String RPK_SIGN = "HAP_SIGNATURE";

    /**
     * scheme content
     */
    private static final String SCHEME_CONTENT = "content";

    /**
     * scheme file
     */
    private static final String SCHEME_FILE = "file";

    /**
     * Maps the launch-mode words allowed in NATIVE_LAUNCH_FLAG to the intent flag bits that
     * applyNativeFlag ORs together; unknown words add nothing.
     */
    private static final Map<String, Integer> NATIVE_FLAG_MAP = new HashMap<>();

    static {
        NATIVE_FLAG_MAP.put("standard", 0x00000000);
        NATIVE_FLAG_MAP.put("newTask", 0x10000000);
        NATIVE_FLAG_MAP.put("broughtToFront", 0x00400000);
        NATIVE_FLAG_MAP.put("clearTask", 0x00008000);
        NATIVE_FLAG_MAP.put("singleTop", 0x20000000);
        NATIVE_FLAG_MAP.put("clearTop", 0x04000000);
    }

    /**
     * Sets the intent's launch flags from the URI; with a null URI or no usable flag value it adds
     * only FLAG_ACTIVITY_NEW_TASK. Examples: "newTask|clearTop" adds the OR of both map values;
     * "standard" alone gives 0 with resetFlag set, so the method returns and adds no flag at all;
     * "bogus" gives 0 without resetFlag, so NEW_TASK is used; "standard|newTask" is non-zero, so
     * resetFlag is ignored and the newTask bit is added.
     */
    private static void applyNativeFlag(Intent intent, Uri uri) {
        int resultFlag = Intent.FLAG_ACTIVITY_NEW_TASK;
        if (uri != null) {
            JSONObject jsonObject = new JSONObject();
            DeeplinkUtils.parseUri(jsonObject, uri);
            String rfStr = null;
            if (jsonObject.containsKey(NATIVE_LAUNCH_FLAG)) {
                rfStr = jsonObject.getString(NATIVE_LAUNCH_FLAG);
            }
            if (!TextUtils.isEmpty(rfStr)) {
                String[] rfArr = rfStr.split("\\|");
                // Once a flag string is present, the NEW_TASK default is dropped and only the
                // listed flags count.
                resultFlag = 0;
                boolean resetFlag = false;
                for (String t : rfArr) {
                    if ("standard".equals(t)) {
                        // standard with other flag is useless, so the result should not combine other flag
                        resetFlag = true;
                    }
                    Integer integer = NATIVE_FLAG_MAP.get(t);
                    resultFlag |= (integer == null ? 0 : integer);
                }

                // A zero result means no listed word was known, or only "standard" was; resetFlag
                // tells these two cases apart.
                if (resultFlag == 0) {
                    if (resetFlag) {
                        return;
                    } else {
                        resultFlag |= Intent.FLAG_ACTIVITY_NEW_TASK;
                    }
                }
            }
        }

        FastLogUtils.d(TAG, "result flag = " + resultFlag);
        intent.addFlags(resultFlag);
    }

    /**
     * put a mailto query field into the email intent
     *
     * @param intent email intent
     * @param key key
     * @param value value
     */
    public static void buildEmailIntent(Intent intent, String key, String value) {
        // Only "body" and "subject" become extras; any other key, including unknown mailto fields,
        // is ignored. getMailToIntent lowercases the key first, so "Subject" also matches.
        switch (key) {
            case "body":
                intent.putExtra(Intent.EXTRA_TEXT, value);
                break;
            case "subject":
                intent.putExtra(Intent.EXTRA_SUBJECT, value);
                break;
            default:
                break;
        }
    }

    /**
     * verify the parameter validity
     *
     * @param context context
     * @param data Uri
     * @return check result
     */
    private static boolean checkUriInvalid(Context context, Uri data) {
        // Returns true when the URI must be rejected: a content or file scheme, or a path that
        // does not contain this app's package name. A null URI, an empty scheme or an empty path
        // counts as valid, so the method returns false for those.
        if (data != null) {
            String scheme = data.getScheme();
            if (TextUtils.isEmpty(scheme)) {
                return false;
            }
            if (scheme.equalsIgnoreCase(SCHEME_CONTENT) || scheme.equalsIgnoreCase(SCHEME_FILE)) {
                FastLogUtils.eF(TAG, "router.push checkUriInvalid scheme is invalid " + scheme);
                return true;
            }
            String path = data.getPath();
            if (TextUtils.isEmpty(path)) {
                return false;
            }
            if (!path.contains(context.getPackageName())) {
                FastLogUtils.eF(TAG, "router.push checkUriInvalid path is invalid " + path);
                return true;
            }
        }
        return false;
    }

    // When judging that the jump mode is clearTask in the uri, clear the other pages of the stack
    private static void clearOtherPages(Uri uri) {
        // getQueryParameter throws UnsupportedOperationException for opaque URIs such as
        // "mailto:x", so such URIs are only logged and no pages are closed.
        try {
            String launchFlag = uri.getQueryParameter(PARAM_LAUNCH_FLAG);
            if (CLEAR_TASK.equals(launchFlag)) {
                FastActivityManager.getInstance().finishAllActivities();
            }
        } catch (UnsupportedOperationException e) {
            FastLogUtils.e(TAG, "URI isn't a hierarchical URI");
        }
    }

    public static Intent getMailToIntent(String filename) {
        if (filename != null && filename.indexOf("mailto:") != -1) {
            // Everything from the first character with code 35 onward is dropped before the query
            // is split.
            int pos = filename.indexOf(35);
            if (pos != -1) {
                filename = filename.substring(0, pos);
            }

            int pos2 = filename.indexOf(63);
            String to;
            String query;
            if (pos2 == -1) {
                // substring(7) skips the seven characters of "mailto:", which holds when the
                // string starts with that prefix; the address part is URI-decoded.
                to = Uri.decode(filename.substring(7));
                query = null;
            } else {
                to = Uri.decode(filename.substring(7, pos2));
                query = filename.substring(pos2 + 1);
            }

            Uri uri = Uri.parse("mailto:");
            Intent intent = new Intent("android.intent.action.SENDTO", uri);
            intent.putExtra("android.intent.extra.EMAIL", new String[] {to});
            List<String> cc = new ArrayList<>();
            List<String> bcc = new ArrayList<>();
            if (query != null) {
                String[] parts = query.split("&");

                for (String part : parts) {
                    // The split limit of 2 keeps any '=' inside the value; a field with no '='
                    // gets a null value, which still goes into the cc/bcc lists.
                    String[] nameval = part.split("=", 2);
                    if (nameval.length != 0) {
                        String name = Uri.decode(nameval[0]).toLowerCase(Locale.ROOT);
                        String val = null;
                        if (nameval.length > 1) {
                            val = Uri.decode(nameval[1]);
                        }

                        if (name.equalsIgnoreCase("cc")) {
                            cc.add(val);
                        } else if (name.equalsIgnoreCase("bcc")) {
                            bcc.add(val);
                        } else {
                            buildEmailIntent(intent, name, val);
                        }
                    }
                }
            }

            if (!cc.isEmpty()) {
                intent.putExtra("android.intent.extra.CC", (String[])cc.toArray(new String[0]));
            }

            if (!bcc.isEmpty()) {
                intent.putExtra("android.intent.extra.BCC", (String[])bcc.toArray(new String[0]));
            }

            return intent;
        } else {
            return null;
        }
    }

    public static boolean isHapSchema(String schema) {
        return SCHEMA_HAP.equalsIgnoreCase(schema);
    }

    public static boolean isHttpSchema(String schema) {
        return SCHEMA_HTTP.equalsIgnoreCase(schema) || SCHEMA_HTTPS.equalsIgnoreCase(schema);
    }

    /**
     * True when the string parses to a URI with a non-empty scheme; jumpBySchema uses this to tell
     * a resolved URI apart from a plain file-system path.
     */
    private static boolean isSchema(String filePath) {
        Uri uri = Uri.parse(filePath);
        String scheme = uri.getScheme();
        if (!TextUtils.isEmpty(scheme)) {
            return true;
        }
        return false;
    }

    public static boolean jumpByHapSchema(FastSDKInstance instance, Uri uri) {
        if (instance == null || uri == null) {
            FastLogUtils.w(TAG, "param is null");
            return false;
        }
        Context uiContext = instance.getUIContext();
        if (uiContext == null) {
            FastLogUtils.w(TAG, "uiContext is null");
            return false;
        }
        String path = uri.getPath();
        if (SETTINGS_HOST.equalsIgnoreCase(uri.getHost()) && SETTING_LOCATION_SOURCE_MANAGER.equalsIgnoreCase(path)) {
            return startActivity(uiContext, new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        } else if (SETTINGS_HOST.equalsIgnoreCase(uri.getHost()) && SETTING_5G.equalsIgnoreCase(path)) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(PHONE_PACKAGE, MOBILE_SETTINGS_ACTIVITY));
            if (startActivity(uiContext, intent)) {
                return true;
            } else if (startActivity(uiContext, new Intent(Settings.ACTION_NETWORK_OPERATOR_SETTINGS))) {
                return true;
            } else {
                FastLogUtils.e(TAG, "Failed to launch mobile network settings.");
                return false;
            }
        }

        String packageName = instance.getPlatformConfig().getPackageName();
        CommonAdapter commonAdapter = instance.getPlatformCache();
        if (commonAdapter != null) {
            FastLogUtils.iF(TAG, "router.push jumpByInnerDeeplink");
            return commonAdapter.routerPush(uiContext, packageName, uri);
        }
        return false;
    }

    public static boolean jumpBySchema(FastSDKInstance instance, String uriStr) {
        return jumpBySchema(instance, uriStr, null);
    }

    /**
     * The order of the checks matters. An empty scheme fails first. Local URIs are resolved before
     * the scheme checks, so they never reach the web or hap branches. http/https open the web view
     * and may then clear the other pages. hap is routed by jumpByHapSchema. Any other scheme falls
     * through to openFile, with from passed on as the jump type reported by startThirdApp.
     */
    public static boolean jumpBySchema(FastSDKInstance instance, String uriStr, String from) {
        Uri uri = Uri.parse(uriStr);
        String schema = uri.getScheme();
        if (TextUtils.isEmpty(schema)) {
            FastLogUtils.eF(TAG, "jump failed, the schema is empty");
            return false;
        }

        if (FileUtil.isLocalUri(uriStr)) {
            // A resolved path that still carries a scheme is opened as a URI; a plain path is
            // wrapped in a File and shared through the file provider.
            String filePath = FileUtil.transformToPath(instance, uriStr);
            if (filePath != null) {
                if (isSchema(filePath)) {
                    return openFile(instance, Uri.parse(filePath));
                }
                File file = new File(filePath);
                return openFile(instance.getContext(), file);
            }
            FastLogUtils.eF(TAG, "jump failed, the file is not exist");
            return false;
        }

        if (isHttpSchema(schema)) {
            boolean jumpSuccess = openWebPage(instance, uri);
            if (jumpSuccess) {
                // Pages are cleared only after the web view started, so a failed jump leaves the
                // stack as it was.
                clearOtherPages(uri);
            }
            return jumpSuccess;
        } else if (isHapSchema(schema)) {
            return jumpByHapSchema(instance, uri);
        } else {
            return openFile(instance, uri, from);
        }
    }

    /**
     * email
     *
     * @param context context
     * @param mailUtil email Uri
     */
    public static boolean jumpToMail(Context context, String mailUtil) {
        try {
            Intent intent = NavigationUtils.getMailToIntent(mailUtil);
            if (intent != null) {
                context.startActivity(intent);
            }
            return true;
        } catch (ActivityNotFoundException e) {
            FastLogUtils.eF(TAG, " jumpToMail failed, email activity not found.");
            return false;
        }
    }

    /**
     * sms
     *
     * @param context context
     * @param smsUtil sms Uri
     * call parameter param:
     * {params: {body:XXXX}}
     */
    public static boolean jumpToSms(Context context, String smsUtil, JSONObject params) {
        String body = null;
        Intent intent2 = new Intent("android.intent.action.SENDTO", Uri.parse(smsUtil));
        if (params != null) {
            JSONObject jsParam2 = params.getJSONObject("params");
            if (jsParam2 != null) {
                body = jsParam2.getString("body");
            }
        }
        if (!TextUtils.isEmpty(body)) {
            intent2.putExtra("sms_body", body);
        }
        try {
            context.startActivity(intent2);
            return true;
        } catch (ActivityNotFoundException e) {
            FastLogUtils.eF(TAG, " jumpToSms failed, sms activity not found.");
            return false;
        }
    }

    /**
     * tel
     *
     * @param context context
     * @param telUil tel Uri
     */
    public static boolean jumpToTel(Context context, String telUil) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(telUil));
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            FastLogUtils.eF(TAG, " jumpToTel failed, tel activity not found.");
            return false;
        }
    }

    /**
     * jump file
     *
     * @param context context
     * @param file file
     */
    public static boolean openFile(Context context, File file) {
        // Holds the default log message for the SecurityException path; the
        // ActivityNotFoundException catch overwrites it before the shared log call.
        String grant = " openFile failed, have no read uri permission";
        try {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("android.intent.action.VIEW");

            String ext = MimeTypeUtils.getFileExtension(file);
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);

            Uri contentUri;
            try {
                contentUri =
                        ShareFileProvider.getUriForFile(
                                context, context.getPackageName() + ".fastappfileprovider", file);
            } catch (IllegalArgumentException e) {
                contentUri = Uri.fromFile(file);
            }
            if (contentUri == null) {
                FastLogUtils.w(TAG, "openFile file is not public");
                return false;
            }
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, mimeType);
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            grant = " openFile failed, activity not found.";
        } catch (SecurityException e) {
            // have no read uri permission
        }
        FastLogUtils.e(TAG, grant);
        return false;
    }

    /**
     * jump file
     *
     * @param instance FastSDKInstance
     * @param uri Uri
     */
    public static boolean openFile(FastSDKInstance instance, Uri uri) {
        return openFile(instance, uri, null);
    }

    /**
     * Builds a VIEW-style intent for an arbitrary URI: launch flags come from the query, and name,
     * package and signature go into a bundle. Third-party targets are checked and confirmed
     * through a dialog. Other targets get the source package extra and start through the
     * platform's transit activity. For the dialog path, true means the dialog was shown, not that
     * the user confirmed it.
     */
    public static boolean openFile(FastSDKInstance instance, Uri uri, String finalJumpType) {
        Context context = instance.getContext();
        if (context == null) {
            FastLogUtils.w(TAG, "context is null");
            return false;
        }
        try {
            Intent intent = new Intent();
            // applyNativeFlag runs before the null check and accepts a null URI, adding NEW_TASK
            // only.
            applyNativeFlag(intent, uri);
            if (uri == null) {
                FastLogUtils.w(TAG, "openFile uri is not public");
                return false;
            }
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setData(uri);
            Bundle bundle = new Bundle();
            String finalrpkName = instance.getPlatformConfig().getName();
            String finalrpkPackage = instance.getPlatformConfig().getPackageName();
            String sign = instance.getPackageInfo().getSignature();
            bundle.putString(RPK_NAME, finalrpkName);
            bundle.putString(RPK_PACKAGE, finalrpkPackage);
            bundle.putString(RPK_SIGN, sign);
            intent.putExtras(bundle);

            if (ThirdAppJumpUtils.isThirdAppOpen(uri)) {
                // Third-party jumps reject content/file URIs and paths that do not contain this
                // app's package name before any dialog is shown.
                if (checkUriInvalid(context, uri)) {
                    FastLogUtils.eF(TAG, "router.push jumpOpenFileDeeplink uri is invalid");
                    return false;
                }
                // The value 6 is passed to the manager as the jump source code; the manager hands
                // it back as from in the callback.
                JumpToOtherAppManager.getInstance().showDialogForJump(intent, context, uri,
                    6, new JumpToOtherAppManager.IDialogCallback() {
                    @Override
                    public void confirm(Context context, Intent intent, int from) {
                        // The launch happens only on confirm, later and outside this try block, so
                        // its failures are handled inside startThirdApp and not by the catches
                        // below.
                        startThirdApp(context, intent, finalrpkPackage, finalJumpType);
                    }

                    @Override
                    public void cancel(Context context, int from) {
                        FastLogUtils.iF(TAG, "router.push jumpOpenFileDeeplink cancel");
                    }
                });
            } else {
                intent.putExtra(INTENT_KEY_SRC_QUICKAPP_PACKAGENAME, finalrpkPackage);
                CommonAdapter commonAdapter = instance.getPlatformCache();
                if (commonAdapter != null) {
                    FastLogUtils.iF(TAG, "router.push jumpOpenFileDeeplink");
                    // Here the result is whatever the transit activity launch reports, not the
                    // fixed true below.
                    return commonAdapter.startTransitActivity(context, intent);
                }
            }
            return true;
        } catch (ActivityNotFoundException e2) {
            FastLogUtils.e(TAG, " openFile failed, activity not found.");
            return false;
        } catch (SecurityException e) {
            FastLogUtils.e(TAG, " openFile failed, have no read uri permission");
            return false;
        }
    }

    /**
     * open web page
     *
     * @param instance FastSDKInstance
     * @param uri path
     */
    public static boolean openWebPage(FastSDKInstance instance, Uri uri) {
        Uri.Builder builder = uri.buildUpon();
        Intent intent = new Intent();
        intent.setClassName(instance.getUIContext().getPackageName(), "com.huawei.fastapp.api.module.webview.WebViewActivity");

        Bundle bundle = new Bundle();
        // buildUpon().build() yields a URI equal to the input, so the URL string is passed through
        // as given.
        bundle.putString("intent_bundle_url", builder.build().toString());
        bundle.putBoolean("intent_bundle_is_had_title_bar", Boolean.TRUE);
        bundle.putString("intent_bundle_title_bar_txt_color", instance.getWindowStyle().getTitleBarTextColor());
        bundle.putString("intent_bundle_title_bar_background_color",
                instance.getWindowStyle().getTitleBarBackgroundColor());
        bundle.putString("intent_bundle_app_name", instance.getPlatformConfig().getName());
        bundle.putString("intent_bundle_app_package_name", instance.getPlatformConfig().getPackageName());
        bundle.putString("intent_bundle_app_version_name", instance.getPlatformConfig().getVersionName());
        bundle.putString("intent_bundle_instance_id", instance.getInstanceId());
        bundle.putInt("intent_bundle_enhanced_mode", instance.getWindowStyle().getEnhancedDisplayMode());
        intent.putExtras(bundle);

        instance.getUIContext().startActivity(intent);
        return true;
    }

    /**
     * Turns ActivityNotFoundException into false so jumpByHapSchema can chain fallbacks; other
     * exceptions still propagate.
     */
    private static boolean startActivity(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (android.content.ActivityNotFoundException e) {
            FastLogUtils.i(TAG, "Activity not found.");
        }
        return false;
    }

    /**
     * Launches the confirmed third-party intent as VIEW. If a BI adapter is registered, it reports
     * the quick app's package, the first package PackageUtils resolves for the intent, and the
     * jump source. When no activity matches, it only logs and includes the intent's explicit
     * package when one was set.
     */
    public static void startThirdApp(Context context, Intent intent, String packageName, String from) {
        try {
            intent.setAction("android.intent.action.VIEW");
            context.startActivity(intent);
            IBiNormAdapter mAdapter = QASDKManager.getInstance().getmBiNormAdapter();
            if (mAdapter != null) {
                mAdapter.reportShow(context, packageName,
                        PackageUtils.getFirstPackageName(context, intent), from);
            }
        } catch (ActivityNotFoundException e) {
            String jumpAppPackage = intent.getPackage();
            FastLogUtils.eF(
                    TAG, " startThirdApp Activity not found." +
                    (TextUtils.isEmpty(jumpAppPackage) ? "" : " jump package = " + jumpAppPackage));
        }
    }
}
