package com.huawei.appgallery.foundation;

import com.huawei.appgallery.log.LogAdaptor;

public class CardFrameLog extends LogAdaptor {
    /**
     * Only shared instance; the private constructor stops any others being made.
     */
    public static final CardFrameLog LOG = new CardFrameLog();

    private CardFrameLog() {
        super("CardFrame", 1);
    }
}
