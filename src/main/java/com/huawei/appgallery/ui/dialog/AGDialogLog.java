package com.huawei.appgallery.ui.dialog;

import com.huawei.appgallery.log.LogAdaptor;

public class AGDialogLog extends LogAdaptor {

    /**
     * The single shared logger, tagged "AGDialog". The constructor is private.
     */
    public static final AGDialogLog LOG = new AGDialogLog();

    private AGDialogLog(){
        super("AGDialog", 1);
    }

}
