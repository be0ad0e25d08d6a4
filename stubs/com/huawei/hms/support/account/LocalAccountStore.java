// Part of the stand-in for HMS Core's account kit: the device-local account. No account server
// can be reached here, so signing in gives an account that lives on this device only: a random id
// made once, the device's country, and the scopes asked for. The signed-in account is kept in
// shared preferences until sign-out.
package com.huawei.hms.support.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.api.entity.auth.Scope;

import org.json.JSONException;

import java.util.Locale;
import java.util.Set;
import java.util.UUID;

public final class LocalAccountStore {
    private static final String PREFS = "hms_local_account";
    private static final String KEY_ID = "local_id";
    private static final String KEY_SIGNED_IN = "signed_in_account";

    private LocalAccountStore() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Signs the local account in with the given scopes and returns it. */
    public static AuthAccount signIn(Context context, Set<Scope> scopes) {
        SharedPreferences prefs = prefs(context);
        String id = prefs.getString(KEY_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_ID, id).apply();
        }
        String country = Locale.getDefault().getCountry();
        AuthAccount account = AuthAccount.createLocal(id, "Local user", country, "", scopes);
        try {
            prefs.edit().putString(KEY_SIGNED_IN, account.toJson()).apply();
        } catch (JSONException e) {
            Log.e("LocalAccountStore", "signIn: " + e.getMessage());
        }
        return account;
    }

    /** The signed-in account, or null. */
    public static AuthAccount signedIn(Context context) {
        String json = prefs(context).getString(KEY_SIGNED_IN, null);
        try {
            return json == null ? null : AuthAccount.fromJson(json);
        } catch (JSONException e) {
            return null;
        }
    }

    public static void signOut(Context context) {
        prefs(context).edit().remove(KEY_SIGNED_IN).apply();
    }
}
