package com.huawei.appgallery.realname;

import com.huawei.appgallery.log.LogAdaptor;

public class RealNameLog extends LogAdaptor {

    /**
     * THe {@link LogAdaptor} of RealName.
     */
    public static final RealNameLog LOG;

    private RealNameLog(){
        super("RealName", 1);
    }
    static {
        // The constructor is private, so LOG is the only instance.
        LOG = new RealNameLog();
    }
}
