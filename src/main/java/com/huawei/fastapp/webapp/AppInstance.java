/*
 * Holds the most recently created web-app instance and passes Android activity callbacks on to a
 * page manager and a service manager. createInstance stores each new object in a static field that
 * getInstance returns, so every call replaces the previous one. Both managers arrive through
 * setters after creation, and every forward checks them for null, so earlier callbacks reach only
 * the base class. Component lookups also go to the page manager and return null without it.
 * postMessage and the cached webview flag give callers a main-thread queue and a single prebuilt
 * page view.
 */
package com.huawei.fastapp.webapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.webapp.bridge.WebAppSDkInstance;
import com.huawei.fastapp.webapp.page.PageWebView;
import com.huawei.fastapp.webapp.service.ServiceManager;
import com.huawei.fastapp.webapp.utils.KeyboardHeightProvider;
import com.huawei.fastapp.webapp.utils.LogUtils;
import com.huawei.webapp.R;

import java.util.Map;

public class AppInstance extends WebAppSDkInstance {
    private static final String TAG = "AppInstance";
    /**
     * Null until createInstance runs; after that, the instance from the latest call.
     */
    private static AppInstance instance;
    private ViewGroup appContainer;
    private PageManager pageManager;
    private ServiceManager serviceManager;
    private ITrimMemoryCallback trimMemoryCallback;
    /**
     * Bound to the main looper, so runnables given to postMessage run on the UI thread whichever
     * thread posts them.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private PageWebView mCachedWebview = null;
    /**
     * True means no unused prebuilt webview: it starts true, createCachedWebview sets it false,
     * and setCachedWebviewConsume sets it true again without dropping the webview reference.
     */
    private boolean mCachedWebviewConsumed = true;
    private INormalMenuCallback menuStyleCallback = null;
    /**
     * Built lazily by getMainHandler; separate from handler above, though both use the main
     * looper.
     */
    private Handler mMainHandler = null;
    private KeyboardHeightProvider keyboardHeightProvider;

    private AppInstance(Context context, String instanceId) {
        super(context, instanceId);
    }

    /**
     * Constructs and initialises in one step, so the stored instance already has its container;
     * the activity also serves as the Context passed to the base class.
     */
    public static AppInstance createInstance(Activity context, String instanceId, ViewGroup container) {
        instance = new AppInstance(context, instanceId);
        instance.init(context, container);
        return instance;
    }

    private Component doFindComponent(String id, String typeFilter) {
        if (pageManager != null) {
            return pageManager.findComponent(id, typeFilter);
        } else {
            return null;
        }
    }

    public static AppInstance getInstance() {
        return instance;
    }

    /**
     * The keyboard height provider exists only for a non-null activity. onActivityStart and
     * onActivityDestroy check it before use.
     */
    private void init(Activity activity, ViewGroup container) {
        this.appContainer = container;
        if (activity != null) {
            keyboardHeightProvider = new KeyboardHeightProvider(activity);
        }
    }

    /**
     * Marks the new view unconsumed until setCachedWebviewConsume is called; calling again
     * replaces the previous view.
     */
    public void createCachedWebview() {
        mCachedWebview = new PageWebView(getContext(), null);
        mCachedWebviewConsumed = false;
    }

    @Override
    public synchronized void destroy() {
        super.destroy();
    }

    public Component findComponent(String id, String typeFilter) {
        return doFindComponent(id, typeFilter);
    }

    public Component findComponent(String id, Map<String, String> keyValueExps) {
        if (pageManager != null) {
            return pageManager.findComponent(id, keyValueExps);
        } else {
            return null;
        }
    }

    public Component findUniqueComponent(String id, int uniqueType) {
        if (pageManager != null) {
            return pageManager.findUniqueComponent(id, uniqueType);
        } else {
            return null;
        }
    }

    public ViewGroup getAppContainer() {
        return appContainer;
    }

    public PageWebView getCachedWebview() {
        return mCachedWebview;
    }

    @Override
    public int getViewHeight() {
        // Subtracts the status bar and the top view only when a top view exists and has a non-zero
        // height; e.g. container 2000, status bar 80, top view 120 gives 1800. Without a container
        // it reports 0.
        if (appContainer != null) {
            if (appContainer.findViewById(R.id.topView) == null
                || appContainer.findViewById(R.id.topView).getHeight() == 0) {
                return appContainer.getHeight();
            } else {
                return appContainer.getHeight() - CommonUtils.getStatusBarHeight(getContext())
                    - appContainer.findViewById(R.id.topView).getHeight();
            }
        } else {
            return 0;
        }
    }

    @Override
    public int getViewWidth() {
        // Reports 0 when no container was supplied.
        if (appContainer != null) {
            return appContainer.getWidth();
        } else {
            return 0;
        }
    }

