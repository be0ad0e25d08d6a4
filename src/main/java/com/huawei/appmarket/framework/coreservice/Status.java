package com.huawei.appmarket.framework.coreservice;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The result of a call to the app gallery's service: a status code, the call's response, and the
 * pending intent that resolves a failure (a protocol or sign-in screen of the service), if any.
 * It travels back to the caller through {@link AppGalleryCallback}.
 *
 * @param <R> the type of the call's response
 */
public class Status<R> implements Parcelable {
    public static final Parcelable.Creator<Status> CREATOR = new Parcelable.Creator<Status>() {
        @Override
        public Status createFromParcel(Parcel parcel) {
            return new Status<>(parcel);
        }

        @Override
        public Status[] newArray(int size) {
            return new Status[size];
        }
    };

    private final int statusCode;

    private final R response;

    private final PendingIntent resolution;

    public Status(int statusCode) {
        this(statusCode, null, null);
    }

    public Status(int statusCode, R response) {
        this(statusCode, response, null);
    }

    public Status(int statusCode, R response, PendingIntent resolution) {
        this.statusCode = statusCode;
        this.response = response;
        this.resolution = resolution;
    }

    @SuppressWarnings("unchecked")
    protected Status(Parcel parcel) {
        this.statusCode = parcel.readInt();
        this.response = (R) parcel.readValue(Status.class.getClassLoader());
        this.resolution = PendingIntent.readPendingIntentOrNullFromParcel(parcel);
    }

    public int getStatusCode() {
        return statusCode;
    }

    public R getResponse() {
        return response;
    }

    public PendingIntent getResolution() {
        return resolution;
    }

    public boolean hasResolution() {
        return resolution != null;
    }

    /**
     * Opens the screen that resolves the failure, handing its result to the activity under the
     * given request code; does nothing when there is no resolution.
     */
    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        if (hasResolution()) {
            activity.startIntentSenderForResult(resolution.getIntentSender(), requestCode, null, 0, 0, 0);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(statusCode);
        parcel.writeValue(response);
        PendingIntent.writePendingIntentOrNullToParcel(resolution, parcel);
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + statusCode + ", hasResolution=" + hasResolution() + "}";
    }
}
