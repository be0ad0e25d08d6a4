/*
 * Stacks a layer of native views above a page web view and keeps the two aligned while scrolling.
 * The constructor builds two full-size layers: a scrolling container that holds the web view, with
 * a hidden loading view inside it, and, added after it so it draws on top, a scroll view that
 * holds mNaFrameLayout, where native components live. Bridge calls from the web view pass through
 * listener. Component create, update and remove messages are parsed and applied to mNaFrameLayout
 * through componentManager, UI events are dispatched, and every other service goes to
 * mJsBridgeListener. Scroll callbacks from either layer shift mNaFrameLayout's margins so the
 * native layer moves with the page.
 */
package com.huawei.fastapp.webapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.AndroidRuntimeException;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.webapp.bridge.JsBridgeListener;
import com.huawei.fastapp.webapp.component.UIComponentManager;
import com.huawei.fastapp.webapp.component.webview.WebviewWrapper;
import com.huawei.fastapp.webapp.page.PageWebView;
import com.huawei.fastapp.webapp.view.ComponentLayoutUtils;
import com.huawei.fastapp.webapp.view.IWebViewCallBackInterface;
import com.huawei.fastapp.webapp.view.NaRootViewScrollView;
import com.huawei.fastapp.webapp.view.OnPageScrollListener;
import com.huawei.fastapp.webapp.view.WebviewContainerView;
import com.huawei.webapp.R;
import com.huawei.quickapp.framework.bridge.IBridgeMangerHooks;

/**
 * There is a NA view over a webview, this container is to provide a parent view of both webview and the
 * NA rootView, When a project view onScrollChanged, we will also project the NA view to make them
 * move together.
 *
 */
@SuppressLint("ViewConstructor")
public class PageWebViewContainer extends FrameLayout implements OnPageScrollListener, IWebViewCallBackInterface
{
    private static final String TAG = PageWebViewContainer.class.getSimpleName();
    private AppInstance instance;
    private FrameLayout mNaFrameLayout;
    private NaRootViewScrollView mNaRootView;
    private PageWebView webView;
    private View mLoadingView;
    private ComponentManager componentManager;
    private WebviewContainerView mWebViewContainerView;

    /**
     * Must be set through setSwipeRefreshCallback before a "preventPullDownRefresh" UI event
     * arrives, because dispatchUIEvent calls it directly.
     */
    Page.ISwipeRefreshPreventCallback swipeCallBack;
    private JsCallback jsCallback;
    private final JsBridgeListener mJsBridgeListener;

    private UIComponentManager UIEventManager;

    /**
     * Handles scrolls of the outer web view container and passes isFromWebView as true. That moves
     * the native layer but skips repositioning fixed components. As a field initializer it is
     * assigned before the constructor body runs, so it exists when initWebviewContainerView
     * registers it.
     */
    OnPageScrollListener webviewContainerListener = new OnPageScrollListener() {
        @Override
        public void onScrollChanged(int l, int t, int oldl, int oldt) {
            onScrollChangedOut(l, t, oldl, oldt, true);
        }
    };

    /**
     * The component and UI-event managers are created before initWebviewContainerView, and that
     * method relies on the listener field already being initialized.
     */
    public PageWebViewContainer(AppInstance instance, JsBridgeListener jsBridgeListener) {
        super(instance.getContext());
        this.instance = instance;
        this.mJsBridgeListener = jsBridgeListener;
        componentManager = new ComponentManager(instance);
        UIEventManager = new UIComponentManager(instance.getContext(), this);
        initWebviewContainerView();
    }

    /**
     * Returns true only when child is attached directly to parent. removeComponent uses it so that
     * it only detaches a cut-box layout that is really in the native layer.
     */
    private boolean isViewChild(View child, ViewGroup parent) {
        return ((child != null) && (parent != null)
                && (child.getParent() == parent)
                && (parent.indexOfChild(child) >= 0));
    }

