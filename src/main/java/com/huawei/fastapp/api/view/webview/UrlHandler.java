/*
 * Decides how a WebView navigation is handled: shouldOverrideUrlLoading returns false to let the
 * WebView load the URL itself, or true once the URL is taken over here. Telephone, SMS, mail and
 * non-web schemes go through CheckDialogHelper.check, and its callback launches the matching
 * action only when isShowDialog reports true. For intent: URLs from a top quick app on the
 * whitelist's ad-blocked list, the target package is launched directly when it has a launch
 * intent, otherwise an app market page opens. Intents no activity resolves fall back to a
 * browser_fallback_url loaded in the same WebView.
 */
package com.huawei.fastapp.api.view.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.huawei.fastapp.api.module.router.NavigationUtils;
import com.huawei.fastapp.core.AppPackageInfo;
import com.huawei.fastapp.core.AppLifecycleManager;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastsdk.IFastAppWhiteList;

import java.net.URISyntaxException;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Url Handler
 */
public class UrlHandler {

    /**
     * URL schemes the WebView loads itself.
     */
    private static final Pattern ACCEPTED_URI_SCHEMA = Pattern.compile(
            "(?i)(" +
                    "(?:http|https|file):\\/\\/" +
                    "|(?:blob|data|about|javascript):"
                    + ")(.*)");

    private static final String TAG = "browser";
    /**
     * Intent extra holding a URL that handleBrowserFallbackUrl loads into the WebView when no app
     * resolves the intent.
     */
    private static final String EXTRA_BROWSER_FALLBACK_URL = "browser_fallback_url";
    /**
     * Only the mc; form is acted on; specialJumpToTel turns its remainder into a tel: URI.
     */
    private static final String SCHEME_WTAI = "wtai://wp/";
    private static final String SCHEME_WTAI_AP = SCHEME_WTAI + "ap;";
    private static final String SCHEME_WTAI_MC = SCHEME_WTAI + "mc;";
    private static final String SCHEME_WTAI_SD = SCHEME_WTAI + "sd;";

    private WebView mWebView;

    /**
     * Static, so the one whitelist set through setWhiteListContext is shared by every handler; it
     * must be set before an intent: URL reaches shouldOverrideUrlLoading, which reads it without a
     * null check.
     */
    private static IFastAppWhiteList mIFastAppWhiteList;
    private CheckDialogHelper mHelper;
    private Context context;

    /**
     * Creates a url handler for the given webview
     *
     * @param webview webview
     */
    public UrlHandler(WebView webview) {
        this.mWebView = webview;
        // The WebView's context; startActivityForUrl launches only when this is an Activity.
        context = mWebView.getContext();
        mHelper = new CheckDialogHelper(context);
    }

    /**
     * Package name of the quick app currently on top, or null when there is none; matched against
     * the ad-blocked list for intent: URLs.
     */
    private String getRpkPackageName() {
        AppPackageInfo packageInfo = AppLifecycleManager.instance.getTopPackageInfo();
        return packageInfo != null ? packageInfo.getPackageName() : null;
    }

    /**
     * Launches as well as checks: returns true only after startActivity succeeds. BROWSABLE is
     * added and the component and selector are cleared, so the URL cannot name an explicit target.
     * A bad URI or a failed start returns false.
     */
    private boolean hasReceiver(String url) {
        try {
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Needs an explicit package in the URI, e.g. intent:#Intent;package=com.example;end
            // with com.example installed launches, while a URI without package= returns false.
            if (!TextUtils.isEmpty(intent.getPackage())
                    && (context.getPackageManager().getLaunchIntentForPackage(intent.getPackage()) != null)) {
                context.startActivity(intent);
                return true;
            }
        } catch (URISyntaxException e) {
            FastLogUtils.w(TAG, "parseUri exception, Bad URI.");
        } catch (ActivityNotFoundException e) {
            FastLogUtils.w(TAG, "hasReceiver ActivityNotFoundException exception.");
        }
        return false;
    }

