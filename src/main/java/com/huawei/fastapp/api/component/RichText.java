/*
 * Shows a rich-text component's "value" either as HTML in an embedded WebView, when the "type"
 * attribute is absent or "html", or as a flex container for any other type. The "value" attribute
 * goes through setAttribute to setValue, which loads the HTML into InnerWebView only when it
 * differs from the last loaded string. Registering or removing the "start" and "complete" events
 * toggles flags on InnerWebView, and its WebViewClient checks them before firing those events.
 * Activity pause, resume and destroy are passed on to the WebView; after destroy mHost is null, so
 * the instanceof checks in setValue, the event toggles and lifecycle forwarding all fail and they
 * do nothing.
 */
package com.huawei.fastapp.api.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.util.Base64;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSONObject;
import com.facebook.yoga.YogaNode;
import com.huawei.fastapp.api.component.gesture.IGestureDelegate;
import com.huawei.fastapp.api.component.gesture.IGestureHost;
import com.huawei.fastapp.api.utils.RouterUtils;
import com.huawei.fastapp.api.view.PercentFlexboxLayout;
import com.huawei.fastapp.utils.AutoCaseUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.dom.flex.Attributes;
import com.huawei.quickapp.framework.ui.component.QAVContainer;
import com.huawei.quickapp.framework.ui.component.YogaUtil;

import java.nio.charset.Charset;

public class RichText extends QAVContainer {
    private static final String TAG = "RichText";
    /**
     * Type value that selects the WebView host; a missing "type" attribute selects it too.
     */
    private static final String TYPE_HTML = "html";

    /**
     * Cache the last data set to in webview
     */
    private String mLastWebViewData;

    public RichText(QASDKInstance instance, String ref, QAVContainer parent) {
        super(instance, ref, parent);
    }

    /**
     * An empty event name is reported as supported without doing anything. "start" and "complete"
     * only set flags on InnerWebView, and they return true even when the host is the flex layout.
     * Any other event goes to the superclass.
     */
    @Override
    protected boolean addEvent(String event) {
        if (TextUtils.isEmpty(event)) {
            return true;
        }

        boolean isSupport = true;
        switch (event) {
            case "start":
                if (mHost instanceof InnerWebView) {
                    ((InnerWebView) mHost).setLoadStartListened(true);
                }
                break;
            case "complete":
                if (mHost instanceof InnerWebView) {
                    ((InnerWebView) mHost).setLoadEndListened(true);
                }
                break;
            default:
                isSupport = super.addEvent(event);
        }
        return isSupport;

    }

    /**
     * Events are applied before attributes, so the load-listener flags are already set when a
     * "value" attribute makes setValue start a page load.
     */
    @Override
    protected void applyData(boolean needLayout) {
        applyEvents(mEventDomData);
        applyAttrs(mAttrsDomData, needLayout);
        applyStyles(mStyleDomData, needLayout);
    }

    @Override
    protected View createViewImpl() {
        Object type = getAttrsDomData().get("type");

        // For example, type null or "html" builds the WebView, while type "text" builds a
        // PercentFlexboxLayout that holds child components.
        if (type != null && !TYPE_HTML.equals(type)) {
            PercentFlexboxLayout view = new PercentFlexboxLayout(mContext);
            view.setComponent(this);
            return view;
        }

        // If WebView construction throws AndroidRuntimeException, this logs it and returns null,
        // and the component has no view.
        try {
            return new InnerWebView(mContext);
        } catch (AndroidRuntimeException e) {
            FastLogUtils.e(TAG, "create webview throw Exception");
            return null;
        }
    }

    @Override
    public JSONObject getComputedStyle() {
        JSONObject baseStyleObject = super.getComputedStyle();

        // If the host is neither view kind, node stays null and is still passed to the
        // AutoCaseUtils converters.
        YogaNode node = null;
        if (mHost instanceof InnerWebView) {
            node = YogaUtil.getYogaNode(mHost);
        } else if (mHost instanceof PercentFlexboxLayout) {
            node = ((PercentFlexboxLayout) mHost).getYogaNode();
        }

        baseStyleObject.put("flexDirection", AutoCaseUtils.flexDirectionToString(node));
        baseStyleObject.put("flexWrap", AutoCaseUtils.flexWrapToString(node));
        baseStyleObject.put("justifyContent", AutoCaseUtils.justifyContentToString(node));
        baseStyleObject.put("alignItems", AutoCaseUtils.alignItemsToString(node));
        baseStyleObject.put("alignSelf", AutoCaseUtils.alignSelfToString(node));
        baseStyleObject.put("alignContent", AutoCaseUtils.alignContentToString(node));

        return baseStyleObject;
    }

