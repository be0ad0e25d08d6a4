/*
 * Handles the share button for JS. In APK-loader developing mode it refuses, logging the message
 * both to the IDE and to the log. Otherwise it takes the package name of the FastSDKInstance as
 * the app id and passes it, with the UI context, to the common adapter's share call. The JS
 * callback is not invoked on any path.
 */
package com.huawei.fastapp.webapp.module;

import android.content.Context;
import android.util.Log;

import com.huawei.fastapp.api.service.share.ServiceShareModule;
import com.huawei.fastapp.commons.adapter.ICommonAdapter;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.core.FastSDKManager;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.QAEnvironment;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;

/**
 * Waptolapp ServiceShareModulePlus
 *
 */
public class ServiceShareModulePlus extends ServiceShareModule {
    private static final String TAG = ServiceShareModulePlus.class.getSimpleName();

    /**
     * Shares the current app through the common adapter; not supported in developing mode.
     *
     * @param arg unused
     * @param json unused
     */
    @JSMethod
    public void buttonShare(String arg, JSCallback json) {
        if(QAEnvironment.isApkLoader()){
            FastLogUtils.print2Ide(Log.ERROR,"Developing mode do not support sharing!");
            FastLogUtils.w(TAG,"Developing mode do not support sharing!");
            return ;
        }else{
            FastSDKInstance instance = null;
            // Any other instance type leaves instance null, and the call ends after an error log.
            if (this.mWXSDKInstance instanceof FastSDKInstance) {
                instance = (FastSDKInstance) this.mWXSDKInstance;
            }
            if (instance == null) {
                FastLogUtils.e(TAG, "instance is err!");
                return;
            }
            // The app id sent to the adapter is the package name taken from the instance's package
            // info.
            String appId = instance.getPackageInfo().getPackageName();
            Context context = instance.getUIContext();
            ICommonAdapter adapter = FastSDKManager.getInstance().getCommonAdapter();
            // Without an adapter nothing is shared and nothing is reported; only the app id and
            // context are passed, and the other four arguments are null.
            if (adapter != null) {
                adapter.share(context, appId, null, null, null, null);
            }
        }
    }
}
