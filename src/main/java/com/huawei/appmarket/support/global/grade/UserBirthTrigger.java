/*
 * Singleton that broadcasts the result of setting the user's birth date. getInstance creates the
 * one trigger under LOCK on first use. refreshUserBirth passes the payload and error code to each
 * non-null observer in the inherited obervers map, calling each one while holding that same LOCK.
 */
package com.huawei.appmarket.support.global.grade;

import com.huawei.appmarket.support.trigger.BaseTrigger;

import java.util.Map;

/**
 * 年龄触发器
 * 
 */
public final class UserBirthTrigger extends BaseTrigger<UserBirthObserver>
{
    
    private static UserBirthTrigger instance;
    
    private static Object LOCK = new Object();
    
    private UserBirthTrigger()
    {;}
    
    public static UserBirthTrigger getInstance()
    {
        // Unlocked first check; initTrigger repeats it under LOCK, so only one instance is ever
        // assigned.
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
                instance = new UserBirthTrigger();
            }
        }
    }
    
    /**
     * 刷新用户年龄设置结果
     * 
     * @param payload 上下文
     * @param errCode 结果
     */
    public void refreshUserBirth(Integer payload, int errCode)
    {
        // 没有注册监听器，直接返回
        if (obervers != null && !obervers.isEmpty())
        {
            for (Map.Entry<String, UserBirthObserver> entry : obervers.entrySet())
            {
                UserBirthObserver observer = entry.getValue();
                // Null map values are skipped rather than invoked.
                if (observer == null)
                {
                    continue;
                }
                
                // Holding LOCK keeps observer callbacks from running at the same time as each
                // other or as instance creation.
                synchronized (LOCK)
                {
                    observer.onUserBrithResult(payload, errCode);
                }
            }
        }
    }
}