    /**
     * Child views are removed before destroy. Clearing mHost afterwards makes every later
     * instanceof check on the host fail.
     */
    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        if (mHost instanceof WebView) {
            WebView webView = (WebView) mHost;
            webView.removeAllViews();
            webView.destroy();
            mHost = null;
        }
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        if (mHost instanceof WebView) {
            WebView webView = (WebView) mHost;
            webView.onPause();
        }
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        if (mHost instanceof WebView) {
            WebView webView = (WebView) mHost;
            webView.onResume();
        }
    }

    /**
     * Mirrors addEvent: clears the InnerWebView flags for "start" and "complete" and passes any
     * other event to the superclass.
     */
    @Override
    protected boolean removeEvent(String event) {
        if (TextUtils.isEmpty(event)) {
            return true;
        }

        boolean isSupport = true;
        switch (event) {
            case "start":
                if (mHost instanceof InnerWebView) {
                    ((InnerWebView) mHost).setLoadStartListened(false);
                }
                break;
            case "complete":
                if (mHost instanceof InnerWebView) {
                    ((InnerWebView) mHost).setLoadEndListened(false);
                }
                break;
            default:
                isSupport = super.removeEvent(event);
        }
        return isSupport;

    }

    @Override
    protected boolean setAttribute(String key, Object attribute) {
        if ("value".equals(key)) {
            // The attribute is converted with Attributes.getString, using "" as the default.
            String webViewData = Attributes.getString(attribute, "");
            setValue(webViewData);
            return true;
        }
        return super.setAttribute(key, attribute);
    }

    /**
     * Sets the value of rich-text through data.
     *
     * @param value string
     */
    public void setValue(String value) {
        if (mHost instanceof InnerWebView) {
            WebView webView = (InnerWebView) mHost;
            // TextUtils.equals also handles nulls. On the first call the cache is null, so any
            // non-null value is loaded; setting the same string again does not reload the page.
            if (!TextUtils.equals(value, mLastWebViewData)) {
                // On Android 10 and higher the data is loaded Base64-encoded
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // The UTF-8 bytes are Base64-encoded without padding, and "base64" as the
                    // encoding argument tells loadData to decode them.
                    webView.loadData(Base64.encodeToString(value.getBytes(Charset.forName("UTF-8")), Base64.NO_PADDING),
                            "text/html; charset=UTF-8", "base64");
                } else {
                    webView.loadData(value, "text/html; charset=UTF-8", null);
                }
                // The cache changes only when a load was issued. With a flex-layout host nothing
                // is cached and the value is ignored.
                mLastWebViewData = value;
            }
        }
    }

    /**
     * inner web view
     */
    private class InnerWebView extends WebView implements IGestureHost {
        /**
         * Supplied by the framework through setGesture; it is null until then, and
         * dispatchTouchEvent skips it while null.
         */
        private IGestureDelegate mGesture;

        // Listen in the click event
        GestureDetector gestureDetector;
        /**
         * Read by the WebViewClient callbacks in config and changed only through the two setters
         * below.
         */
        private boolean isLoadStartListened;
        private boolean isLoadEndListened;

        public InnerWebView(Context context) {
            super(context);
            // onSingleTapUp performs a click but returns false, so the detector does not consume
            // the event and onTouchEvent still falls through to the WebView's own handling.
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

                @Override
                public boolean onSingleTapUp(MotionEvent event) {
                    // Forward single taps as clicks
                    performClick();
                    return false;
                }
            });
            config();
        }

        /**
         * Passes the touch event to the gesture delegate before the default dispatch.
         *
         * @param event Touch event
         */
        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            // The delegate sees every touch event before normal dispatch, and its result is
            // ignored.
            if (mGesture != null) {
                mGesture.onTouch(event);
            }
            return super.dispatchTouchEvent(event);
        }

        @Override
        public IGestureDelegate getGesture() {
            return mGesture;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // When the component has no defined height, the height spec becomes UNSPECIFIED so the
            // WebView measures to its content height.
            if (!RichText.this.isHeightDefined()) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            YogaNode yogaNode = YogaUtil.getYogaNode(this);
            // The Yoga height is truncated to int and compared with the measured height. For
            // example, if the node holds 0 and the content measures 480, the node is set to 480
            // and a layout is posted. On the next pass 480 equals 480, so no further layout is
            // requested and the cycle stops.
            if (null != yogaNode && (int) yogaNode.getHeight().value != getMeasuredHeight()) {
                yogaNode.setHeight(getMeasuredHeight());
                final InnerWebView view = this;
                // The layout request is posted so it runs after the current measure pass, not
                // inside it.
                post(new Runnable() {
                    @Override
                    public void run() {
                        view.requestLayout();
                    }
                });
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // When the detector reports the event as handled, that result is returned and the
            // WebView's own touch handling is skipped.
            boolean result = gestureDetector != null ? gestureDetector.onTouchEvent(event) : false;
            return result ? result : super.onTouchEvent(event);
        }

        @Override
        public void setGesture(IGestureDelegate gesture) {
            mGesture = gesture;
        }

        private void config() {
            isLoadStartListened = false;
            isLoadEndListened = false;
            // Turns off the scrollbar, zoom and password saving, and blocks file and content URL
            // access in the WebView settings.
            setVerticalScrollBarEnabled(false);
            getSettings().setSupportZoom(false);
            getSettings().setSavePassword(false);
            getSettings().setAllowFileAccess(false);
            getSettings().setAllowFileAccessFromFileURLs(false);
            getSettings().setAllowUniversalAccessFromFileURLs(false);
            getSettings().setAllowContentAccess(false);

            setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // "complete" fires only while a listener is registered through addEvent.
                    if (isLoadEndListened) {
                        RichText.this.fireEvent("complete");
                    }
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // "start" fires only while a listener is registered through addEvent.
                    if (isLoadStartListened) {
                        RichText.this.fireEvent("start");
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Route links through the app router instead of the webview
                    RouterUtils.loadHref(getInstanceId(), url);
                    return true;
                }
            });
        }

        /**
         * Called by addEvent and removeEvent for "complete".
         */
        public void setLoadEndListened(boolean loadEndListened) {
            isLoadEndListened = loadEndListened;
        }

        /**
         * Called by addEvent and removeEvent for "start".
         */
        public void setLoadStartListened(boolean loadStartListened) {
            isLoadStartListened = loadStartListened;
        }


    }

}
