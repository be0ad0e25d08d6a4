/*
 * Web-content component whose view is a WebviewWrapper, and which shrinks the activity's root view
 * while the soft keyboard is shown. createInstance builds the wrapper, captures the content root
 * view, its layout params and the status bar height, and registers a keyboard observer that calls
 * resizeInstanceHeight. The wrapper reports back through the event-handler methods: a load becomes
 * a "load" event and may set the navigation bar title, an error becomes an "error" event, and
 * bridge messages go out as "webPostMessage". Activity results for the file chooser and permission
 * results are passed to the host view, and destroy unregisters the observer and tears the wrapper
 * down after a delay.
 */
package com.huawei.fastapp.webapp.component.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.webapp.AttributeAction;
import com.huawei.fastapp.webapp.Component;
import com.huawei.fastapp.webapp.component.webview.webviewinterface.WebviewEventHandlerInterface;
import com.huawei.fastapp.webapp.utils.KeyboardHeightObserver;
import com.huawei.fastapp.utils.SystemUtils;
import com.huawei.quickapp.framework.dom.flex.Attributes;

import java.util.regex.Pattern;

/**
 * Webview Component
 *<p>Webview loading web content Component</p>
 * <p>use {@link WebviewWrapper} to create instance</p>
 *
 * @see Component
 */
public class WebviewComponent extends Component<WebviewWrapper> implements WebviewEventHandlerInterface {

    private static final String TAG = "WebviewComponent";

    private static final String TAG_SRC = "src";

    /**
     * Registered in createInstance and removed in destroy; the two must stay paired.
     */
    private KeyboardHeightObserver mObserve;

    private WebviewWrapper mWrapper;

    private ViewGroup.LayoutParams mLayoutParams;

    private View mRootView;

    /**
     * Measured once, in createInstance, and subtracted when the navigation bar height is derived.
     */
    private int mStatusBarHeight;

    private static final Pattern IP_PATTERN = Pattern.compile("([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])"
        + "(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}");

