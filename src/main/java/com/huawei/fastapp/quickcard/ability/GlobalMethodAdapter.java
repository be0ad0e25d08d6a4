/*
 * Implements the built-in global functions available to card expressions, mostly by logging the
 * arguments at debug level and delegating to static helpers for encoding, URI handling, formatting
 * and number parsing. Time functions go through the one TimeMethodImpl held here, which carries
 * the locale read from the system configuration at construction and replaced through setLocale.
 * Many functions come as overloads for long, double and BigDecimal arguments, with optional radix,
 * rounding-mode and zone parameters. Several shorter overloads fill in a default and call the same
 * helper as the longer one.
 */
package com.huawei.fastapp.quickcard.ability;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.SystemClock;
import android.text.TextUtils;

import com.huawei.fastapp.quickcard.ability.api.CryptMethod;
import com.huawei.fastapp.quickcard.ability.api.FormatMethod;
import com.huawei.fastapp.quickcard.ability.api.NumberMethod;
import com.huawei.fastapp.quickcard.ability.api.TimeMethod;
import com.huawei.fastapp.quickcard.ability.api.UriMethod;
import com.huawei.quickcard.annotation.QuickMethod;
import com.huawei.fastapp.quickcard.ability.impl.CryptMethodImpl;
import com.huawei.fastapp.quickcard.ability.impl.FormatMethodImpl;
import com.huawei.fastapp.quickcard.ability.impl.NumberMethodImpl;
import com.huawei.fastapp.quickcard.ability.impl.TimeMethodImpl;
import com.huawei.fastapp.quickcard.ability.impl.UriMethodImpl;
import com.huawei.fastapp.utils.FastLogUtils;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * 提供内置全局方法的实现适配器
 *
 */
public class GlobalMethodAdapter implements FormatMethod, TimeMethod, CryptMethod, UriMethod, NumberMethod {

    private static final String TAG = "GlobalMethod";

    /**
     * This is the only state, and all timestamp conversions here use its locale, so setLocale
     * affects every later time call on this adapter.
     */
    private final TimeMethodImpl timeMethod;

    public GlobalMethodAdapter() {
        Configuration configuration = Resources.getSystem().getConfiguration();
        // fall back to the default locale when no configuration is available
        Locale locale = configuration != null ? configuration.locale : Locale.getDefault();
        timeMethod = new TimeMethodImpl(locale);
    }

    public void setLocale(Locale locale) {
        timeMethod.setLocale(locale);
    }

    @Override
    public String atob(String src) {
        FastLogUtils.d(TAG, "invoke atob with " + src);
        // The one-argument atob and btoa pass an empty flag, whereas the two-argument overloads
        // pass the caller's synLen through unchanged.
        return CryptMethodImpl.decodeBase64(src, "");
    }

    @Override
    public String btoa(String src) {
        FastLogUtils.d(TAG, "invoke btoa with " + src);
        return CryptMethodImpl.encodeBase64(src, "");
    }

    @Override
    public String decodeURI(String encodedURI) {
        FastLogUtils.d(TAG, "invoke decodeURI with " + encodedURI);
        return UriMethodImpl.decode(encodedURI);
    }

    @Override
    public String decodeURIComponent(String encodedURIComponent) {
        FastLogUtils.d(TAG, "invoke decodeURIComponent with " + encodedURIComponent);
        // Both decode variants call the same helper, so they return identical results for the same
        // input.
        return UriMethodImpl.decode(encodedURIComponent);
    }

    @QuickMethod
    public boolean empty2(Object object) {
        return object == null;
    }

    @Override
    public String encodeURI(String uri) {
        FastLogUtils.d(TAG, "invoke encodeURI with " + uri);
        // The only difference from encodeURIComponent is this character string as the second
        // argument, where encodeURIComponent passes null.
        return UriMethodImpl.encode(uri, "#$&+,/:;=?@");
    }

    @Override
    public String encodeURIComponent(String uriComponent) {
        FastLogUtils.d(TAG, "invoke encodeURIComponent with " + uriComponent);
        return UriMethodImpl.encode(uriComponent, null);
    }

    @Override
    public String format(String input, Object... args) {
        return FormatMethodImpl.format(input, args);
    }

    @Override
    public long getElapsedTime() {
        FastLogUtils.d(TAG, "invoke getElapsedTime");
        // Milliseconds since boot, including deep sleep, and unaffected by wall-clock changes,
        // unlike getTime below.
        return SystemClock.elapsedRealtime();
    }

    @Override
    public long getTime() {
        FastLogUtils.d(TAG, "invoke getTime");
        return System.currentTimeMillis();
    }

