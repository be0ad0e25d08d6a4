/*
 * Overlays a custom error page on a WebView when a main-frame load fails. attach must run first:
 * it wraps the inflated page in a FrameLayout added as the WebView's first child, looks up the
 * views and binds the listeners. onReceivedError and onReceivedHttpError filter the failure, fill
 * in the text and call showErrorPage. The reload button switches to the loading layout and
 * reloads, and onReloadFinished then hides the page or returns to the error layout depending on
 * errorOccurred. Scrollbar settings are saved when the page first appears and restored by hide.
 */
package com.huawei.fastapp.api.view.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.fastapp.sdk.R;
import com.huawei.fastapp.utils.FastLogUtils;

/**
 * The helper class for building the customized error page of WebView
 */
public class WebViewErrorPageHelper {
    private static final String TAG = "WebViewErrorPageHelper";

    private WebView webView;
    private Context context;
    private View errorPageView;

    private RelativeLayout errorPageContainer;
    private LinearLayout loadingLayout;
    private LinearLayout errorLayout;
    private TextView titleView;
    private TextView messageView;
    private TextView detailView;
    private Button reloadButton;
    private Button settingsButton;

    /**
     * Compared only in showErrorText; the network type additionally shows the settings button.
     */
    private static final int ERROR_TYPE_NETWORK = 1001;
    private static final int ERROR_TYPE_SERVER = 1002;

    /**
     * Cleared when reload starts and set by each reported error, so onReloadFinished knows whether
     * the reload failed again.
     */
    private boolean errorOccurred = false;
    private boolean reloading = false;
    private boolean savedHorizontalScrollBar;
    private boolean savedVerticalScrollBar;

    /**
     * Guards the scrollbar save so a second showErrorPage does not overwrite the saved values with
     * the disabled state.
     */
    private boolean errorPageShown = false;

    public WebViewErrorPageHelper(WebView webView, Context context) {
        this.webView = webView;
        this.context = context;

        // Inflated once here; its child views are only looked up in attach.
        errorPageView = View.inflate(context, R.layout.n7, null);
    }