    /**
     * Get Instance create from adapter
     *
     * @return WebviewWrapper
     */
    @Override
    public WebviewWrapper createInstance() {
        // Must run before any other method, since the wrapper, root view, layout params and status
        // bar height are all set here; the context must be an Activity.
        mWrapper = new WebviewWrapper(this.instance, this);
        Activity activity = (Activity) instance.getContext();
        // The first child of the activity's content frame is the view whose height is changed for
        // the keyboard.
        mRootView = ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0);
        mLayoutParams = mRootView.getLayoutParams();
        mStatusBarHeight = SystemUtils.getStatusBarHeight(activity);
        mObserve = new KeyboardHeightObserver() {
            @Override
            public void onKeyboardHeightChanged(int height, int orientation) {
                FastLogUtils.d(TAG, "onKeyboardHeightChanged");
            }

            @Override
            public void onKeyboardShow(int keyboardHeight) {
                resizeInstanceHeight(true, keyboardHeight);
            }

            @Override
            public void onKeyboardHide(int keyboardHeight) {
                resizeInstanceHeight(false, keyboardHeight);
            }
        };
        this.instance.getKeyboardHeightProvider().addKeyboardHeightObserverListener(mObserve);
        return mWrapper;
    }

    /**
     * Prop setting via the javascript to native SDK.
     *
     * @param key prop's key/name
     * @param param java script param set
     * @return always true
     */
    @Override
    protected boolean onParseAttribute(String key, String param, AttributeAction action) {
        // Keys the parent class handles are not seen here; "src" is taken only when the parent
        // declines it. The result is true for every key.
        if (!super.onParseAttribute(key, param, action)) {
            if (key.equals(TAG_SRC)) {
                mWrapper.setSrc(Attributes.getString(param, null));
            }
        }
        return true;
    }

    /**
     * Webview load callback, updates the navigation bar title and fires the load event
     *
     * @param src loading url
     */
    @Override
    public void bindLoad(String src) {
        JSONObject detail = new JSONObject();
        detail.put(TAG_SRC, src);
        JSONObject data = new JSONObject();
        data.put("detail", detail);
        // The title is read at load time, so only the title of the finished page can reach the
        // navigation bar.
        String title = mWrapper.mWebView.getTitle();
        if (isLegalTitle(title)) {
            instance.getPageManager().setNavigationBarTitle(title);
        }
        handleEvent("load", data);
    }

    /**
     * Error call back, should handle error event.
     *
     * @param src loading url
     */
    @Override
    public void bindError(String src) {
        JSONObject detail = new JSONObject();
        detail.put(TAG_SRC, src);
        JSONObject data = new JSONObject();
        data.put("detail", detail);
        handleEvent("error", data);
    }

    /**
     * Bridge call back,should handle the postMessage action
     *
     * @param message data
     */
    @Override
    public void bindMessage(JSONObject message) {
        handlePostMessage(message);
    }

    /**
     * handle postMessage
     *
     * @param message data
     */
    private void handlePostMessage(JSONObject message) {
        // The message is sent as a JSON string, tagged with this WebView's id so the listener can
        // tell instances apart.
        mWebViewCallBackInterface.getJsBridgeListener().onHandler(
            "webPostMessage", message.toString(), mWebViewCallBackInterface.getWebViewId());
    }

    /**
     * title is legal
     *
     * @param title title
     * @return is legal
     */
    private static boolean isLegalTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            return false;
        }

        if ("about:blank".equals(title)) {
            return false;
        }

        if (IP_PATTERN.matcher(title).find()) {
            return false;
        }

        return true;
    }

    /**
     * Component will destroy
     */
    @Override
    public void destroy() {
        // The observer is removed at once, while the wrapper is destroyed 500 ms later on its own
        // queue.
        mWrapper.postDelayed(new Runnable() {
            @Override
            public void run() {
                mWrapper.destroy();
            }
        }, 500);
        instance.getKeyboardHeightProvider().removeSoftKeyBoardChangeListener(mObserve);
    }

    /**
     * Handles the result of the file chooser.
     *
     * @param requestCode request code
     * @param resultCode result code
     * @param data intent data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 12 is handled. A result without a URI still passes null, so the
        // file-chooser callback is answered either way.
        if (requestCode == 12) {
            try {
                Uri cameraUri = null;
                if (data != null && data.getData() != null) {
                    cameraUri = data.getData();
                    getHost().handleShowFileChooserCallbackValue(cameraUri);
                } else {
                    getHost().handleShowFileChooserCallbackValue(null);
                }
            } catch (Exception e) {
                FastLogUtils.e(TAG, "onActivityResult exception:" + e.toString());
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // With no host view, permission results are dropped.
        if (getHost() != null) {
            getHost().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Derives the bar height as real height minus usable height minus status bar. For example,
     * 2340 − 2200 − 80 = 60; when the real height is no larger than usable plus status bar, the
     * result is 0.
     */
    private int getNavigateBarHeight() {
        WindowManager windowManager = (WindowManager) instance.getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        DisplayMetrics inMetrics = new DisplayMetrics();
        display.getRealMetrics(outMetrics);
        display.getMetrics(inMetrics);
        int realHeight = outMetrics.heightPixels;
        int height = inMetrics.heightPixels;

        int navigationBarHeight;
        if (realHeight > height + mStatusBarHeight) {
            navigationBarHeight = realHeight - height - mStatusBarHeight;
        } else {
            navigationBarHeight = 0;
        }
        return navigationBarHeight;
    }

    /**
     * On show, the height is the full root height minus keyboard and navigation bar, e.g. 2340 −
     * 900 − 60 = 1380; on hide, it returns to MATCH_PARENT.
     */
    public void resizeInstanceHeight(boolean isShow, int keyboardHeight) {
        if (mLayoutParams == null) {
            // The params are re-read when none were captured in createInstance.
            mLayoutParams = mRootView.getLayoutParams();
        }
        if (isShow) {
            int navigationBarHeight = getNavigateBarHeight();
            int fullScreenHeight = mRootView.getRootView().getHeight();
            mLayoutParams.height = fullScreenHeight - keyboardHeight - navigationBarHeight;
        } else {
            mLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        // The params object is changed in place, so a layout pass is requested for the new height
        // to take effect.
        mRootView.requestLayout();
    }
}