    @Override
    public boolean isFinite(double num) {
        FastLogUtils.d(TAG, "invoke isFinite with Float " + num);
        return NumberMethodImpl.isFiniteNumber(num);
    }

    @Override
    public boolean isNaN(double num) {
        FastLogUtils.d(TAG, "invoke isNaN with float " + num);
        return Double.isNaN(num);
    }

    @Override
    public double parseFloat(String value) {
        FastLogUtils.d(TAG, "invoke parseFloat with value " + value);
        return NumberMethodImpl.parseDoubleValue(value);
    }

    @Override
    public Long parseInt(String value) {
        FastLogUtils.d(TAG, "invoke parseInt with value " + value);
        // Passes 0 as radix where the caller gives none; the two-argument overload forwards its
        // radix instead.
        return NumberMethodImpl.parseLongValue(value, 0);
    }

    @QuickMethod
    public boolean regexUtil(String pattern, Object target) {
        // An empty or null pattern accepts any target, even null, because this check comes before
        // the null check.
        if (TextUtils.isEmpty(pattern)) {
            return true;
        }
        if (target == null) {
            return false;
        }
        // String.matches needs the whole text to match: pattern \d+ accepts 123 but rejects a123.
        // An invalid pattern throws PatternSyntaxException out of this method.
        return target.toString().matches(pattern);
    }

    @Override
    public String sha256(String srcStr) {
        FastLogUtils.d(TAG, "invoke sha256 srcStr " + srcStr);
        // Same helper as the two-argument overload, with uppercase fixed to false.
        return CryptMethodImpl.normalizeCase(srcStr, false);
    }

    @Override
    public long string2Timestamp(String pattern, String time) {
        FastLogUtils.d(TAG, "invoke string2Timestamp pattern " + pattern + ", time " + time);
        return timeMethod.parseTimestamp(pattern, time, "");
    }

    @Override
    public String timestamp2String(String pattern) {
        FastLogUtils.d(TAG, "invoke timestamp2String pattern " + pattern);
        // Formats the current wall-clock time with an empty zone id, as the pattern-and-timestamp
        // overload also does.
        return timeMethod.formatTimestamp(pattern, System.currentTimeMillis(), "");
    }

    @Override
    public String toString(double num) {
        FastLogUtils.d(TAG, "invoke toString with Float " + num);
        // Concatenation gives Double.toString output, so 1 becomes "1.0" and 1e21 becomes
        // "1.0E21".
        return num + "";
    }

    @Override
    public double format(BigDecimal num, int radix, String roundingMode) {
        FastLogUtils.d(TAG,
            "invoke format BigDecimal " + num + ", int " + radix + ", mode " + roundingMode);
        return FormatMethodImpl.roundWithMode(num, radix, roundingMode);
    }

    @Override
    public String atob(String src, String synLen) {
        FastLogUtils.d(TAG, "invoke atob with " + src + ", flag " + synLen);
        return CryptMethodImpl.decodeBase64(src, synLen);
    }

    @Override
    public String btoa(String src, String synLen) {
        FastLogUtils.d(TAG, "invoke btoa with " + src + ", flag " + synLen);
        return CryptMethodImpl.encodeBase64(src, synLen);
    }

    @Override
    public boolean isFinite(BigDecimal num) {
        FastLogUtils.d(TAG, "invoke isFinite with bigDecimal");
        // Null counts as not finite; otherwise the value is checked after conversion to double.
        return num != null && NumberMethodImpl.isFiniteNumber(num.doubleValue());
    }

    @Override
    public boolean isNaN(BigDecimal num) {
        FastLogUtils.d(TAG, "invoke isNaN with bigDecimal");
        // doubleValue of a BigDecimal is never NaN, so this returns true only for null.
        return num == null || Double.isNaN(num.doubleValue());
    }

    @Override
    public double parseFloat(long value) {
        FastLogUtils.d(TAG, "invoke parseFloat with number " + value);
        // Widening to double: values beyond 2^53 in magnitude may round, for example
        // 9007199254740993 becomes 9007199254740992.
        return value;
    }

    @Override
    public Long parseInt(String value, int radix) {
        FastLogUtils.d(TAG, "invoke parseInt with value " + value + ", radius " + radix);
        return NumberMethodImpl.parseLongValue(value, radix);
    }

    @Override
    public String sha256(String srcStr, boolean uppercase) {
        FastLogUtils.d(TAG, "invoke sha256 srcStr " + srcStr + ", upperCase " + uppercase);
        return CryptMethodImpl.normalizeCase(srcStr, uppercase);
    }

    @Override
    public long string2Timestamp(String pattern, String time, String zoneId) {
        FastLogUtils.d(TAG, "invoke string2Timestamp pattern " + pattern + ", time " +
            time + ", zone " + zoneId);
        return timeMethod.parseTimestamp(pattern, time, zoneId);
    }

