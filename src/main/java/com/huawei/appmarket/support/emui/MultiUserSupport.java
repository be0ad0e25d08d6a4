/*
 * Reports multi-user facts about the device: a lazily created singleton decides once, at
 * construction, whether the current user id equals the owner id, and fetches the system
 * UserManager from the application context. Later calls ask that manager for the user count, a
 * user's display name and whether multiple users are supported. The hidden getUserInfo and
 * supportsMultipleUsers methods are reached by reflection. When the manager is missing or a caught
 * failure occurs, the queries return defaults instead: one user, an empty name, or false.
 */
package com.huawei.appmarket.support.emui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.UserManager;

import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.sdk.foundation.utils.device.DeviceUtil;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class MultiUserSupport
{
    public static final int DEFAULT_OWNER_USER_ID = 0;
    public static final int DEFAULT_USER_COUNT = 1;

    private static final String TAG = "MultiUserSupport";
    
    private UserManager userManager;
    private boolean isPrimaryUser;

    private static MultiUserSupport instance;

    private MultiUserSupport()
    {
        // Computed only here, so isPrimaryUser keeps the value from the moment the singleton was
        // first created.
        isPrimaryUser = DeviceUtil.getDuplicateUserId() == DEFAULT_OWNER_USER_ID;
        // getSystemService can return null, which is why each query first checks userManager.
        userManager = (UserManager) ApplicationWrapper.getInstance().getContext().getSystemService(Context.USER_SERVICE);
    }
    
    /**
     * Synchronized so that concurrent first calls still build only one instance.
     */
    public static synchronized MultiUserSupport getInstance()
    {
        if (instance == null)
        {
            instance = new MultiUserSupport();
        }
        return instance;
    }
    
    public int getUserCount()
    {
        if (userManager == null)
        {
            return DEFAULT_USER_COUNT;
        }
        
        int result = DEFAULT_USER_COUNT;
        try
        {
            // If this throws, result keeps DEFAULT_USER_COUNT, so the caller sees 1.
            result = userManager.getUserCount();
        }
        catch (Exception e)
        {
            HiAppLog.d(TAG, "can not get user count." + "Exception:" + e.toString());
        }
        HiAppLog.d(TAG, "getUserCount = " + result);
        return result;
    }
    
    public String getUserName(Context context, int userId)
    {
        String result = "";
        if (userManager == null)
        {
            return result;
        }
        try
        {
            // UserManager.getUserInfo is hidden, so it is reached through reflection
            Method getUserInfo = userManager.getClass().getMethod("getUserInfo", int.class);
            // A null return makes obj.getClass() throw, and the catch below turns that into the
            // empty name.
            Object obj = getUserInfo.invoke(userManager, userId);
            Field nameField = obj.getClass().getField("name");

            // Only a String-typed public field called name is read; any other type leaves the
            // result empty.
            if (nameField.getType().getName().equals(String.class.getName()))
            {
                result = (String) nameField.get(obj);
            }
        }
        catch (Exception e)
        {
            HiAppLog.w(TAG, "getUserName Exception");
        }
        
        return result;
    }
    
    public boolean isPrimaryUser()
    {
        return isPrimaryUser;
    }

    @TargetApi(
            value = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public boolean isSupportMutiUsers()
    {
        
        if (userManager != null)
        {
            try
            {
                // Looks up the no-argument method declared on UserManager itself and calls it on
                // the held instance.
                Method supportsMultipleUsers = UserManager.class.getDeclaredMethod("supportsMultipleUsers",
                        new Class[] {});
                Object result = supportsMultipleUsers.invoke(userManager);
                // A null or non-Boolean result falls through to false.
                if (result instanceof Boolean)
                {
                    return (Boolean) result;
                }
            }
            catch (NoSuchMethodException | IllegalAccessException | IllegalArgumentException
                    | InvocationTargetException e)
            {
                HiAppLog.e(TAG, "can not get supportsMultipleUsers");
            }
            
        }
        // Reached when there is no manager, the reflective call fails with one of the caught
        // exceptions, or the result is not a Boolean.
        return false;
    }
}
