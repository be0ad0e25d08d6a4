/*
 * Keeps two static registries keyed by a title type string, one from type to title view class and
 * one from type to title bean class, and builds new instances from them by reflection.
 * registerTitle and registerTitleBean fill the maps, so a type must be registered before
 * createTitle or createTitleBean can build it. Registering a type again replaces the earlier
 * class. Every failure is logged once and turned into a null result, so callers must check for
 * null instead of catching exceptions.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.text.TextUtils;

import com.huawei.appgallery.foundation.ui.framework.titleframe.bean.BaseTitleBean;
import com.huawei.appgallery.foundation.ui.framework.titleframe.bean.TitleBeanHolder;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

public class TitleRegister
{
    /**
     * Title view classes by title type. createTitle rejects an empty type, so a class registered
     * under null or "" can never be built.
     */
    private static Map<String, Class<? extends BaseTitleTab>> viewClasses = new HashMap();
    private static Map<String, Class<? extends BaseTitleBean>> beanClasses = new HashMap();
    
    /**
     * Builds the title through the registered class's public (Activity, BaseTitleBean)
     * constructor, passing the holder's bean. The result is null when the holder is null, when the
     * type, activity or bean is missing, or when reflection fails.
     */
    public static BaseTitleTab createTitle(Activity activity, TitleBeanHolder titleInfo)
    {
        if (titleInfo == null)
        {
            Logger4.warn("TitleRegister", "getTitle titleInfo == null");
            return null;
        }
        String titleType = titleInfo.getTitleType();
        BaseTitleBean titleBean = titleInfo.getTitleBean();
        // Holds the reason from whichever branch fails, so one error log at the end covers every
        // failure path.
        String message;
        if ((!TextUtils.isEmpty(titleType)) && (activity != null) && (titleBean != null))
        {
            Class<? extends BaseTitleTab> titleClass = viewClasses.get(titleType);
            if (titleClass != null)
            {
                try
                {
                    // getConstructor finds only a public constructor with exactly these parameter
                    // types. An exception thrown inside that constructor arrives here wrapped in
                    // InvocationTargetException.
                    return titleClass.getConstructor(Activity.class, BaseTitleBean.class).newInstance(activity, titleBean);
                }
                catch (NoSuchMethodException e)
                {
                    message = "getTitle NoSuchMethodException, titleType: " + titleType + ", error: " + e.toString();
                }
                catch (InstantiationException e)
                {
                    message = "getTitle InstantiationException, titleType: " + titleType + ", error: " + e.toString();
                }
                catch (IllegalAccessException e)
                {
                    message = "getTitle IllegalAccessException, titleType: " + titleType + ", error: " + e.toString();
                }
                catch (IllegalArgumentException e)
                {
                    message = "getTitle IllegalArgumentException, titleType: " + titleType + ", error: " + e.toString();
                }
                catch (InvocationTargetException e)
                {
                    message = "getTitle InvocationTargetException, titleType: " + titleType + ", error: " + e.toString();
                }
            }
            else
            {
                message = "getTitle titleClass == null, titleType: " + titleType;
            }
        }
        else
        {
            // The activity is not printed, so a null activity shows up here as a log line whose
            // type and bean look valid.
            message = "getTitle, titleType: " + titleType + ", titleBean: " + titleBean;
        }
        // Reached only when no title was built, because the success path returns from inside the
        // try.
        Logger4.error("TitleRegister", message);
        return null;
    }
    
    /**
     * Same lookup as createTitle, but for beans and through a public no-argument constructor, with
     * the same null-on-failure rule.
     */
    public static BaseTitleBean createTitleBean(String titleType)
    {
        String message;
        if (!TextUtils.isEmpty(titleType))
        {
            Class<? extends BaseTitleBean> beanClass = beanClasses.get(titleType);
            if (beanClass != null)
            {
                try
                {
                    return beanClass.getConstructor().newInstance();
                }
                catch (NoSuchMethodException e)
                {
                    message = "getTitleBean NoSuchMethodException, titleType: " + titleType + ", error: " + e.toString();
                }
                catch (InstantiationException e)
                {
                    message = "getTitleBean InstantiationException, titleType: " + titleType + ", error: " + e.toString();
                }
                catch (IllegalAccessException e)
                {
                    message = "getTitleBean IllegalAccessException, titleType: " + titleType + ", error: " + e.toString();
                }
                catch (IllegalArgumentException e)
                {
                    message = "getTitleBean IllegalArgumentException, titleType: " + titleType + ", error: " + e.toString();
                }
                catch (InvocationTargetException e)
                {
                    message = "getTitleBean InvocationTargetException, titleType: " + titleType + ", error: " + e.toString();
                }
            }
            else
            {
                message = "getTitleBean titleClass == null, titleType: " + titleType;
            }
        }
        else
        {
            message = "getTitle titleType isEmpty, titleType: " + titleType;
        }
        Logger4.error("TitleRegister", message);
        return null;
    }
    
    /**
     * Example: registerTitle("x", A) then registerTitle("x", B) makes createTitle build B for type
     * "x".
     */
    public static void registerTitle(String titleType, Class<? extends BaseTitleTab> titleClass)
    {
        viewClasses.put(titleType, titleClass);
    }
    
    public static void registerTitleBean(String titleType, Class<? extends BaseTitleBean> beanClass)
    {
        beanClasses.put(titleType, beanClass);
    }
}
