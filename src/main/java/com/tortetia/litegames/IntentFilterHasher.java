/*
 * Computes a SHA-256 fingerprint of an IntentFilter. The filter is written into a Parcel, the
 * parcel's raw bytes are hashed, and the digest is turned into a string by ByteConverter. If the
 * SHA-256 algorithm is unavailable, the result is an empty string instead of an exception.
 */
package com.tortetia.litegames;

import android.content.IntentFilter;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.huawei.fastapp.utils.FastLogUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * IntentFilterUtils，{@link android.content.IntentFilter}工具类
 */
public class IntentFilterHasher {
    /**
     * 获取{@link android.content.IntentFilter}的SHA-256
     *
     * @param intentFilter IntentFilter
     * @return SHA-256字符串
     */
    @NonNull
    public static String hash(@NonNull IntentFilter intentFilter) {
        return sha256Hex(toBytes(intentFilter));
    }

    @NonNull
    private static String sha256Hex(@NonNull byte[] data) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            byte[] digest = messageDigest.digest(data);
            return ByteConverter.bytesToString(digest);
        } catch (NoSuchAlgorithmException e) {
            FastLogUtils.d("IntentFilterUtils", "NoSuchAlgorithmException when getting SHA-256.", e);
            // Callers get an empty string rather than null, which keeps the @NonNull contract on
            // hash.
            return "";
        }
    }

    /**
     * 字节数组形式的Parcelable
     *
     * @param parcelable Parcelable对象数据
     * @return byte数组
     */
    @NonNull
    private static byte[] toBytes(@NonNull Parcelable parcelable) {
        Parcel parcel = Parcel.obtain();
        // A flags value of 0 writes the filter with no special Parcelable write flags.
        parcelable.writeToParcel(parcel, 0);
        byte[] bytes = parcel.marshall();
        // The Parcel can be recycled here because marshall has already returned its contents as a
        // separate byte array.
        parcel.recycle();
        return bytes;
    }
}
