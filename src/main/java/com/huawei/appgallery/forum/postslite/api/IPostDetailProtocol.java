/*
 * Extends the tab protocol with a getter and setter that carry card bean data as a string.
 */
package com.huawei.appgallery.forum.postslite.api;

import com.huawei.appgallery.forum.base.api.IJGWTabProtocol;

public interface IPostDetailProtocol extends IJGWTabProtocol {
    String getCardBeanData();
    
    void setCardBeanData(String cardBeanData);
}
