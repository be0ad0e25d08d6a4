/*
 * Builds a Glide cache key that combines the application version signature with the night-mode
 * bits of the current configuration, so one image cached in day and in night mode gets separate
 * entries.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.content.res.Configuration;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.signature.ApplicationVersionSignature;
import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * ui mode 键设置
 *
 */
public final class UiModeKey implements Key {
    private final int uiMode;
    private final Key wrapped;

    private UiModeKey(int uiMode, Key signature) {
        this.uiMode = uiMode;
        this.wrapped = signature;
    }

    /**
     * 获取带 ui mode 的缓存 key
     *
     * @param context context
     * @return Key
     */
    @NonNull
    public static Key obtain(@NonNull Context context) {
        Key signature = ApplicationVersionSignature.obtain(context);
        Configuration configuration = context.getResources().getConfiguration();
        // 48 is the value of Configuration.UI_MODE_NIGHT_MASK, keeping only the night bits; for
        // example uiMode 0x21 (normal type, night yes) yields 0x20.
        int uiMode = configuration.uiMode & 48;
        return new UiModeKey(uiMode, signature);
    }

    /**
     * 是否相等
     *
     * @param o o
     * @return boolean
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof UiModeKey)) {
            return false;
        } else {
            UiModeKey other = (UiModeKey) o;
            // Both the mode and the wrapped signature must match; hashCode combines the same two
            // fields, keeping equals and hashCode consistent.
            return this.uiMode == other.uiMode && this.wrapped.equals(other.wrapped);
        }
    }

    /**
     * hash code
     *
     * @return int
     */
    @Override
    public int hashCode() {
        return Util.hashCode(this.wrapped, this.uiMode);
    }

    /**
     * 更新本地缓存 key
     *
     * @param messageDigest MessageDigest
     */
    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Order matters for the digest: the signature goes first, then the mode as four big-endian
        // bytes, ByteBuffer's default byte order.
        this.wrapped.updateDiskCacheKey(messageDigest);
        messageDigest.update(ByteBuffer.allocate(4).putInt(this.uiMode).array());
    }
}
