/*
 * Shared logger for the push package, tagged "Push" and reached through the single LOG instance.
 */
package com.huawei.appgallery.push;

import com.tortetia.litegames.Logger;

public class PushLog extends Logger
{
    public static final PushLog LOG = new PushLog();

    private PushLog()
    {
        super("Push", 1);
    }
}
