/*
 * Singleton that broadcasts login-flow results. getInstance creates the one trigger under LOCK on
 * first use. refreshResult hands a site id to each non-null observer in the inherited obervers
 * map, calling each one while holding LOCK.
 */
package com.huawei.appmarket.support.global.homecountry;

import com.huawei.appmarket.support.trigger.BaseTrigger;

import java.util.Map;

/**
 * 登录流程触发器
 * 
 */
public class LoginFlowTrigger extends BaseTrigger<LoginFlowObserver>
{
    
    private static LoginFlowTrigger instance;
    
    private static Object LOCK = new Object();
    
    private LoginFlowTrigger()
    {;}
    
    public static LoginFlowTrigger getInstance()
    {
        // Unlocked check first; initTrigger checks again under LOCK, so concurrent first calls
        // still create one instance.
        if (instance == null)
        {
            initTrigger();
        }
        return instance;
    }
    
    private static void initTrigger()
    {
        synchronized (LOCK)
        {
            if (instance == null)
            {
                instance = new LoginFlowTrigger();
            }
        }
    }
    
    /**
     * With a null or empty observer map the call does nothing, and siteId reaches each observer
     * unchanged.
     */
    public void refreshResult(int siteId)
    {
        // 没有注册监听器，直接返回
        if (obervers != null && !obervers.isEmpty())
        {
            for (Map.Entry<String, LoginFlowObserver> entry : obervers.entrySet())
            {
                LoginFlowObserver observer = entry.getValue();
                if (observer == null)
                {
                    continue;
                }
                
                // Callbacks run one at a time, in the map's iteration order.
                synchronized (LOCK)
                {
                    observer.onResult(siteId);
                }
            }
        }
    }
}
