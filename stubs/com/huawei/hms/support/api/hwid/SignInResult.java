// Stand-in for HMS Core's SignInResult (old ID sign-in API): the outcome of a sign-in.
package com.huawei.hms.support.api.hwid;

import android.content.Intent;

import com.huawei.hms.support.api.client.Result;

public class SignInResult extends Result {
    private Intent data;

    /** The sign-in page to open when the user must sign in, or null. */
    public Intent getData() {
        return data;
    }

    public void setData(Intent data) {
        this.data = data;
    }

    public boolean isSuccess() {
        return getStatus().getStatusCode() == 0;
    }
}