    /**
     * Creates a component through componentManager and mounts its view in the native layer. A null
     * data string, a failed creation or a missing host view stops the method with nothing added.
     */
    public void addComponent(String name, String id, String data) {
        if (data == null) {
            return;
        }
        FastLogUtils.d(TAG, "[addComponent]" + data + "|" + id);
        final Component component = componentManager.create(name, id, data, this);
        if (component == null || component.getHost() == null) {
            FastLogUtils.e(TAG, "Create component failed");
            return;
        }
        View cutBoxLayout = component.getCutBoxLayout();
        // Removing an existing cut box first lets the same component be added again without its
        // view already having a parent.
        if (mNaFrameLayout.indexOfChild(cutBoxLayout) >= 0) {
            mNaFrameLayout.removeView(cutBoxLayout);
        }
        // A web view wrapper host is added itself, filling the layer (-1 is MATCH_PARENT), and is
        // told it is attached at once. Its cut box is not used.
        if (component.getHost() instanceof WebviewWrapper) {
            FastLogUtils.d(TAG, "Add view view for webview wrapper");
            mNaFrameLayout.addView(component.getHost(), -1, -1);
            component.onViewAttached();
            return;
        }
        mNaFrameLayout.addView(cutBoxLayout, ComponentLayoutUtils.getLayoutParams(this, component));
        // Here onViewAttached is posted, so it runs after the add has been handled on the UI
        // queue, unlike the synchronous call on the wrapper path.
        cutBoxLayout.post(new Runnable() {
            @Override
            public void run() {
                component.onViewAttached();
            }
        });
    }

    /**
     * Components are cleared first. webView is null only when web view creation failed, so the
     * check skips destroying it in that case.
     */
    public void destroy() {
        componentManager.clear();
        if (webView != null) {
            webView.destroy();
        }
    }

    /**
     * Only "preventPullDownRefresh" is handled here, by toggling pull-down refresh from the
     * option's "prevent" flag. Every other action goes to UIEventManager along with the callback
     * id.
     */
    public void dispatchUIEvent(String action, JSONObject option, String cbId) {
        switch (action) {
            case "preventPullDownRefresh":
                if (option.getBoolean("prevent")) {
                    swipeCallBack.preventSwipeRefresh();
                } else {
                    swipeCallBack.enableSwipeRefresh();
                }
                break;
            default:
                UIEventManager.procUIEvent(action, cbId, option);
                break;
        }
    }

    public ComponentManager getComponentManager() {
        return componentManager;
    }

    /**
     * This getter, getWebViewId and getWebViewPagePath read webView directly, so they expect web
     * view creation to have succeeded.
     */
    public String getFullPath() {
        return webView.getFullPath();
    }

    @Override
    public JsBridgeListener getJsBridgeListener() {
        return mJsBridgeListener;
    }

    @Override
    public JsCallback getJsCallback() {
        return jsCallback;
    }

    public View getLoadingView() {
        return mLoadingView;
    }

    @Override
    public FrameLayout getNaFrameLayout() {
        return mNaFrameLayout;
    }

    public PageWebView getPageWebView() {
        return webView;
    }

    /**
     * Reads the outer container's scroll offset. getWebViewScrollY instead reads the web view
     * itself and falls back to 0 before one exists.
     */
    @Override
    public int getScrollPageY () {
       return mWebViewContainerView.getScrollY();
    }

    @Override
    public String getWebViewId() {
        return webView.getViewId();
    }

    public String getWebViewPagePath() {
        return webView.getPagePath();
    }

    @Override
    public int getWebViewScrollX() {
        if (webView != null) {
            return webView.getScrollX();
        }
        return 0;
    }

    @Override
    public int getWebViewScrollY() {
        if (webView != null) {
            return webView.getScrollY();
        }
        return 0;
    }

    @Override
    public int getWebviewContainerHeight () {
        return mWebViewContainerView.getHeight();
    }

