/*
 * Looks up a string resource in a given package by a name built from a prefix and the hex SHA-256
 * of a UTF-8 key. It returns null when the key is empty, no resource matches, or hashing fails.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ResourceUtils {
    private static String getStringResource(Context context, String packageName, String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        // getIdentifier returns 0 when no resource has that name and type.
        int resId = context.getResources().getIdentifier(name, "string", packageName);
        if (resId == 0) {
            return null;
        }
        try {
            return context.getResources().getString(resId);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    public static String getHashedStringResource(Context context, String packageName, String prefix, String name) {
        try {
            // A null name throws NullPointerException from getBytes, which the catch below does
            // not handle.
            return getStringResource(context, packageName, prefix + HexUtils.toHex(sha256Digest(name.getBytes("utf-8"))));
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            String message = "getResources exception:" + e.getMessage();
            return null;
        }
    }

    public static byte[] sha256Digest(byte[] data) throws NoSuchAlgorithmException {
        // SHA-256 always yields a 32-byte digest.
        return MessageDigest.getInstance("SHA-256").digest(data);
    }
}