    /**
     * Opens the market's detail page for packageName; failures are only logged, so the caller
     * still reports the URL as handled.
     */
    private void jumpToAppDetailPage(String packageName) {
        try {
            Intent intent = new Intent();
            intent.setAction("com.huawei.appmarket.intent.action.AppDetail");
            intent.setPackage("com.huawei.appmarket");
            intent.putExtra("APP_PACKAGENAME", packageName);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException | IllegalArgumentException e) {
            FastLogUtils.w(TAG, "jumpToAppDetailPage ActivityNotFoundException or IllegalArgumentException.");
        }
    }

    /**
     * Opens the market's main page; used when the intent: URL names no package.
     */
    private void jumpToAppMarket() {
        try {
            Intent intent = new Intent("com.huawei.appmarket.intent.action.MainActivity");
            intent.setPackage("com.huawei.appmarket");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException | IllegalArgumentException e) {
            FastLogUtils.w(TAG, "jumpToAppMarket ActivityNotFoundException or IllegalArgumentException");
        }
    }

    /**
     * set white list Context
     *
     * @param iFastAppWhiteList white list context
     */
    public static void setWhiteListContext(IFastAppWhiteList iFastAppWhiteList) {
        mIFastAppWhiteList = iFastAppWhiteList;
        FastLogUtils.iF(TAG, "setWhiteListContext end");
    }

