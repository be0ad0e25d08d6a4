package com.huawei.quickapp.framework.common;

import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.Menu;

import com.huawei.quickapp.annotations.JSMethod;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.QASDKManager;
import com.huawei.quickapp.framework.ui.component.QAComponent;
import com.huawei.quickapp.framework.utils.QAUtils;
import com.huawei.quickapp.framework.QASDKInstance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each module registered in Framework corresponds to a QAModule instance
 */
public abstract class QAModule implements IQAObject {
    /**
     * QAModule perform the constant ACTION_ACTIVITY_RESULT
     */
    public static final String ACTION_ACTIVITY_RESULT = "actionActivityResult";

    /**
     * QAModule perform the constant ACTION_REQUEST_PERMISSIONS_RESULT
     */
    public static final String ACTION_REQUEST_PERMISSIONS_RESULT = "actionRequestPermissionsResult";

    /**
     * QAModule perform the constant REQUEST_CODE
     */
    public static final String REQUEST_CODE = "requestCode";

    /**
     * QAModule perform the constant RESULT_CODE
     */
    public static final String RESULT_CODE = "resultCode";

    /**
     * QAModule perform the constant PERMISSIONS
     */
    public static final String PERMISSIONS = "permissions";

    /**
     * QAModule perform the constant GRANT_RESULTS
     */
    public static final String GRANT_RESULTS = "grantResults";

    /**
     * Maps an event type to its callback ids in registration order. An id registered twice for a
     * type appears twice in the list.
     */
    private Map<String, List<String>> mEventsMap = new HashMap<>();

    /**
     * Keyed by callback id only, not by type. The same id under two types shares one flag, and the
     * last registration wins.
     */
    private Map<String, Boolean> mKeepAlivesMap = new HashMap<>();

    private String mModuleName;
    /**
     * for compat old adapters, Method has QASDKInstance, we have follow regular,
     * but this code is redundant
     */
    public QASDKInstance mWXSDKInstance;

    /**
     * Stays null until setQASDKInstance is called. findComponent and QAInstanceWrap.error both
     * check for null.
     */
    public QASDKInstance mQASDKInstance;

    /**
     * Register a callback for an event type
     *
     * @param type       Event type
     * @param callbackId ID of the callback object
     * @param options    options, "once" marks a one-shot callback
     */
    @JSMethod
    public void addEventListener(String type, String callbackId, Map<String, Object> options) {
        // A null or empty type or id is ignored without any error.
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(callbackId)) {
            return;
        }
        boolean isKeepAlive = false;
        if (options != null && options.size() > 0) {
            if (options.containsKey("once")) {
                // The flag stored here is the value of the "once" option, and isOnce returns it.
                // Absent "once" leaves it false.
                isKeepAlive = QAUtils.getBoolean(options.get("once"), Boolean.FALSE);
            }
        }
        // A repeated callback id overwrites its earlier flag.
        mKeepAlivesMap.put(callbackId, isKeepAlive);
        // The list is created on the first registration of a type.
        if (mEventsMap.get(type) == null) {
            mEventsMap.put(type, new ArrayList<String>());
        }
        mEventsMap.get(type).add(callbackId);
    }

    /**
     * findComponent
     *
     * @param refId refId
     * @return findComponent
     */
    protected final QAComponent findComponent(String refId) {
        // Without an instance, the lookup uses an empty instance id.
        String instanceId = (mQASDKInstance != null) ? mQASDKInstance.getInstanceId() : "";
        return QASDKManager.getInstance().findComponent(instanceId, refId);
    }

    /**
     * getEventCallbacks
     *
     * @param type type
     * @return mEventsMap.get(type)
     */
    public List<String> getEventCallbacks(String type) {
        // Returns the live list, or null for a type with no registrations.
        return mEventsMap.get(type);
    }

    /**
     * getModuleName
     *
     * @return mModuleName
     */
    public String getModuleName() {
        return mModuleName;
    }

    /**
     * getQASDKInstance
     *
     * @return mQASDKInstance
     */
    public QASDKInstance getQASDKInstance() {
        return mQASDKInstance;
    }

    /**
     * isOnce
     *
     * @param callbackId callbackId
     * @return isKeepAlive
     */
    public boolean isOnce(String callbackId) {
        // The id must be registered. For an unknown or removed id the map returns null, and
        // unboxing it throws NullPointerException.
        return mKeepAlivesMap.get(callbackId);
    }

    /**
     * onActivityBack
     *
     * @return false
     */
    public boolean onActivityBack() {
        return false;
    }

    /**
     * onActivityConfigurationChanged
     *
     * @param newConfig newConfig
     */
    public void onActivityConfigurationChanged(Configuration newConfig) {
    }

    /**
     * onActivityCreate
     */
    public void onActivityCreate() {
    }

    /**
     * onActivityDestroy
     */
    public void onActivityDestroy() {
    }

    /**
     * onActivityPause
     */
    public void onActivityPause() {
    }

    /**
     * onActivityResult
     *
     * @param requestCode requestCode
     * @param resultCode resultCode
     * @param data data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * onActivityResume
     */
    public void onActivityResume() {
    }

    /**
     * onActivityStart
     */
    public void onActivityStart() {
    }

    /**
     * onActivityStop
     */
    public void onActivityStop() {
    }

    /**
     * onCreateOptionsMenu
     *
     * @param menu menu
     * @return onCreateOptionsMenu
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    /**
     * onPictureModeChanged
     *
     * @param isInPictureInPictureMode isInPictureInPictureMode
     * @param newConfig newConfig
     */
    public void onPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {

    }

    /**
     * onRequestPermissionsResult
     * @param requestCode requestCode
     * @param permissions permissions
     * @param grantResults grantResults
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }
    /**
     * onUserLeaveHint
     */
    public void onUserLeaveHint() {

    }

    /**
     * removeAllEventListeners
     *
     * @param type type
     */
    @JSMethod
    public void removeAllEventListeners(String type) {
        // Also drops the flags of the removed ids. An id also registered under another type loses
        // its shared flag there too.
        if (mEventsMap.containsKey(type)) {
            List<String> callbackIds = mEventsMap.remove(type);
            for (String callbackId : callbackIds) {
                mKeepAlivesMap.remove(callbackId);
            }
        }
    }

    /**
     * setModuleName
     *
     * @param moduleName moduleName
     */
    public void setModuleName(String moduleName) {
        mModuleName = moduleName;
    }

    /**
     * setQASDKInstance
     *
     * @param instance instance
     */
    public void setQASDKInstance(QASDKInstance instance) {
        // Both fields get the same object, so code reading either the older QASDKInstance field or
        // mQASDKInstance sees it.
        mWXSDKInstance = instance;
        mQASDKInstance = instance;
    }

}
