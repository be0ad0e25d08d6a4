// Part of the stand-in for HMS Core's account kit: the sign-in page that getSignInIntent starts.
// It signs the device-local account in (see LocalAccountStore) with the scopes of the request and
// finishes with the result as JSON under "HUAWEIID_SIGNIN_RESULT". It must be declared in the
// app's manifest.
package com.huawei.hms.support.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.huawei.hms.support.account.result.AccountAuthResult;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.auth.Scope;
import com.huawei.secure.android.common.intent.SafeIntent;

import org.json.JSONException;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class LocalSignInActivity extends Activity {
    static final String EXTRA_SCOPES = "scopes";
    static final String EXTRA_RESULT = "HUAWEIID_SIGNIN_RESULT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Set<Scope> scopes = new LinkedHashSet<>();
        List<String> asked = new SafeIntent(getIntent()).getStringArrayListExtra(EXTRA_SCOPES);
        if (asked != null) {
            for (String s : asked) {
                scopes.add(new Scope(s));
            }
        }
        AuthAccount account = LocalAccountStore.signIn(this, scopes);
        try {
            Intent data = new Intent().putExtra(EXTRA_RESULT, new AccountAuthResult(new Status(0), account).toJson());
            setResult(RESULT_OK, data);
        } catch (JSONException e) {
            Log.e("LocalSignInActivity", "result: " + e.getMessage());
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