    private void bindListeners() {
        // make the underlying view unclickable
        errorPageContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        // reloading is set before updateVisibility so the loading layout shows, and errorOccurred
        // is cleared so a clean reload hides the page in onReloadFinished.
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // reload page
                reloading = true;
                errorOccurred = false;
                updateVisibility();
                webView.reload();
            }
        });
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the general system settings; FLAG_ACTIVITY_NEW_TASK lets the start work
                // when the context is not an activity.
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    FastLogUtils.e(TAG, "Net settings activity not found.");
                }
            }
        });
    }

    // Do not show error page in certain specified cases:
    // 1. request url is not the request with main_frame url.
    // 2. landscape mode.
    // 3. multi-window, and the size of the webView is less than 80% of the window.
    private boolean shouldSkipError(WebResourceRequest req) {
        // Example: a 700 px WebView inside a 1000 px decor view gives 0.7, which is at most 0.8,
        // so the error is skipped; a non-Activity context skips this ratio check.
        if (!req.isForMainFrame()) {
            return true;
        }
        if (context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            return true;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            double windowContentHeight =
                    activity.getWindow().getDecorView().getHeight();
            double rate = webView.getHeight() / windowContentHeight;
            if (rate <= 0.8) {
                return true;
            }
        }
        return false;
    }

    private void showErrorText(int errorType) {
        if (errorType == ERROR_TYPE_NETWORK) {
            titleView.setText(R.string.ob);
            messageView.setText(R.string.sb);
            settingsButton.setVisibility(View.VISIBLE);
        } else {
            titleView.setText(R.string.Xg);
            messageView.setText(R.string.Yg);
            settingsButton.setVisibility(View.GONE);
        }
    }

    /**
     * Only switches between the loading and error layouts; the container's visibility is left to
     * showErrorPage and hide.
     */
    private void updateVisibility() {
        if (reloading) {
            loadingLayout.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
        } else {
            errorLayout.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
        }
    }

    public boolean isShowing() {
        return errorPageShown;
    }

    /**
     * Restores the scrollbar settings saved by showErrorPage before hiding the container.
     */
    public void hide() {
        webView.setHorizontalScrollBarEnabled(savedHorizontalScrollBar);
        webView.setVerticalScrollBarEnabled(savedVerticalScrollBar);
        errorPageContainer.setVisibility(View.GONE);
        errorPageShown = false;
    }

    public void attach() {
        // wrap into a container layout,
        // in case that the child view cover the underlying view,
        // which will result in absent of the padding of WebView.
        // e.g. a not-fullscreen web
        ViewGroup wrapperLayout = new FrameLayout(context);
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        wrapperLayout.addView(errorPageView, containerParams);
        // The wrapper fills the WebView so the page is centered inside it while the WebView's
        // padding stays intact.
        webView.addView(wrapperLayout, 0);

        errorPageContainer = errorPageView.findViewById(R.id.tg);
        loadingLayout = errorPageView.findViewById(R.id.be);
        errorLayout = errorPageView.findViewById(R.id.Eg);
        titleView = errorPageView.findViewById(R.id.ug);
        messageView = errorPageView.findViewById(R.id.sg);
        detailView = errorPageView.findViewById(R.id.rg);
        reloadButton = errorPageView.findViewById(R.id.oj);
        settingsButton = errorPageView.findViewById(R.id.Rk);

        // Listeners are bound only after the views are looked up above, since bindListeners uses
        // those fields.
        bindListeners();
    }

    public void onReceivedError(WebResourceRequest request, WebResourceError error) {
        if (shouldSkipError(request)) {
            return;
        }

        // Host lookup, connect and timeout failures count as network errors; ERROR_UNKNOWN returns
        // before anything changes, so a page already shown stays as it is.
        int errorCode = error.getErrorCode();
        if (errorCode == WebViewClient.ERROR_HOST_LOOKUP || errorCode == WebViewClient.ERROR_CONNECT
                || errorCode == WebViewClient.ERROR_TIMEOUT) {
            // network error
            showErrorText(ERROR_TYPE_NETWORK);
        } else if (errorCode == WebViewClient.ERROR_UNKNOWN) {
            // unknown errors do not show the error page
            return;
        } else {
            showErrorText(ERROR_TYPE_SERVER);
        }

        // The platform's error description is shown as the detail line under the title and
        // message.
        detailView.setText(error.getDescription());
        errorOccurred = true;
        showErrorPage();
    }

    public void onReceivedHttpError(WebResourceRequest req, WebResourceResponse res) {
        if (shouldSkipError(req)) {
            return;
        }

        // show error page for some http status codes.
        int httpStatusCode = res.getStatusCode();
        // Status 400, 403 and 405 show no page; 404 or 500, for example, show the server text with
        // the code as the detail.
        if (httpStatusCode != 403 && httpStatusCode != 405 && httpStatusCode != 400) {
            showErrorText(ERROR_TYPE_SERVER);
            detailView.setText("" + res.getStatusCode());
            errorOccurred = true;
            showErrorPage();
        }
    }

    /**
     * If an error arrived during the reload, errorOccurred is true again and the error layout
     * returns in place of the loading one.
     */
    public void onReloadFinished() {
        reloading = false;
        if (!errorOccurred) {
            hide();
        } else {
            updateVisibility();
        }
    }

    /**
     * Forces the error layout over any loading state, and disables scrolling for as long as the
     * page is shown.
     */
    public void showErrorPage() {
        if (!errorPageShown) {
            savedHorizontalScrollBar = webView.isHorizontalScrollBarEnabled();
            savedVerticalScrollBar = webView.isVerticalScrollBarEnabled();
        }
        errorPageShown = true;
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        errorLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        errorPageContainer.setVisibility(View.VISIBLE);
    }
}
