package com.huawei.appgallery.usercenter.personal;

import com.huawei.appgallery.log.LogAdaptor;

/**
 * Shared logger tagged "Personal"; the private constructor makes LOG the only instance.
 */
public class PersonalLog extends LogAdaptor {

    public static final PersonalLog LOG = new PersonalLog();

    private PersonalLog() {
        super("Personal", 1);
    }
}
