/*
 * Shared logger for this module, tagged "Personal"; the private constructor leaves LOG as the only
 * instance.
 */
package com.huawei.appgallery.usercenter.personal;

import com.tortetia.litegames.Logger;

public class PersonalLog extends Logger {

    public static final PersonalLog LOG = new PersonalLog();

    private PersonalLog() {
        super("Personal", 1);
    }
}
