/*
 * Hosts a web page through a WebViewDelegate and forwards lifecycle, configuration, back-key and
 * URL events to it. onCreate registers a locale receiver, attaches the delegate, inflates and
 * binds the layout the delegate names, initializes the delegate, then loads the "key_param_url"
 * extra. onNewIntent loads a new URL into the same instance. A locale change ends the page,
 * together with its task on API 21 and later. An invalid URL finishes the activity.
 */
package com.huawei.appgallery.agreementimpl.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.InflateException;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.huawei.appgallery.aguikit.device.DisplaySafeInsets;
import com.huawei.appgallery.aguikit.device.CutoutUtils;
import com.huawei.hmf.annotation.ActivityDefine;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.tortetia.litegames.ActivityUtil;
import com.huawei.appgallery.agreementimpl.AgreementLog;

/**
 * WebView页面
 *
 */
@ActivityDefine(alias = "AgreementWebViewActivity")
public class WebViewActivity extends FragmentActivity {

    private static final String TAG = WebViewActivity.class.getSimpleName();

    private WebViewDelegate delegate = new WebViewDelegate();

    /**
     * Holds the last URL accepted by openUrl, so a repeated request does not reload the page.
     */
    @Nullable
    private String url;

    /**
     * 用于广播处理语言变化

     */
    private final SafeBroadcastReceiver localeReceiver = new SafeBroadcastReceiver() {
        @Override
        public void onReceiveMsg(Context context, Intent intent) {
            if (intent != null && Intent.ACTION_LOCALE_CHANGED.equals(intent.getAction())) {
                // 结束当前页面
                if (Build.VERSION.SDK_INT >= 21) {
                    WebViewActivity.this.finishAndRemoveTask();
                } else {
                    WebViewActivity.this.finish();
                }
            }
        }
    };

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (delegate != null) {
            delegate.onConfigurationChanged(newConfig);
            // The delegate first gets the new configuration and is then re-attached with the same
            // call used after binding views in initContentView.
            delegate.onActivityAttached(WebViewActivity.this);
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        // Inset and cutout modes are set on the window before super.onCreate and before any
        // content view exists.
        DisplaySafeInsets.getInstance().setDisplaySideMode(this.getWindow());
        CutoutUtils.applyCutoutMode(this, "LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES");
        super.onCreate(savedInstanceState);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
        ActivityUtil.registerReceiverSafely(this, intentFilter, localeReceiver);

        // attach must come before initContentView, because inflation relies on the delegate for
        // the layout id and view binding.
        delegate.attach(this);
        // On inflation failure the activity finishes without initializing the delegate or loading
        // a URL; the locale receiver stays registered until onDestroy removes it.
        if (!initContentView()) {
            AgreementLog.LOG.e(TAG, "setContentView failed");
            finish();
            return;
        }

        delegate.initialize(this);
        // The extra may be absent; a null URL is passed on, and handleUrl decides whether it is
        // valid.
        openUrl(new SafeIntent(getIntent()).getStringExtra("key_param_url"));
    }


    protected void onPause() {
        super.onPause();
        if (delegate != null) {
            delegate.onPause();
        }
    }

    protected void onResume() {
        super.onResume();
        if (delegate != null) {
            delegate.onResume();
        }
        // The OOBE flag is read on every resume, so the immersive flags are reapplied each time
        // the page returns to the foreground.
        SafeIntent safeIntent = new SafeIntent(getIntent());
        boolean isOpenOOBE = safeIntent.getBooleanExtra("key_param_OOBE", false);
        Window window = getWindow();
        if (isOpenOOBE) {
            setImmersiveMode(window);
        }
    }


    protected void onDestroy() {
        super.onDestroy();
        if (delegate != null) {
            delegate.release();
        }
        if (localeReceiver != null) {
            ActivityUtil.unregisterReceiverSafely(this, localeReceiver);
        }
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is handled on key-up and always consumed by returning true, so the default back
        // behaviour never runs; the delegate decides what back does.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (delegate != null) {
                delegate.onBackClick();
            }
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent that arrives while the activity is finishing or destroyed is logged and
        // ignored.
        if (ActivityUtil.isActivityUnavailable(WebViewActivity.this)) {
            AgreementLog.LOG.e(TAG, "openUrl failed, activity is finishing or destroyed");
        } else {
            openUrl(new SafeIntent(intent).getStringExtra("key_param_url"));
        }
    }

    private void openUrl(@Nullable String url) {
        // Validation comes first, so an invalid URL finishes the activity even when a valid page
        // is already showing.
        if (!delegate.handleUrl(url)) {
            AgreementLog.LOG.e(TAG, "checkUrl invalid");
            finish();
            return;
        }
        // Example: onNewIntent delivers the URL already stored in url; the call logs "open same
        // url" and returns without reloading. TextUtils.equals also treats two nulls as equal.
        if (TextUtils.equals(this.url, url)) {
            AgreementLog.LOG.i(TAG, "open same url");
            return;
        }
        this.url = url;
        // The accepted URL also becomes the delegate's home URL before loading starts.
        this.delegate.homeUrl = url;
        this.delegate.loadUrl(url);
    }

    private void setImmersiveMode(Window window) {
        if (window == null) {
            return;
        }
        View decorView = this.getWindow().getDecorView();
        // The new bits are OR'd into the current visibility so flags that are already set are
        // kept.
        int flags = decorView.getSystemUiVisibility();
        flags |= 4098;
        flags |= 4096;
        decorView.setSystemUiVisibility(flags);
    }

    /**
     * Only InflateException is caught and turned into false; any other exception from binding or
     * attaching propagates. The view is inflated with no parent before setContentView.
     */
    protected boolean initContentView() {
        try {
            View contentView = getLayoutInflater().inflate(delegate.getLayoutId(), null);
            setContentView(contentView);
            delegate.bindViews(contentView);
            delegate.onActivityAttached(this);
            delegate.setActionBar(getActionBar());
            return true;
        } catch (InflateException e) {
            AgreementLog.LOG.e(TAG, "SetContentView appends InflateException: " + e);
            return false;
        }
    }
}
