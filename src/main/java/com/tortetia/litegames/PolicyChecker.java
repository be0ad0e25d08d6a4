/*
 * Process-wide singleton that answers whether the policy is accepted by passing the given
 * preferences to a delegate's check.
 */
package com.tortetia.litegames;

import android.content.SharedPreferences;

public class PolicyChecker {
    private static final PolicyChecker INSTANCE = new PolicyChecker();
    private PolicyDelegate delegate;

    private PolicyChecker() {
    }

    public static PolicyChecker getInstance() {
        return INSTANCE;
    }

    private PolicyDelegate getDelegate() {
        // The private delegate field is not assigned anywhere in this class, so each call creates
        // a new DefaultPolicyDelegate.
        return delegate == null ? new DefaultPolicyDelegate() : delegate;
    }

    public boolean isPolicyAccepted(SharedPreferences sharedPreferences) {
        return getDelegate().check(sharedPreferences);
    }
}