    /**
     * Builds the view tree in a fixed order: container, then web view with its loading view, then
     * the scroll listener, then the native layer on top. The native layer must be added after the
     * container so it draws above the page.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void initWebviewContainerView() {
        mWebViewContainerView = new WebviewContainerView(instance.getContext());
        this.addView(mWebViewContainerView, new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        ));

        try {
            webView = instance.getCachedWebview();
            // A cached web view is reused only once. After it is taken it is marked consumed, so
            // the next container creates a fresh PageWebView with this container's listener.
            if (instance.isCachedWebviewConsumed() || webView == null) {
                webView = new PageWebView(instance.getContext(), listener);
            } else {
                webView.setListener(listener);
                instance.setCachedWebviewConsume();
            }
        } catch (AndroidRuntimeException e) {
            FastLogUtils.e(TAG, "Create webview failed, please enable system webview first.");
            if (instance.getContext() instanceof Activity) {
                CommonUtils.finishActivity((Activity) instance.getContext());
            }
            return;
        }

        webView.setPageScrollListener(PageWebViewContainer.this);

        // loading.
        mLoadingView = LayoutInflater.from(instance.getContext()).inflate(R.layout.webapp_page_loading_view, webView, false);
        // The loading view starts hidden. It is inflated with webView for layout params but not
        // attached, then added to webView explicitly.
        mLoadingView.setVisibility(GONE);
        webView.addView(mLoadingView);

        // Index 0 keeps the web view below any other child of the container.
        mWebViewContainerView.addView(webView, 0, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mWebViewContainerView.setOnScrollChangeListener(webviewContainerListener);

        // The null check stops a second call from stacking another native layer.
        if (mNaRootView == null) {
            mNaRootView = new NaRootViewScrollView(instance.getContext());
            this.addView(mNaRootView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            ));
            mNaFrameLayout = new FrameLayout(instance.getContext());
            mNaFrameLayout.setFocusableInTouchMode(true);
            mNaRootView.addView(mNaFrameLayout, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            ));
        }
    }
    /**
     * Bridge listener handed to the web view. The four component and UI services are handled
     * locally, and everything else, including invokeMethod, is forwarded unchanged to
     * mJsBridgeListener.
     */
    JsBridgeListener listener = new JsBridgeListener() {
        @Override
        public IBridgeMangerHooks.ResultObject invokeMethod(String service, String args, boolean isVip) {
            return mJsBridgeListener.invokeMethod(service, args, isVip);
        }

        @Override
        public void onHandler(String service, String args, String cbId) {
            switch (service) {
                case "UIEvent":
				    onHandleUIEvent(args);
				    break;
                case "createComponent":
                    onHandleCreateComponent(args);
                    break;
                case "invokeComponent":
                    onHandleUpdateComponent(args);
                    break;
                case "removeComponent":
                    onHandleRemoveComponent(args);
                    break;
                default:
                    mJsBridgeListener.onHandler(service, args, cbId);
                    break;
            }
        }
	};

	/**
	 * Posts the work, so JSON parsing and the view change run later on this view's message queue.
	 * The params JSON supplies componentName, id and data, which are passed to addComponent.
	 */
	public void onHandleCreateComponent(final String params) {
	    post(new Runnable() {
            @Override
            public void run() {
                if (params != null) {
                    JSONObject data = JSON.parseObject(params);
                    String name = data.getString("componentName");
                    String id = data.getString("id");
                    String args = data.getString("data");
                    addComponent(name, id, args);
                }
            }
        });
    }

    /**
     * Posted like creation. The id and data fields go to removeComponent.
     */
    public void onHandleRemoveComponent(final String params) {
        post(new Runnable() {
            @Override
            public void run() {
                JSONObject data = JSON.parseObject(params);
                if (params != null) {
                    String id = data.getString("id");
                    String args = data.getString("data");
                    removeComponent(id, args);
                }
            }
        });
    }

    /**
     * Unlike the component handlers, this runs immediately. The JSON's name, data and id become
     * action, option and callback id. A JSON parse error is logged and the event is dropped.
     */
    public void onHandleUIEvent(String params) {
        if (params == null) {
            return;
        }
        try {
            JSONObject jsonObject = JSON.parseObject(params);
            String action = jsonObject.getString("name");
            JSONObject option = jsonObject.getJSONObject("data");
            String cbId = jsonObject.getString("id");
            dispatchUIEvent(action, option, cbId);
        } catch (JSONException e) {
            FastLogUtils.e(TAG, "onHandleUIEvent: parse params failed, " + e.toString());
        }
    }

	/**
	 * Only functionName "updateAttribute" is acted on. Any other function name is ignored without
	 * a log.
	 */
	public void onHandleUpdateComponent(final String params) {
	    post(new Runnable() {
            @Override
            public void run() {
                if (params != null) {
                    JSONObject data = JSON.parseObject(params);
                    String name = data.getString("functionName");
                    String id = data.getString("id");
                    String args = data.getString("data");
                    if ("updateAttribute".equals(name)) {
                        updateAttribute(id, args);
                    }
                }
            }
        });
    }

