package com.huawei.appgallery.detail.detailcard;

import com.huawei.appgallery.log.LogAdaptor;

/**
 * Log输出类
 */
public class DetailCardLog extends LogAdaptor{
    private DetailCardLog(){
        super("DetailCard",1);
    }

    /**
     * Single shared instance; the private constructor means no other instance can be created.
     */
    public static final DetailCardLog LOG = new DetailCardLog();
}