    @Override
    public String timestamp2String(String pattern, long timestamp) {
        FastLogUtils.d(TAG, "invoke timestamp2String pattern " + pattern + ", time " + timestamp);
        return timeMethod.formatTimestamp(pattern, timestamp, "");
    }

    @Override
    public String toString(BigDecimal num) {
        FastLogUtils.d(TAG, "invoke toString with bigDecimal");
        // Null gives an empty string; otherwise the text is that of the double conversion, so a
        // BigDecimal of 2 prints as "2.0".
        return num != null ? num.doubleValue() + "" : "";
    }

    @Override
    public double format(double num, int radix, String roundingMode) {
        FastLogUtils.d(TAG,
            "invoke format double " + num + ", int " + radix + ", mode " + roundingMode);
        // new BigDecimal(double) keeps the exact binary value, so 0.1 reaches the helper as
        // 0.1000000000000000055511151231257827021181583404541015625 rather than 0.1; all double
        // overloads of format convert this way.
        return FormatMethodImpl.roundWithMode(new BigDecimal(num), radix, roundingMode);
    }

    @Override
    public boolean isFinite(long num) {
        FastLogUtils.d(TAG, "invoke isFinite with Integer " + num);
        // Any long is finite and never NaN, so this overload and isNaN(long) answer without
        // calculation.
        return true;
    }

    @Override
    public boolean isNaN(long num) {
        FastLogUtils.d(TAG, "invoke isNaN with Integer " + num);
        return false;
    }

    @Override
    public String timestamp2String(String pattern, String zoneId) {
        FastLogUtils.d(TAG, "invoke timestamp2String pattern " + pattern + ", zone " + zoneId);
        return timeMethod.formatTimestamp(pattern, System.currentTimeMillis(), zoneId);
    }

    @Override
    public String toString(long num) {
        FastLogUtils.d(TAG, "invoke toString with Integer " + num);
        // Radix 10, through the same helper as toString(long, int).
        return NumberMethodImpl.toRadixString(num, 10);
    }

    @Override
    public double format(BigDecimal num, int radix) {
        FastLogUtils.d(TAG, "invoke format BigDecimal " + num + ", int " + radix);
        // Defaults the rounding mode to the name ROUND_HALF_UP; the format overloads without a
        // mode argument all pass this same name.
        return FormatMethodImpl.roundWithMode(num, radix, "ROUND_HALF_UP");
    }

    @Override
    public String timestamp2String(String pattern, long timestamp, String zoneId) {
        FastLogUtils.d(TAG, "invoke timestamp2String pattern " + pattern + ", " +
            "time " + timestamp + ", zone " + zoneId);
        return timeMethod.formatTimestamp(pattern, timestamp, zoneId);
    }

    @Override
    public String toString(double num, int radix) {
        FastLogUtils.d(TAG, "invoke toString with Float " + num + ", radius " + radix);
        return toString(num);
    }

    @Override
    public double format(double num, int radix) {
        FastLogUtils.d(TAG, "invoke format double " + num + ", int " + radix);
        return FormatMethodImpl.roundWithMode(new BigDecimal(num), radix, "ROUND_HALF_UP");
    }

    @Override
    public String toString(BigDecimal num, int radix) {
        FastLogUtils.d(TAG, "invoke toString with bigDecimal , radius " + radix);
        return toString(num);
    }

    @Override
    public long format(BigDecimal num) {
        FastLogUtils.d(TAG, "invoke format BigDecimal " + num);
        // The format overloads without a radix return a long through roundToLong; those with one
        // return a double through roundWithMode.
        return FormatMethodImpl.roundToLong(num, "ROUND_HALF_UP");
    }

    @Override
    public String toString(long num, int radix) {
        FastLogUtils.d(TAG, "invoke toString with Integer " + num + ", radius " + radix);
        return NumberMethodImpl.toRadixString(num, radix);
    }

    @Override
    public long format(double num) {
        FastLogUtils.d(TAG, "invoke format double " + num);
        return FormatMethodImpl.roundToLong(new BigDecimal(num), "ROUND_HALF_UP");
    }

    @Override
    public long format(BigDecimal num, String roundingMode) {
        FastLogUtils.d(TAG, "invoke format BigDecimal " + num + ", mode " + roundingMode);
        return FormatMethodImpl.roundToLong(num, roundingMode);
    }

    @Override
    public long format(double num, String roundingMode) {
        FastLogUtils.d(TAG, "invoke format double " + num + ", mode " + roundingMode);
        return FormatMethodImpl.roundToLong(new BigDecimal(num), roundingMode);
    }
}
