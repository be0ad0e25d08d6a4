// Stand-in for HMS Core's AuthService: a sign-in service, whose sign-in page is started with
// getSignInIntent.
package com.huawei.hms.support.feature.service;

import android.content.Intent;

public interface AuthService {
    Intent getSignInIntent();
}
