package com.huawei.appgallery.agd.api;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;
import android.text.TextUtils;

import java.util.Arrays;

/**
 * Result of establishing a connection to the service.
 */
public class ConnectionResult {

    private final int statusCode;

    private final String errorMessage;

    private final PendingIntent pendingIntent;

    public ConnectionResult(int statusCode) {
        this(statusCode, null);
    }

    public ConnectionResult(int statusCode, PendingIntent pendingIntent) {
        // When no message is passed, it is looked up from ApiStatusCodes for the given status
        // code.
        this(statusCode, pendingIntent, ApiStatusCodes.getStatusCodeString(statusCode));
    }

    public ConnectionResult(int statusCode, PendingIntent pendingIntent, String errorMessage) {
        this.statusCode = statusCode;
        this.pendingIntent = pendingIntent;
        this.errorMessage = errorMessage;
    }

    /**
     * Returns the error message of the connection.
     *
     * @return the error message of the connection.
     */
    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Returns the resolution of the connection failure.
     *
     * @return the resolution of the connection failure.
     */
    public PendingIntent getResolution() {
        return pendingIntent;
    }

    /**
     * Returns the status code of the connection.
     *
     * @return the status code of the connection.
     */
    public int getStatusCode() {
        return statusCode;
    }

    public boolean hasResolution() {
        // Status 0 never reports a resolution, even when a PendingIntent was supplied.
        return statusCode != 0 && pendingIntent != null;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }

        if (!(other instanceof ConnectionResult)) {
            return false;
        }

        ConnectionResult that = (ConnectionResult) other;
        // Two null PendingIntents or two null messages count as equal; TextUtils.equals accepts
        // null on both sides.
        return statusCode == that.statusCode && (pendingIntent != null ? pendingIntent.equals(that.pendingIntent) :
                that.pendingIntent == null) && TextUtils.equals(errorMessage, that.errorMessage);
    }

    @Override
    public int hashCode() {
        // This hashes the same three fields that equals compares, so equal results give equal
        // hashes.
        return Arrays.hashCode(new Object[]{statusCode, pendingIntent, errorMessage});
    }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        if (hasResolution()) {
            // This does nothing without a resolution. The outcome reaches the activity's
            // onActivityResult under requestCode.
            activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, null, 0, 0, 0);
        }
    }
}
