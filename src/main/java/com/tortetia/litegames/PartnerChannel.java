package com.tortetia.litegames;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.appgallery.base.os.HwSystemProperties;

import java.util.regex.Pattern;

/**
 * Reads the partner channel ID.
 */
public final class PartnerChannel {
    /**
     * One to sixteen ASCII letters or digits.
     */
    private static final Pattern NAME_PATTERN = Pattern.compile("^[0-9A-Za-z]{1,16}$");
    /**
     * Read channel ID.
     */
    private static String cachedChannel = null;
    /**
     * Extended open channel.
     */
    private static final String partnerChannelProp = HwSystemProperties.get("ro.build.2b2c.partner.ext_channel",
            "__PROPERTIES_UNSUPPORT__");

    /**
     * Is the property supported.
     */
    public static final boolean hasPartnerChannelProp =
            !"__PROPERTIES_UNSUPPORT__".equals(partnerChannelProp);

    /**
     * The channel ID is obtained from the extended open channel property or a string resource.
     * @param context Caller context.
     * @return The channel ID obtained, or null if none is valid.
     */
    @Nullable
    public static String getChannel(@NonNull Context context) {
        // sanitizeChannel never returns null, so an invalid channel is cached as "" and read only
        // once.
        if(cachedChannel == null) {
            cachedChannel = sanitizeChannel(readRawChannel(context));
        }
        return emptyToNull(cachedChannel);
    }

    private static String readRawChannel(Context context) {
        // The system property takes precedence over the string resource whenever it returns
        // anything other than the unsupported default.
        if(hasPartnerChannelProp) {
            return partnerChannelProp;
        } else {
            return context.getString(ResIdHolder.stringResId);
        }
    }

    private static String emptyToNull(String value) {
        return TextUtils.isEmpty(value)? null : value;
    }

    /**
     * If the channel ID is legal, return the channel ID;
     * Otherwise, return an empty string.
     * @param channel The channel ID.
     * @return The valid channel ID.
     */
    private static String sanitizeChannel(String channel) {
        if (channel == null) {
            return "";
        }
        if (NAME_PATTERN.matcher(channel).matches()) {
            return channel;
        }
        return "";
    }
}