    /**
     * Called by the page web view, which registered this container with setPageScrollListener. It
     * passes isFromWebView as false, so fixed components are repositioned as well.
     */
    @Override
    public void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        onScrollChangedOut(scrollX, scrollY, oldScrollX, oldScrollY, false);
    }

    /**
     * Moves mNaFrameLayout against the scroll by changing its margins. The horizontal margin is
     * absolute and the vertical one is cumulative.
     */
    public void onScrollChangedOut(int scrollX, int scrollY, int oldScrollX, int oldScrollY, boolean isFromWebView) {
        // The webview scroll means webcontainerView also scrolling, so
        // the offset also need adding on the NAFrameLayout
        if(mNaFrameLayout == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams  = mNaFrameLayout.getLayoutParams();
        CommonUtils.checkedCast(layoutParams, ViewGroup.MarginLayoutParams.class, false).leftMargin = -scrollX;
        // The top margin changes by the scroll delta, not the position. Scrolling from 100 to 140
        // lowers topMargin by 40, so the native layer moves up with the content.
        CommonUtils.checkedCast(layoutParams, ViewGroup.MarginLayoutParams.class, false).topMargin -= (scrollY - oldScrollY);
        mNaFrameLayout.setLayoutParams(layoutParams);

        if (isFromWebView) {
            return;
        }

        // loop all cover view and cover image to change position
        for (int i = 0; i < mNaFrameLayout.getChildCount(); i++) {
            View naChildView = mNaFrameLayout.getChildAt(i);
            if (naChildView == null) {
                continue;
            }
            // Children are matched to their Component through a view tag. Children without such a
            // tag are left where the layer moves them.
            Object tagObj = naChildView.getTag(com.tortetia.litegames.R.plurals.bigbanner_rating_count_thousand);
            Component component = null;
            if (tagObj instanceof Component) {
                component = (Component)tagObj;
            }

            // A fixed component's margins add the scroll back so it stays put on screen. With top
            // 50 and scrollY 200 its topMargin becomes 250, which offsets the parent's upward
            // shift.
            if (component != null && component.isFixed()) {
                FastLogUtils.d(TAG, "Component is fixed, need to scroll back");
                ViewGroup.LayoutParams cvLayoutParams = naChildView.getLayoutParams();
                CommonUtils.checkedCast(cvLayoutParams, ViewGroup.MarginLayoutParams.class, false).leftMargin =
                        (int) component.getLeft() + scrollX;
                CommonUtils.checkedCast(cvLayoutParams, ViewGroup.MarginLayoutParams.class, false).topMargin =
                        (int) component.getTop() + scrollY;
                naChildView.setLayoutParams(cvLayoutParams);
            }
        }
    }

    /**
     * On a touch-down while the view is scrolled at or above the top, the view is scrolled to y =
     * 1. Other actions are only logged, and every event still reaches the FrameLayout handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            FastLogUtils.d(TAG, "other case");
        } else if (getScrollY() <= 0) {
            scrollTo(0, 1);
        }
        return super.onTouchEvent(event);
    }

    /**
     * The component leaves componentManager even when no native layer exists. Its view is detached
     * only if it is actually a child of mNaFrameLayout, or is a wrapper host.
     */
    public void removeComponent(String componentId, Object obj) {
        Component component = componentManager.get(componentId);
        if (component == null) {
            return;
        }
        componentManager.remove(componentId);
        if (mNaFrameLayout == null) {
            return;
        }
        if (component.getHost() instanceof WebviewWrapper) {
            FastLogUtils.d(TAG, "Add view view for webview wrapper");
            mNaFrameLayout.removeView(component.getHost());
            component.onViewDetached();
            return;
        }
        if (isViewChild(component.getCutBoxLayout(), mNaFrameLayout)) {
            mNaFrameLayout.removeView(component.getCutBoxLayout());
            component.onViewDetached();
        }
    }

    /**
     * Despite the "By" name, this sets the container's absolute scroll position to y.
     */
    @Override
    public void scrollPageBy(int y) {
        mWebViewContainerView.setScrollY(y);
    }

    /**
     * Unlike scrollPageBy, this scrolls the page web view relative to its current position.
     */
    @Override
    public void scrollWebviewBy(int y) {
        getPageWebView().scrollBy(0, y);
    }

    public void setContentDescription(String contentDescription) {
        if (mWebViewContainerView != null) {
            mWebViewContainerView.setContentDescription(contentDescription);
        }
    }

    public void setJsCallback(JsCallback jsCallback) {
        this.jsCallback = jsCallback;
    }

    public void setSwipeRefreshCallback(Page.ISwipeRefreshPreventCallback refreshCallback) {
        swipeCallBack = refreshCallback;
    }

    /**
     * Only a String of attributes is accepted. Anything else is logged as an error, and an unknown
     * component id is ignored.
     */
    public void updateAttribute(String componentId, Object attributes) {
        FastLogUtils.d(TAG, "[updateAttribute]");
        if (!(attributes instanceof String)) {
            FastLogUtils.e(TAG, "updateAttribute error");
            return;
        }
        FastLogUtils.d(TAG, "[updateAttribute]" + attributes.toString());
        Component component = componentManager.get(componentId);
        if (component == null) {
            return;
        }
        component.updateAttribute(attributes);
    }
}
