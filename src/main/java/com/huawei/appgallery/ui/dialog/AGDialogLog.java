/*
 * One shared logger instance for dialog code, tagged AGDialog.
 */
package com.huawei.appgallery.ui.dialog;

import com.tortetia.litegames.Logger;

public class AGDialogLog extends Logger {

    public static final AGDialogLog LOG = new AGDialogLog();

    private AGDialogLog(){
        super("AGDialog", 1);
    }

}
