/*
 * Wraps a context in the theme resource named "androidhwext:style/Theme.Emui" when that name
 * resolves, and otherwise returns the context unchanged, including when the lookup throws.
 */
package com.huawei.appgallery.assistantdock.buoydock.uikit;

import android.content.Context;
import android.view.ContextThemeWrapper;

import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;

/**
 *
 * BuoyHelper
 */
public class BuoyHelper
{
    
    private static final String TAG = "BuoyHelper";
    
    public static Context getEMUIContext(Context context)
    {
        Context result;
        try
        {
            int emuiStyle = context.getResources()
                    .getIdentifier("androidhwext:style/Theme.Emui", null, null);
            // getIdentifier returns 0 when no resource has that name, so only a positive id is
            // used as a theme.
            if (emuiStyle > 0)
            {
            
                result = new ContextThemeWrapper(context, emuiStyle);
            }
            else
            {
                result = context;
            }
            
        }
        catch (RuntimeException e)
        {
            HiAppLog.e(TAG, "getEMUIContext, RuntimeException:" + e.toString());
            result = context;
        }
        
        return result;
    }
}
