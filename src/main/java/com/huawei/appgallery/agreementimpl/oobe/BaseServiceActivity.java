/*
 * Shows the device's bundled terms and privacy statements in web views, read from an archive in
 * the app assets. onCreate validates the launching action, builds the layout and sets up both web
 * views, then refreshContent posts a task to the main looper. That task extracts the archive into
 * the cache directory, picks a region folder from the product country and the app meta-data lists,
 * and picks a language file with a default fallback. loadUrls then chooses which view loads which
 * file from the action stored by checkIntent. onNewIntent repeats the validation and the reload
 * for a new action.
 */
package com.huawei.appgallery.agreementimpl.oobe;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.InflateException;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.appgallery.agreementimpl.view.activity.HwHiAppPrivacyJs;
import com.huawei.appgallery.aguikit.device.DisplaySafeInsets;
import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.tortetia.litegames.ActivityUtil;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appgallery.agreementimpl.AgreementLog;
import com.tortetia.litegames.PrivacyLanguageHelper;
import com.huawei.gamebox.ResourceIds7.ColorRes;
import com.huawei.gamebox.ResourceIds7.DrawableRes2;
import com.huawei.gamebox.ResourceIds7.IdRes2;
import com.huawei.gamebox.ResourceIds7.LayoutRes;
import com.tortetia.litegames.ZipExtractUtils;
import com.tortetia.litegames.StatusBarHelper;
import com.tortetia.litegames.SystemPropertyUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.secure.android.common.webview.SafeWebSettings;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class BaseServiceActivity extends Activity {
    public static final String PRIVACY_STATEMENT_HTML = "privacy-statement.htm";
    public static final String STATEMENT_ZIP_PATH = "oobe/oobe-statement.zip";
    /**
     * Built from the application context when the class is loaded, so ApplicationWrapper must
     * already hold a context before this class is first used; the onCreate init call runs too late
     * for these constants.
     */
    public static final String ACTION_PRIVACY = ApplicationWrapper.getInstance().getContext().getPackageName() + ".oobe.local.privacy";
    public static final String HK_COUNTRY_META_KEY = "statement_hk_service_country";
    public static final String EUR_COUNTRY_META_KEY = "statement_eur_service_country";
    public static final String NORTH_AMERICA_COUNTRY_META_KEY = "statement_north_america_service_country";
    public static final String KOREA_COUNTRY_META_KEY = "statement_korea_service_country";
    private static final String REGION_KOREA = "korea";
    private static final int MAX_PROGRESS = 100;
    private static final String TAG = "BaseServiceActivity";
    private static final String TERMS_HTML = "terms.htm";
    private static final String APP_MARKET_PACKAGE = "com.huawei.appmarket";
    private static final String CHINA_CODE = "CN";
    private static final String US_CODE = "US";
    private static final String ENGLISH_LANGUAGE = "en";
    private static final String RUSSIA_CODE = "RU";
    private static final String CHINA_REGION_CODE = "CN";
    private static final String HONGKONG_REGION = "hongkong";
    private static final String EUROPE_REGION = "europe";
    private static final String NORTH_AMERICA_REGION = "north america";
    private static final String ACTION_USER_PROTOCOL = ApplicationWrapper.getInstance().getContext().getPackageName() + ".oobe.local.user.protocol";
    private static final String ACTION_EMUI9 = ApplicationWrapper.getInstance().getContext().getPackageName() + ".oobe.local.emui9";
    private ProgressBar progressBar;
    private WebView webView;
    private WebView secondaryWebView;
    private String action;
    /**
     * Client for the primary view: when a page finishes, the progress bar is reset to 0, and
     * returning true from shouldOverrideUrlLoading keeps link clicks from navigating away from the
     * loaded statement.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            AgreementLog.LOG.i("BaseServiceActivity", "webview onPageFinished");
            progressBar.setProgress(0);
            AgreementLog.LOG.i("BaseServiceActivity", "webview onPageFinished showWebView");
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            AgreementLog.LOG.d("BaseServiceActivity", "onPageStarted:");
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            AgreementLog.LOG.i("BaseServiceActivity", "webview onReceivedError");
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
            AgreementLog.LOG.i("BaseServiceActivity", "webview onReceivedSslError ");
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            AgreementLog.LOG.d("BaseServiceActivity", "shouldOverrideUrlLoading:");
            return true;
        }
    };
    /**
     * Stock client used by the secondary view, which gets no progress reporting.
     */
    private WebViewClient defaultWebViewClient = new WebViewClient();

    /**
     * Returns upper-cased country codes for a region, or an empty list when the context is null,
     * the region is empty, meta-data is absent or lookup fails. "CN" in any case short-circuits to
     * a one-item list without reading meta-data. The other regions read a comma-separated
     * meta-data string; for example " de, fr ,,it" gives [DE, FR, IT], with blank items dropped.
     */
    private static @NonNull List<String> getServiceCountryList(Context context, String strRegion) {
        List<String> serviceCountryList = new ArrayList<>();
        if (context == null || TextUtils.isEmpty(strRegion)) {
            return serviceCountryList;
        }
        if (strRegion.equalsIgnoreCase(CHINA_CODE)) {
            return new ArrayList<>(Collections.<String>singletonList(CHINA_CODE));
        }
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData == null) {
                return serviceCountryList;
            }
            String key = "";
            if (strRegion.contentEquals(HONGKONG_REGION)) {
                key = HK_COUNTRY_META_KEY;
            } else if (strRegion.contentEquals(EUROPE_REGION)) {
                key = EUR_COUNTRY_META_KEY;
            } else if (strRegion.contentEquals(NORTH_AMERICA_REGION)) {
                key = NORTH_AMERICA_COUNTRY_META_KEY;
            } else if (strRegion.contentEquals(REGION_KOREA)) {
                key = KOREA_COUNTRY_META_KEY;
            }
            String countryCodes = appInfo.metaData.getString(key);
            if (countryCodes == null || countryCodes.length() == 0) {
                return serviceCountryList;
            }
            String[] countryCodeArray = countryCodes.split(",");
            for (String code : countryCodeArray) {
                if (code != null) {
                    String trimmed = code.trim();
                    if (!TextUtils.isEmpty(trimmed)) {
                        String upperCountryCode = trimmed.toUpperCase(Locale.ENGLISH);
                        serviceCountryList.add(upperCountryCode);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            AgreementLog.LOG.e("BaseServiceActivity", "getServiceCountryList exception.");
        }
        return serviceCountryList;
    }

    /**
     * Returns 0 for a null view or one whose layout params carry no margins; getRightMargin
     * follows the same rules.
     */
    private int getLeftMargin(View targetView) {
        if (targetView == null) {
            return 0;
        }
        ViewGroup.LayoutParams lp = targetView.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            return ((ViewGroup.MarginLayoutParams) lp).leftMargin;
        }
        return 0;
    }

    private int getRightMargin(View targetView) {
        if (targetView == null) {
            return 0;
        }
        ViewGroup.LayoutParams lp = targetView.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            return ((ViewGroup.MarginLayoutParams) lp).rightMargin;
        }
        return 0;
    }

    /**
     * Inflates the failure stub and sets its text, where -1 clears it; once inflated the stub
     * leaves the hierarchy, so a later call finds no stub and only updates the existing views. The
     * back arrow it reveals closes the activity.
     */
    private void showErrorView(int resId) {
        ViewStub viewStub = findViewById(IdRes2.viewstub_fail);
        if (viewStub != null) {
            viewStub.inflate();
        }
        TextView tipText = findViewById(IdRes2.oobe_statement_load_failed);
        if (tipText != null) {
            if (resId != -1) {
                tipText.setText(resId);
            } else {
                tipText.setText(null);
            }
        }
        LinearLayout positionLayout = findViewById(IdRes2.ll_oobe_positon);
        if (positionLayout.getParent() instanceof View) {
            ScreenUiHelper.addEndPadding((View) positionLayout.getParent());
        }
        ImageView buttonBack = findViewById(IdRes2.oobe_back);
        if (buttonBack != null) {
            buttonBack.setImageResource(DrawableRes2.aguikit_arrow_left_24_ic_public_arrow_left);
            buttonBack.setVisibility(View.VISIBLE);
            buttonBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
    }

    /**
     * Applied on every resume, so the navigation bar is hidden again each time the activity comes
     * back to the foreground.
     */
    private void setImmersiveUi(Window window) {
        if (window == null) {
            return;
        }
        View decorView = window.getDecorView();
        // Keep the current flags and hide the navigation bar in sticky immersive mode
        int flag = decorView.getSystemUiVisibility();
        flag |= 2;
        flag |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(flag);
    }

    @SuppressLint({"ClickableViewAccessibility", "SetJavaScriptEnabled"})
    private void initWebView(WebView webView, WebViewClient webViewClient, boolean progress) {
        webView.setBackgroundColor(getResources().getColor(ColorRes.emui_appbg_color));
        SafeWebSettings.initWebviewAndSettings(webView);

        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);

        webView.setWebViewClient(webViewClient);

        webView.setLongClickable(false);
        webView.setOnLongClickListener(new LongClickBlocker());
        webView.setOnTouchListener(new TouchBlocker());
        if (progress) {
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // At 100 the bar is hidden; any lower value shows it again and sets that
                    // value.
                    if (newProgress == MAX_PROGRESS) {
                        progressBar.setVisibility(View.GONE);
                    } else {
                        if (progressBar.getVisibility() != View.VISIBLE) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                        progressBar.setProgress(newProgress);
                    }
                    super.onProgressChanged(view, newProgress);
                }
            });
        }
        webView.getSettings().setJavaScriptEnabled(true);
        HwHiAppPrivacyJs hwHiAppPrivacyJs = new HwHiAppPrivacyJs(this, false);
        webView.addJavascriptInterface(hwHiAppPrivacyJs, "checkMore");
        webView.addJavascriptInterface(hwHiAppPrivacyJs, "agrattr");
    }

    /**
     * Runs on the UI thread and does nothing if the activity is no longer usable. An empty action
     * finishes the activity. The EMUI9 action loads terms into the primary view and privacy into
     * the secondary view, which is made visible. The user-protocol action loads only terms, the
     * privacy action only privacy, each in the primary view. Empty URLs are skipped.
     */
    private void loadUrls(final String privacyUrl, final String termsUrl) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ActivityUtil.isActivityUnavailable(BaseServiceActivity.this)) {
                    return;
                }
                if (TextUtils.isEmpty(action)) {
                    AgreementLog.LOG.e("BaseServiceActivity", "action is empty");
                    finish();
                    return;
                }
                if (ACTION_EMUI9.equals(action)) {
                    if (BaseServiceActivity.this.webView != null && !TextUtils.isEmpty(termsUrl)) {
                        BaseServiceActivity.this.webView.loadUrl(termsUrl);
                    }
                    if (BaseServiceActivity.this.secondaryWebView != null && !TextUtils.isEmpty(privacyUrl)) {
                        BaseServiceActivity.this.secondaryWebView.setVisibility(View.VISIBLE);
                        BaseServiceActivity.this.secondaryWebView.loadUrl(privacyUrl);
                    }
                } else if (ACTION_USER_PROTOCOL.equals(action)) {
                    if (BaseServiceActivity.this.webView != null && !TextUtils.isEmpty(termsUrl)) {
                        BaseServiceActivity.this.webView.loadUrl(termsUrl);
                    }
                } else if (ACTION_PRIVACY.equals(action)) {
                    if (BaseServiceActivity.this.webView != null && !TextUtils.isEmpty(privacyUrl)) {
                        BaseServiceActivity.this.webView.loadUrl(privacyUrl);
                    }
                }
            }
        });
    }

    /**
     * Compares case-insensitively, because both sides are upper-cased: "cn" becomes "CN" and
     * matches the CN list. An empty code is never in a region.
     */
    private boolean isInServiceCountry(Context context, String region, String countryCode) {
        if (TextUtils.isEmpty(countryCode)) {
            return false;
        }
        List<String> countryList = getServiceCountryList(context, region);
        String upperCase = countryCode.toUpperCase(Locale.ENGLISH);
        return countryList.contains(upperCase);
    }

    /**
     * Adds the start and end cutout insets on top of each view's current side margins; for example
     * a left margin of 16 with an inset of 80 becomes 96. Because it adds to the existing value,
     * it is only called once, from onCreate.
     */
    private void applyViewMargins() {
        View webLayout = findViewById(IdRes2.oobe_wv_id);
        ScreenUiHelper.setSideMargins(webLayout,
                this.getLeftMargin(webLayout) + ScreenUiHelper.getStartCutoutInset(this),
                this.getRightMargin(webLayout) + ScreenUiHelper.getEndCutoutInset(this));
        View userProtoLayout = findViewById(IdRes2.protocol_wv_id);
        ScreenUiHelper.setSideMargins(userProtoLayout,
                this.getLeftMargin(userProtoLayout) + ScreenUiHelper.getStartCutoutInset(this),
                this.getRightMargin(userProtoLayout) + ScreenUiHelper.getEndCutoutInset(this));
    }

    /**
     * Returns true when the activity has been finished and the caller must stop: a null intent, or
     * an action that is none of the three known ones. On success it stores the action that
     * loadUrls later reads.
     */
    private boolean checkIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            AgreementLog.LOG.e("BaseServiceActivity", "intent error");
            return true;
        }
        SafeIntent safeIntent = new SafeIntent(intent);
        action = safeIntent.getAction();
        AgreementLog.LOG.d("BaseServiceActivity", "mAction:" + action);
        if (!ACTION_USER_PROTOCOL.equals(action) && !ACTION_PRIVACY.equals(action) && !ACTION_EMUI9.equals(action)) {
            finish();
            AgreementLog.LOG.e("BaseServiceActivity", "unkown action");
            return true;
        }
        return false;
    }

    /**
     * Uses the system product region unless it is empty or the product locale is exactly en-US, in
     * which case the default locale's country is used. A region such as "de" is returned without
     * upper-casing; later comparisons ignore case.
     */
    private String getProductCountry() {
        String language = SystemPropertyUtil.getSystemProperty("ro.product.locale.language");
        String region = SystemPropertyUtil.getSystemProperty("ro.product.locale.region");
        boolean isPropertyTrue = ENGLISH_LANGUAGE.equalsIgnoreCase(language) && US_CODE.equalsIgnoreCase(region);
        String productCountry;
        if (TextUtils.isEmpty(region) || isPropertyTrue) {
            productCountry = Locale.getDefault().getCountry().toUpperCase(Locale.ENGLISH);
        } else {
            productCountry = region;
        }
        return productCountry;
    }

    /**
     * The posted task runs on the main looper after the current message, so extraction and file
     * checks happen on the main thread once onCreate has returned. Any failure in path resolution,
     * extraction or region matching finishes the activity.
     */
    private void loadStatementFiles() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                String folderPath;
                try {
                    folderPath = new File(getCacheDir(), "OobeStatement").getCanonicalPath();
                } catch (IOException e) {
                    AgreementLog.LOG.e("BaseServiceActivity", "getCanonicalPath throw");
                    finish();
                    return;
                }
                File file = ZipExtractUtils.unzip(STATEMENT_ZIP_PATH, folderPath, BaseServiceActivity.this, true);
                if (file == null || !file.exists()) {
                    AgreementLog.LOG.e("BaseServiceActivity", "zip failed");
                    finish();
                    return;
                }
                String folder;
                String productCountry = getProductCountry();
                // Order matters: a country listed in more than one region gets the first matching
                // folder, and CN is checked before RU and the meta-data regions.
                if (isInServiceCountry(BaseServiceActivity.this, CHINA_CODE, productCountry)) {
                    folder = folderPath + "/cn/";
                } else if (RUSSIA_CODE.equalsIgnoreCase(productCountry)) {
                    folder = folderPath + "/ru/";
                } else if (isInServiceCountry(BaseServiceActivity.this, HONGKONG_REGION, productCountry)) {
                    folder = folderPath + "/hk/";
                } else if (isInServiceCountry(BaseServiceActivity.this, EUROPE_REGION, productCountry)) {
                    folder = folderPath + "/eur/";
                } else if (isInServiceCountry(BaseServiceActivity.this, NORTH_AMERICA_REGION, productCountry)) {
                    folder = folderPath + "/north-america/";
                } else if (isInServiceCountry(BaseServiceActivity.this, REGION_KOREA, productCountry)) {
                    folder = folderPath + "/korea/";
                } else {
                    AgreementLog.LOG.e("BaseServiceActivity", "No service location found");
                    finish();
                    return;
                }

                // A language-specific file is tried first; for example a mapped language "fr"
                // looks for privacy-statement-fr.htm and falls back to privacy-statement.htm in
                // the same folder when it is absent. Terms follow the same pattern.
                String privacyStatement = "privacy-statement-" +
                        PrivacyLanguageHelper.getMappedLanguage() + ".htm";
                String privacyUrl =
                        folder + privacyStatement;
                File privacyFile = new File(privacyUrl);
                if (!privacyFile.exists()) {
                    AgreementLog.LOG.i("BaseServiceActivity", privacyStatement
                            + " region not found, use default. productCountry:" + productCountry);
                    privacyUrl = folder + PRIVACY_STATEMENT_HTML;
                }

                String termsStatement = "terms-"
                        + PrivacyLanguageHelper.getMappedLanguage() + ".htm";
                String termsUrl = folder + termsStatement;
                File termsFile = new File(termsUrl);
                if (!termsFile.exists()) {
                    AgreementLog.LOG.i("BaseServiceActivity", termsStatement
                            + " region not found, use default. productCountry:" + productCountry);
                    termsUrl = folder + TERMS_HTML;
                }
                // Absolute cache paths become file URLs, which initWebView permits through
                // setAllowFileAccess.
                final String privacyPath =
                        "file://" + privacyUrl;
                final String termsPath =
                        "file://" + termsUrl;
                // Already on the main thread here, so runOnUiThread inside loadUrls runs the load
                // immediately.
                loadUrls(privacyPath, termsPath);
            }
        };
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(runnable);
    }

    /**
     * Scrolls both views back to the top before reloading, so a new intent does not keep the
     * previous scroll position.
     */
    private void refreshContent() {
        if (webView != null) {
            webView.scrollTo(0, 0);
        }
        if (secondaryWebView != null) {
            secondaryWebView.scrollTo(0, 0);
        }
        loadStatementFiles();
    }

    @Override
    public void finish() {
        try {
            super.finish();
        } catch (Throwable e) {
            AgreementLog.LOG.e("BaseServiceActivity", "Activity finish error");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stops before any UI work when the intent is rejected; the activity is already finishing.
        if (checkIntent()) {
            return;
        }
        // Looks up a theme that may not exist on the device; a result of 0 means it is missing and
        // the default theme stays. It must be applied before setContentView.
        int styleId = Resources.getSystem().getIdentifier(
                "androidhwext:style/Theme.Emui.NoTitleBar", null, null);
        if (styleId != 0) {
            this.setTheme(styleId);
        }
        ApplicationWrapper.init(getApplication());
        DisplaySafeInsets.getInstance().refreshSafeInsets();
        DisplaySafeInsets.getInstance().setDisplaySideMode(this.getWindow());
        StatusBarHelper.setBarColors(this, ColorRes.emui_appbg_color,
                -1);
        try {
            setContentView(LayoutRes.activity_statement_oobe);
        } catch (InflateException e) {
            AgreementLog.LOG.e("BaseServiceActivity", "Inflate webview throw Exception");
            finish();
            return;
        }
        // The failure view is inflated up front with cleared text, which also shows the back
        // arrow.
        showErrorView(-1);
        progressBar = findViewById(IdRes2.oobe_progress_bar);
        progressBar.setVisibility(View.VISIBLE);
        // Both web views must be assigned before initWebView, applyViewMargins and refreshContent,
        // which use them directly.
        webView = findViewById(IdRes2.oobe_wv_id);
        secondaryWebView = findViewById(IdRes2.protocol_wv_id);


        initWebView(webView, webViewClient, true);
        initWebView(secondaryWebView, defaultWebViewClient, false);
        applyViewMargins();

        refreshContent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (intent == null) {
            finish();
            return;
        }
        super.onNewIntent(intent);
        this.setIntent(intent);
        AgreementLog.LOG.d("BaseServiceActivity", "on new intent");
        if (checkIntent()) {
            return;
        }
        refreshContent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setImmersiveUi(this.getWindow());
    }

    /**
     * Consumes every touch, so the web view itself never receives touch events.
     */
    static class TouchBlocker implements View.OnTouchListener {
        @Override
        @SuppressLint("ClickableViewAccessibility")
        public boolean onTouch(View view, MotionEvent motionEvent) {
            return true;
        }
    }

    /**
     * Consumes every long click, so no long-press action reaches the web view.
     */
    public static class LongClickBlocker implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View view) {
            return true;
        }
    }
}
