/*
 * Shared logger tagged "DetailCard"; the private constructor keeps LOG as the only instance.
 */
package com.huawei.appgallery.detail.detailcard;

import com.tortetia.litegames.Logger;

/**
 * Log输出类
 */
public class DetailCardLog extends Logger{
    private DetailCardLog(){
        super("DetailCard",1);
    }

    public static final DetailCardLog LOG = new DetailCardLog();
}
