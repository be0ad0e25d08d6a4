/*
 * Hosts a Cocos game inside a quick-app component. createViewImpl builds a FrameLayout holding a
 * progress bar, derives the app's storage path from the package name, and asks DynModuleManager to
 * initialise a Cocos runtime with cache, user and app storage options. When initialisation
 * succeeds, the game is started under the package name, its view is added to the layout and the
 * progress bar is hidden. The "jsbundle" attribute only builds a script path and logs it.
 */
package com.huawei.fastapp.api.component;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.cocos.game.CocosGameHandle;
import com.cocos.game.CocosGameRuntime;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.dom.flex.Attributes;
import com.huawei.quickapp.framework.ui.component.QAComponent;
import com.huawei.quickapp.framework.ui.component.QAVContainer;
import com.huawei.quickgame.dynmodule.DynModuleManager;

import java.io.File;
import java.io.IOException;

public class CocosComponent extends QAComponent<FrameLayout> {
    private static final String TAG = "CocosComponent";

    /**
     * Assigned only inside the initRuntime success callback, so it is null until the runtime is
     * ready.
     */
    private CocosGameRuntime mRuntime;
    /**
     * Stays null when the instance context is not an Activity, and is passed as is to initRuntime
     * and runGame.
     */
    private Activity mActivity;
    private QASDKInstance mInstance;
    private ProgressBar mProgress;

    /**
     * Kept as a field because the asynchronous runGame callback adds the game view to it later.
     */
    private FrameLayout frameLayout;
    private static final String APP_NAME = "com.huawei.fastapp.dev";
    private static final String JS_BUNDLE = "jsbundle";

    public CocosComponent(QASDKInstance instance, String ref, QAVContainer parent) {
        super(instance, ref, parent);

        mInstance = instance;
        Context context = mInstance.getContext();
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
    }

    /**
     * Each of the three keys is always put; if resolving a canonical path throws IOException, that
     * key holds an empty string instead of being left out.
     */
    private Bundle buildRuntimeOptions(Context context, String appPath) {
        Bundle options = new Bundle();
        options.putString("rt_storage_path_app", appPath);

        String cachePath = "";
        String usePath = "";

        try {
            cachePath = context.getCacheDir().getCanonicalPath();
        } catch (IOException e) {
            FastLogUtils.w(TAG, "get cache dir failed.");
        }
        options.putString("rt_storage_path_cache", cachePath);

        try {
            // The user path is the "user" folder under the app's files directory, resolved to its
            // canonical form.
            usePath = new File(context.getFilesDir(), "user").getCanonicalPath();
        } catch (IOException e) {
            FastLogUtils.w(TAG, "get user dir failed.");
        }
        options.putString("rt_storage_path_user", usePath);

        return options;
    }

    /**
     * Acts only when the instance is a FastSDKInstance, and only logs the path. The path joins
     * appName and jsBundle with no separator, so "a.b" and "/main" give
     * ".../fastappEngine/a.b/main.js".
     */
    private void setJSBundle(String jsBundle) {
        QASDKInstance sdkInstance = getInstance();
        if (sdkInstance instanceof FastSDKInstance) {
            String appName = ((FastSDKInstance)sdkInstance).getPackageInfo().getPackageName();
            String storageRootPath = Environment.getDataDirectory().getPath() + "/data/" + APP_NAME
                    + File.separator + "app_resource/fastappEngine";
            String jsbundlePath = storageRootPath + File.separator + appName + jsBundle + ".js";

            FastLogUtils.e(TAG, "set jsBundle:" + jsbundlePath);
        }
    }

    @Override
    protected boolean setAttribute(String key, Object val) {
        // Returning true stops "jsbundle" from reaching the superclass; every other key falls
        // through to super.
        if (JS_BUNDLE.equals(key)) {
            String jsBundle = Attributes.getString(val);
            setJSBundle(jsBundle);
            return true;
        }

        return super.setAttribute(key, val);
    }

    @Override
    protected FrameLayout createViewImpl() {
        // frame layout
        frameLayout = new FrameLayout(mContext);

        // progress
        mProgress = new ProgressBar(mContext);
        // Added first, so a game view added later is stacked above it.
        frameLayout.addView(mProgress);

        FastSDKInstance fastSDKInstance =
                CommonUtils.checkedCast(getInstance(), FastSDKInstance.class, false);

        String appName = fastSDKInstance.getPackageInfo().getPackageName();
        String storageRootPath = Environment.getDataDirectory().getPath() + "/data/" + APP_NAME
                + File.separator + "app_resource/fastappEngine";
        // For package "a.b" this gives <data
        // dir>/data/com.huawei.fastapp.dev/app_resource/fastappEngine/a.b.
        String appPath = storageRootPath + File.separator + appName;
        FastLogUtils.d(TAG, "appPath = " + appPath);

        // Final copy so the anonymous listener can capture it; it also serves as the game id for
        // runGame.
        final String pkgName = appName;
        // 初始化
        DynModuleManager.getModule().initRuntime(mActivity,"", buildRuntimeOptions(mContext, appPath), new CocosGameRuntime.RuntimeInitializeListener() {
            @Override
            public void onFailure(Throwable error) {
                // Initialisation failure is only logged, and the progress bar stays visible.
                FastLogUtils.e(TAG, "initRuntime onFailure:", error);
            }

            @Override
            public void onSuccess(CocosGameRuntime runtime) {
                mRuntime = runtime;
                FastLogUtils.d(TAG, "initRuntime onSuccess");

                // 启动游戏
                Bundle args = new Bundle();

                // The game starts only after the runtime exists, with an empty argument bundle.
                mRuntime.runGame(mActivity, pkgName, args, new CocosGameRuntime.GameRunListener() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onGameCreated(View gameView, CocosGameHandle handle) {
                        frameLayout.addView(gameView);
                        mProgress.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        FastLogUtils.e(TAG, "runGame onFailure:", e);
                        // Hiding the progress bar on failure leaves the layout empty.
                        mProgress.setVisibility(View.GONE);
                    }
                });
            }
        });

        // Returned at once; the game view arrives asynchronously through onGameCreated.
        return frameLayout;
    }
}
