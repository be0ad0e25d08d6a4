/*
 * Holds startup task results in memory, keyed by an integer business id. A shared instance,
 * created under LOCK, owns a HashMap that setStartupData fills, getStartupData reads and clear
 * removes from. The constructor is public, so any instance built directly has its own separate,
 * empty map.
 */
package com.huawei.appmarket.support.global.startup;

import com.huawei.appgallery.taskfragment.api.TaskFragment;

import java.util.HashMap;
import java.util.Map;

public class GlobalCacheContainer
{
    private static GlobalCacheContainer instance;
    
    private Map<Integer, TaskFragment.ResultPair> startupData;
    
    private static final Object LOCK = new Object();
    
    public static GlobalCacheContainer getInstance()
    {
        synchronized (LOCK)
        {
            if (instance == null)
            {
                instance = new GlobalCacheContainer();
            }
            return instance;
        }
    }
    
    public GlobalCacheContainer()
    {
        startupData = new HashMap<Integer, TaskFragment.ResultPair>();
    }
    
    /**
     * 清除缓存
     * @param businessdid 业务ID
     */
    public void clear(int businessdid)
    {
        // Removing an id that was never stored leaves the map unchanged.
        if (startupData.containsKey(businessdid))
        {
            startupData.remove(businessdid);
        }
    }
    
    /**
     * 获取缓存数据
     * @param businessdid 业务ID
     * @return 缓存数据
     */
    public TaskFragment.ResultPair getStartupData(int businessdid)
    {
        // Returns null for an id that was never set or has already been cleared.
        return startupData.get(businessdid);
    }
    
    /**
     * 设置缓存数据
     * @param businessdid 业务ID
     * @param response 缓存数据
     */
    public void setStartupData(int businessdid, TaskFragment.ResultPair response)
    {
        // A null response is ignored, so an earlier entry for the same id stays; this method
        // cannot be used to clear an entry.
        if (response != null)
        {
            startupData.put(businessdid, response);
        }
    }
    
}