    @Override
    public String getInstanceId() {
        String id = super.getInstanceId();
        LogUtils.d(TAG, "getInstanceId = " + id);
        return id;
    }

    public KeyboardHeightProvider getKeyboardHeightProvider() {
        return keyboardHeightProvider;
    }

    public Handler getMainHandler() {
        // Created on the first call and reused on later calls.
        if (mMainHandler == null) {
            mMainHandler = new Handler(Looper.getMainLooper());
        }
        return mMainHandler;
    }

    public INormalMenuCallback getMenuStyleCallback() {
        return menuStyleCallback;
    }

    public PageManager getPageManager() {
        return pageManager;
    }

    public ServiceManager getServiceManager() {
        return serviceManager;
    }

    public boolean isCachedWebviewConsumed() {
        return mCachedWebviewConsumed;
    }

    @Override
    public boolean onActivityBack() {
        // The page manager gets the back press first; only if it is absent or declines does the
        // base class handle it.
        if (pageManager != null && pageManager.onActivityBack()) {
            return true;
        } else {
            return super.onActivityBack();
        }
    }

    @Override
    public void onActivityConfigurationChanged(Configuration config) {
        super.onActivityConfigurationChanged(config);
        if (pageManager != null) {
            pageManager.onActivityConfigurationChanged(config);
        }
    }

    @Override
    public void onActivityCreate() {
        super.onActivityCreate();
        if (pageManager != null) {
            pageManager.onActivityCreate();
        }
    }

    @Override
    public void onActivityDestroy() {
        // Teardown tells services to exit, then pages, then closes the keyboard provider, with the
        // base class last. This is the reverse of creation, where the base class runs first.
        if (serviceManager != null) {
            serviceManager.triggerOnExit();
        }
        if (pageManager != null) {
            pageManager.onActivityDestroy();
        }
        if (keyboardHeightProvider != null) {
            keyboardHeightProvider.close();
        }
        super.onActivityDestroy();
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        // After the base class, services are told they are hidden before pages pause.
        if (serviceManager != null) {
            serviceManager.triggerOnHide();
        }
        if (pageManager != null) {
            pageManager.onActivityPause();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (pageManager != null) {
            pageManager.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        // Services are shown before pages resume, mirroring onActivityPause.
        if (serviceManager != null) {
            serviceManager.triggerOnShow();
        }
        if (pageManager != null) {
            pageManager.onActivityResume();
        }
    }

    @Override
    public void onActivityStart() {
        super.onActivityStart();
        if (pageManager != null) {
            pageManager.onActivityStart();
        }
        // Started on every start but closed only in onActivityDestroy; onActivityStop leaves it
        // running.
        if (keyboardHeightProvider != null) {
            keyboardHeightProvider.start();
        }
    }

    @Override
    public void onActivityStop() {
        super.onActivityStop();
        if (pageManager != null) {
            pageManager.onActivityStop();
        }
    }

    /**
     * Not an override: only the registered callback hears memory trims, and the call does nothing
     * when none is set.
     */
    public void onActivityTrimMemory(int level) {
        if (trimMemoryCallback != null) {
            trimMemoryCallback.onTrimMemory(level);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        if (pageManager != null) {
            pageManager.onCreateOptionsMenu(menu);
        }
        // Always true whatever the base result, which on Android means the options menu is shown.
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
        @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (pageManager != null) {
            pageManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void postMessage(Runnable runnable) {
        handler.post(runnable);
    }

    public void postMessageDelayed(Runnable runnable, long delay) {
        handler.postDelayed(runnable, delay);
    }

    /**
     * Marks the cached webview as taken; the view itself stays reachable through getCachedWebview.
     */
    public void setCachedWebviewConsume() {
        mCachedWebviewConsumed = true;
    }

    public void setMenuListener(INormalMenuCallback menuStyleCallback) {
        this.menuStyleCallback = menuStyleCallback;
    }

    /**
     * Pages and services are injected here after construction; until then, lifecycle and lookup
     * calls skip them.
     */
    public void setPageManager(PageManager pageManager) {
        this.pageManager = pageManager;
    }

    public void setServiceManager(ServiceManager serviceManager) {
        this.serviceManager = serviceManager;
    }

    public void setTrimMemoryCallback(ITrimMemoryCallback callback) {
        trimMemoryCallback = callback;
    }

    /**
     * Audio interruption begin and end go to services only, and are dropped when no service
     * manager is set.
     */
    public void triggerOnAudioInterruptionBegin() {
        if (serviceManager != null) {
            serviceManager.triggerOnAudioInterruptionBegin();
        }
    }

    public void triggerOnAudioInterruptionEnd() {
        if (serviceManager != null) {
            serviceManager.triggerOnAudioInterruptionEnd();
        }
    }
}
