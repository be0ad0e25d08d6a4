package com.huawei.appmarket.support.global.grs;

import com.tortetia.litegames.GrsParam;

/**
 * 获取域名处理器
 * 
 */
public interface IGrsProcesser
{
    /**
     * 存本地并更新GRS url地址
     * 
     */
    public boolean getGrsUrls();

    /**
     * 存本地并更新GRS url地址
     * 
     */
    public void getGrsUrls(IGrsResult interf);

    /**
     * 存本地并更新GRS url地址
     *  异步获取
     */
    public void getGrsUrls(GrsParam param, IGrsResult result);
    
    /**
     * 更新GRSurl地址
     * 
     */
    public boolean getGrsUrls(GrsParam grsParam);
    
    /**
     * 获取siteID
     * 
     */
    public int getSiteId();

    /**
     * 获取路由归属国家
     * 
     */
    public String getRouteHomeCountry();

    /**
     * 判断归属国家是否变化
     * 
     */
    public boolean homeCountryChange();
    
    /**
     * 清除GRS数据
     * 
     */
    public void clearGrsData();

    /**
     * 根据国家码获取siteId
     * 
     * @param country 国家码
     */
    public int getSiteId(String country);

    /**
     * 异步获取当前国别
     * 
     */
    public void getPresentCountryArea(IGrsResultV2 result);
    
}
