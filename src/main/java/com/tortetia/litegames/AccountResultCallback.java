/*
 * Callback interface that hands over an HMS AuthAccount together with an int and a String.
 */
package com.tortetia.litegames;

import com.huawei.hms.support.account.result.AuthAccount;

public interface AccountResultCallback {
    void onResult(AuthAccount authAccount, int i, String str);
}
