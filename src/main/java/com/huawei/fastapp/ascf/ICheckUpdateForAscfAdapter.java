/*
 * Contract the host implements to update a whitelist for a given Context.
 */
package com.huawei.fastapp.ascf;

import android.content.Context;

public interface ICheckUpdateForAscfAdapter {

    void checkWhitelistUpdate(Context context);
}
