/*
 * Gathers typed result values into a Bundle and hands them to native code on the first success()
 * or failure(). Each pushResult stores a type tag and a value under the next index. complete()
 * then records the count under "argc" and sends the bundle. The methods that touch the bundle and
 * the counter are synchronized, so pushes from different threads get distinct indices.
 */
package com.cocos.game;

import android.os.Bundle;

import androidx.annotation.NonNull;

/**
 * Collects the values the host answers a custom command with and sends them to native code once,
 * through JNI.onCallCustomCommandComplete, tagged with the request id. The Bundle has the layout
 * of a command's arguments: "argc" holds the count, "type" + i the type tag of value i, and
 * String.valueOf(i) the value.
 */
public final class CustomCommandResult implements GameHostListener.CustomCommandCallback {
    private final int requestId;

    private final Bundle bundle = new Bundle();

    private int count;

    private boolean completed;

    public CustomCommandResult(int requestId) {
        this.requestId = requestId;
    }

    @Override
    public void success() {
        complete(true, "");
    }

    @Override
    public void failure(@NonNull String message) {
        complete(false, message);
    }

    /**
     * Only the first completion sends the bundle; a later success() or failure() returns without
     * effect.
     */
    private synchronized void complete(boolean success, String message) {
        if (completed) {
            return;
        }
        completed = true;
        bundle.putInt("argc", count);
        JNI.onCallCustomCommandComplete(bundle, requestId, success, message);
    }

    /**
     * Claims the next index. For example, with count 2 it writes the tag under "type2", returns
     * "2" and leaves count at 3. It is called only from synchronized methods.
     */
    private String next(String type) {
        String key = String.valueOf(count);
        bundle.putString("type" + count, type);
        count++;
        return key;
    }

    @Override
    public synchronized void pushResult(@NonNull String value) {
        bundle.putString(next("string"), value);
    }

    @Override
    public synchronized void pushResult(@NonNull String[] value) {
        bundle.putStringArray(next("[string]"), value);
    }

    @Override
    public synchronized void pushResult(boolean value) {
        bundle.putBoolean(next("boolean"), value);
    }

    @Override
    public synchronized void pushResult(@NonNull boolean[] value) {
        bundle.putBooleanArray(next("[boolean]"), value);
    }

    @Override
    public synchronized void pushResult(@NonNull int[] value) {
        bundle.putIntArray(next("Int32Array"), value);
    }

    @Override
    public synchronized void pushResult(@NonNull double[] value) {
        bundle.putDoubleArray(next("Float64Array"), value);
    }

    @Override
    public synchronized void pushResult(@NonNull float[] value) {
        bundle.putFloatArray(next("Float32Array"), value);
    }

    @Override
    public synchronized void pushResult(@NonNull short[] value) {
        bundle.putShortArray(next("Int16Array"), value);
    }

    @Override
    public synchronized void pushResult(double value) {
        bundle.putDouble(next("double"), value);
    }

    @Override
    public synchronized void pushResult(long value) {
        bundle.putLong(next("long"), value);
    }

    @Override
    public synchronized void pushResult(@NonNull byte[] value) {
        bundle.putByteArray(next("Int8Array"), value);
    }

    @Override
    public synchronized void pushResultNull() {
        // A null is stored as a null string; the "null" tag, not the value, tells it apart from a
        // real string.
        bundle.putString(next("null"), null);
    }
}
