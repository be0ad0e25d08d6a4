/*
 * Holds the outcome of a connection attempt in three final fields: a status code, a PendingIntent
 * that can resolve the problem, and an error message. Constructors chain from the code alone down
 * to all three fields, taking the message from ApiCode when none is given. hasResolution gates
 * startResolutionForResult, and equals and hashCode both cover the same three fields.
 */
package com.huawei.appgallery.coreservice;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;
import android.text.TextUtils;

import com.huawei.appgallery.coreservice.api.ApiCode;
import com.huawei.appgallery.coreservice.api.IConnectionResult;

import java.util.Arrays;

public class ConnectionResultImpl implements IConnectionResult {
    private final String errorMessage;
    private final PendingIntent resolution;
    private final int statusCode;

    /**
     * Code-only form: the resolution becomes null, so hasResolution() is false for any code.
     */
    public ConnectionResultImpl(int i) {
        this(i, null);
    }

    @Override // com.huawei.appgallery.coreservice.api.IConnectionResult
    public boolean hasResolution() {
        // Both conditions matter: code 0 with a PendingIntent still reports false, and code 7
        // without one also reports false; only a nonzero code with an intent returns true.
        return (this.statusCode == 0 || this.resolution == null) ? false : true;
    }

    @Override // com.huawei.appgallery.coreservice.api.IConnectionResult
    public void startResolutionForResult(Activity activity, int i) throws IntentSender.SendIntentException {
        if (hasResolution()) {
            // Launches the resolution's IntentSender with no fill-in intent and zero flags, and
            // the result returns under request code i. Without a resolution, nothing happens.
            activity.startIntentSenderForResult(this.resolution.getIntentSender(), i, null, 0, 0, 0);
        }
    }

    @Override // com.huawei.appgallery.coreservice.api.IConnectionResult
    public int getStatusCode() {
        return this.statusCode;
    }

    @Override // com.huawei.appgallery.coreservice.api.IConnectionResult
    public PendingIntent getResolution() {
        return this.resolution;
    }

    @Override // com.huawei.appgallery.coreservice.api.IConnectionResult
    public String getErrorMessage() {
        return this.errorMessage;
    }

    public ConnectionResultImpl(int i, PendingIntent pendingIntent) {
        this(i, pendingIntent, ApiCode.getStatusCodeString(i));
    }

    public ConnectionResultImpl(int i, PendingIntent pendingIntent, String str) {
        this.statusCode = i;
        this.resolution = pendingIntent;
        this.errorMessage = str;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ConnectionResultImpl)) {
            return false;
        }
        ConnectionResultImpl connectionResultImpl = (ConnectionResultImpl) obj;
        if (this.statusCode != connectionResultImpl.statusCode) {
            return false;
        }
        PendingIntent pendingIntent = this.resolution;
        // Null-safe comparison: two null resolutions match, but one null and one non-null do not.
        if (pendingIntent == null) {
            if (connectionResultImpl.resolution != null) {
                return false;
            }
        } else if (!pendingIntent.equals(connectionResultImpl.resolution)) {
            return false;
        }
        return TextUtils.equals(this.errorMessage, connectionResultImpl.errorMessage);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{Integer.valueOf(this.statusCode), this.resolution, this.errorMessage});
    }
}
