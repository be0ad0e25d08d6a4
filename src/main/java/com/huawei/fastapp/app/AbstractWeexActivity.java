package com.huawei.fastapp.app;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.huawei.fastapp.api.utils.FastActivityManager;
import com.huawei.fastapp.core.FastAppBaseActivity;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.IQARenderListener;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.common.IActivityPageInfoSetter;

/**
 * Base of the page loader activities. Holds the FastSDKInstance of the page, puts the view it
 * renders into the render container, and passes the activity's lifecycle, back key and the system's
 * permission results on to it.
 */
public abstract class AbstractWeexActivity extends FastAppBaseActivity implements IQARenderListener {
    private static final String TAG = "AbstractWeexActivity";

    private FastSDKInstance instance;

    private ViewGroup renderContainer;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initInstance();
    }

    /**
     * Creates the instance that renders the page into the render container.
     */
    protected void initInstance() {
        instance = new FastSDKInstance(this);
        instance.registerRenderListener(this);
        instance.onActivityCreate();
    }

    /**
     * Destroys the current instance and starts a new one, so the page can be loaded again.
     */
    protected void resetInstance() {
        if (instance != null) {
            instance.onActivityDestroy();
        }
        if (renderContainer != null) {
            renderContainer.removeAllViews();
        }
        initInstance();
    }

    public FastSDKInstance getFastSDKInstance() {
        return instance;
    }

    public void setRenderContainer(ViewGroup container) {
        renderContainer = container;
    }

    /**
     * The page information that the instance hands to its modules, read from this activity.
     */
    public IActivityPageInfoSetter getPageInfoSetter() {
        return new IActivityPageInfoSetter() {
            @Override
            public String getPageName() {
                return AbstractWeexActivity.this.getPageName();
            }

            @Override
            public String getPagePath() {
                return AbstractWeexActivity.this.getPagePath();
            }

            @Override
            public void finishPage() {
                AbstractWeexActivity.this.finishPage();
            }
        };
    }

    public abstract boolean finishPage();

    public abstract String getComponent();

    public abstract String getPageName();

    public abstract String getPageRouterAction();

    public abstract String getPageRouterUri();

    public abstract String getScreenOrientation();

    /**
     * The page sets the title, the navigation bar and the status bar of its window through these,
     * each with a JSON parameter; true when it was applied.
     */
    public abstract boolean setNavBarTitle(String param);

    public abstract boolean setNavigationBar(String param);

    public abstract boolean setStatusBar(String param);

    public void onFullScreenChanged(boolean isFullScreen) {
        if (isFullScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Ends the quick app: every activity that it opened is finished.
     */
    public void quitApp() {
        FastActivityManager.getInstance().finishAllActivities();
        finish();
    }

    /**
     * The back key's own work, for a back key that was held back and goes on later.
     */
    protected void performBackKey(BackPressType type, int keyCode, KeyEvent event) {
        onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && dispatchBackPress(BackPressType.BACK_PRESS_EVENT, keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        if (instance != null && instance.onActivityBack()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onViewCreated(QASDKInstance qasdkInstance, View view) {
        ViewGroup container = renderContainer;
        if (container != null && view != null && view.getParent() == null) {
            container.removeAllViews();
            container.addView(view);
        }
    }

    @Override
    public void onRenderSuccess(QASDKInstance qasdkInstance) {
        FastLogUtils.d(TAG, "onRenderSuccess");
    }

    @Override
    public void onRefreshSuccess(QASDKInstance qasdkInstance, int width, int height) {
        FastLogUtils.d(TAG, "onRefreshSuccess");
    }

    @Override
    public void onException(QASDKInstance qasdkInstance, String errCode, String msg) {
        FastLogUtils.e(TAG, "onException " + errCode + ": " + msg);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (instance != null) {
            instance.onActivityStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (instance != null) {
            instance.onActivityResume();
        }
    }

    @Override
    protected void onPause() {
        if (instance != null) {
            instance.onActivityPause();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        if (instance != null) {
            instance.onActivityStop();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (instance != null) {
            instance.onActivityDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (instance != null) {
            instance.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (instance != null) {
            instance.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (instance != null) {
            instance.onActivityConfigurationChanged(newConfig);
        }
    }
}
