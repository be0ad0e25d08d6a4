package com.huawei.appgallery.push;

import com.huawei.appgallery.log.LogAdaptor;

public class PushLog extends LogAdaptor
{
    /**
     * Single shared logger; the private constructor prevents any other instance.
     */
    public static final PushLog LOG = new PushLog();

    private PushLog()
    {
        super("Push", 1);
    }
}
