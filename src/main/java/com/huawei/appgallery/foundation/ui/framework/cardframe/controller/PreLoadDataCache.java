package com.huawei.appgallery.foundation.ui.framework.cardframe.controller;

import com.huawei.appgallery.taskfragment.api.TaskFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * 缓存预读数据
 * 
 */
public class PreLoadDataCache
{
    /**
     * 缓存的数据
     */
    private Map<String, TaskFragment.ResultPair> cache = new HashMap<String, TaskFragment.ResultPair>();
    
    /**
     * 正在等待的请求id
     */
    private String waittingReqId = null;
    
    /**
     * 缓存
     * @param uri uri
     * @param response  response
     */
    public void cache(String uri, TaskFragment.ResultPair response)
    {
        cache.put(uri, response);
    }
    
    /**
     * 缓存等待的id
     * @param reqId 请求id
     */
    public void cacheWaittingReqId(String reqId)
    {
        waittingReqId = reqId;
    }
    
    /**
     * 是否正在缓存中,且值为null
     * @param uri uri
     * @return boolean
     */
    public boolean cachedNull(String uri)
    {
        // True only for a uri stored with a null value. hasData returns false for the same uri, so
        // the two calls separate "stored as null" from "has data".
        return cache.containsKey(uri) && cache.get(uri) == null;
    }
    
    /**
     * 清空缓存
     */
    public void clear()
    {
        cache.clear();
    }
    
    /**
     * 检查是否有该uri的数据
     * @param uri uri
     * @return  boolean
     */
    public boolean hasData(String uri)
    {
        return cache.get(uri) != null;
    }
    
    /**
     * 是否当前正在等待的id
     * @param reqId 请求id
     * @return boolean
     */
    public boolean isWaittingCurrReq(String reqId)
    {
        // A null waiting id never matches, not even a null reqId.
        return waittingReqId != null && waittingReqId.equals(reqId);
    }
    
    /**
     * 获取数据
     * @param uri uri
     * @return Response
     */
    public TaskFragment.ResultPair obtain(String uri)
    {
        // The entry is removed as it is read, so each response can be obtained only once. A second
        // call returns null.
        return cache.remove(uri);
    }
    
    /**
     * 移除
     * @param uri uri
     */
    public void remove(String uri)
    {
        cache.remove(uri);
    }
    
    /**
     * 重置(清空缓存数据和等待频道id)
     */
    public void reset()
    {
        clear();
        // Unlike clear, this also forgets the waiting request id.
        waittingReqId=null;
    }
}