    private boolean specialJumpToTel(final String url, String appName) {
        if (url.startsWith(SCHEME_WTAI_MC)) {
            mHelper.check(url, appName, new CheckDialogHelper.Callback() {
                @Override
                public void isShowDialog(boolean isShow) {
                    if (isShow) {
                        final Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("tel:" + url.substring(SCHEME_WTAI_MC.length())));
                        try {
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            FastLogUtils.e(TAG, "start activity throw");
                        }
                    }
                }

                @Override
                public void handleNoActivityIntent(Intent intent) {

                }
            });
            return true;
        } else if (url.startsWith(SCHEME_WTAI_SD)) {
            return false;
        } else if (url.startsWith(SCHEME_WTAI_AP)) {
        }
        return false;
    }

    private void handleBrowserFallbackUrl(Intent intent, WebResourceRequest request) {
        // Subframe requests are ignored so an iframe cannot replace the whole page; a null request
        // counts as main frame.
        if (request != null && !request.isForMainFrame()) {
            return;
        }
        String fallbackUrl = "";
        try {
            if (intent != null) {
                fallbackUrl = intent.getStringExtra(EXTRA_BROWSER_FALLBACK_URL);
            }
        } catch (Exception e) {
            FastLogUtils.e(TAG, "get browser fallback url exception.");
        }

        // Only http or https fallbacks are loaded; an empty or other-scheme value is dropped.
        if (!TextUtils.isEmpty(fallbackUrl) && (URLUtil.isHttpUrl(fallbackUrl) || URLUtil.isHttpsUrl(fallbackUrl))) {
            mWebView.loadUrl(fallbackUrl);
        }
    }

    /**
     * Parses the URL as an intent URI and starts it only if some activity resolves it; otherwise
     * the fallback URL is tried.
     */
    private void startActivityForUrl(String url, WebResourceRequest request) {
        Intent intent;
        try {
            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
        } catch (Exception e) {
            FastLogUtils.w(TAG, "parseUri exception, Bad URI.");
            return;
        }

        final PackageManager packageManager = context.getPackageManager();
        ResolveInfo info = packageManager.resolveActivity(intent, 0);
        // No app can handle the intent: fall back to the browser fallback url
        if (info == null) {
            FastLogUtils.e(TAG, "No activity found to handle url.");
            handleBrowserFallbackUrl(intent, request);
            return;
        }
        try {
            // Same restrictions as hasReceiver: BROWSABLE category, no component or selector, new
            // task.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } catch (IllegalArgumentException e) {
            FastLogUtils.w(TAG, "intent setSelector IllegalArgumentException");
            return;
        }

        try {
            // startActivityIfNeeded with request code -1 needs an Activity; with any other context
            // nothing starts and only a warning is logged.
            if (context instanceof Activity) {
                ((Activity) context).startActivityIfNeeded(intent, -1);
            } else {
                FastLogUtils.w(TAG, "need activity context.");
            }
        } catch (Exception e) {
            FastLogUtils.w(TAG, "start app failed, url:" + url);
        }
    }

    /**
     * Returns true when the URL is consumed here and the WebView must not load it. Checks run in
     * order: empty, wtai, tel:, sms, mailto:, intent:, the web-scheme pattern, then the
     * external-app path. Dialog callbacks run later, so true is returned before the user answers.
     */
    public boolean shouldOverrideUrlLoading(String url, String appName, @Nullable WebResourceRequest request) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        if (url.startsWith(SCHEME_WTAI)) {
            return specialJumpToTel(url, appName);
        }

        if (url.startsWith("tel:")) {
            mHelper.check(url, appName, new CheckDialogHelper.Callback() {
                @Override
                public void isShowDialog(boolean isShow) {
                    if (isShow) {
                        NavigationUtils.jumpToTel(context, url);
                    }
                }

                @Override
                public void handleNoActivityIntent(Intent intent) {

                }
            });
            return true;
        }

        // Prefix sms has no colon, so both sms: and smsto: URLs land here.
        if (url.startsWith("sms")) {
            mHelper.check(url, appName, new CheckDialogHelper.Callback() {
                @Override
                public void isShowDialog(boolean isShow) {
                    if (isShow) {
                        NavigationUtils.jumpToSms(context, url, null);
                    }
                }

                @Override
                public void handleNoActivityIntent(Intent intent) {

                }
            });
            return true;
        }

        if (url.startsWith("mailto:")) {
            mHelper.check(url, appName, new CheckDialogHelper.Callback() {
                @Override
                public void isShowDialog(boolean isShow) {
                    if (isShow) {
                        NavigationUtils.jumpToMail(context, url);
                    }
                }

                @Override
                public void handleNoActivityIntent(Intent intent) {

                }
            });
            return true;
        }

        // Only quick apps on the ad-blocked list get the direct-launch handling; for others an
        // intent: URL falls through to the pattern check and the generic external-app path.
        if (url.startsWith("intent:")) {
            String rpkPackageName = getRpkPackageName();
            List<String> urlList = mIFastAppWhiteList.getAdBlockedH5QuickappList();
            if (!TextUtils.isEmpty(rpkPackageName) && urlList.contains(rpkPackageName)) {
                if (hasReceiver(url)) {
                    return true;
                }
                // No launchable receiver: the named package's market detail page opens, or the
                // market home when the URI has no package.
                try {
                    final Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    String packageName = intent.getPackage();
                    if (TextUtils.isEmpty(packageName)) {
                        jumpToAppMarket();
                        return true;
                    } else {
                        jumpToAppDetailPage(packageName);
                        return true;
                    }
                } catch (URISyntaxException e) {
                    FastLogUtils.w(TAG, "parseUri exception, Bad URI.");
                }
            }
        } else {
            FastLogUtils.d(TAG, "Other cases.");
        }

        if (ACCEPTED_URI_SCHEMA.matcher(url).matches()) {
            return false;
        }

        // Anything left, such as a custom app scheme, is confirmed and then started through
        // startActivityForUrl; if the helper reports an intent no activity handles, the fallback
        // URL is used.
        mHelper.check(url, appName, new CheckDialogHelper.Callback() {
            @Override
            public void isShowDialog(boolean isShow) {
                if (isShow) {
                    startActivityForUrl(url, request);
                }
            }

            @Override
            public void handleNoActivityIntent(Intent intent) {
                handleBrowserFallbackUrl(intent, request);
            }
        });
        return true;
    }
}
