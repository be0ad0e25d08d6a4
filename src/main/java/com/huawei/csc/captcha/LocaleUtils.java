/*
 * Chooses the language code used by the captcha, limited to SUPPORTED_LANGUAGES with en-US as the
 * fallback, and applies a code to the app. validateLanguage checks a requested code,
 * getDefaultLanguage derives one from the device locale, and setLanguage maps a code to a Locale
 * that applyLocale installs as the default and in the context's resources. The class also offers a
 * network connectivity check and debug log helpers gated by one static flag.
 */
package com.huawei.csc.captcha;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class LocaleUtils {
    /**
     * The flag is static, so one setDebugEnabled call turns the log helpers on or off for every
     * caller in the process.
     */
    private static boolean debugEnabled;
    protected static final List<String> SUPPORTED_LANGUAGES = Collections.unmodifiableList(Arrays.asList(new String[]{"zh-CN", "en-US", "en-GB", "zh-TW", "zh-HK", "ja", "ko", "th", "vi", "fr", "ru", "ar", "de", "it", "he", "iw", "id", "in", "my", "lo", "ms", "pl", "pt", "es", "tr", "ml", "or", "pa", "as", "mai", "mn", "ug", "pt-br", "es-la", "sv", "no", "nb", "da", "cs", "hu", "sk", "ro", "el", "sr", "bs", "mk", "bg", "fi", "et", "lv", "lt", "sl", "hr", "uk", "fa", "nl", "ca", "gl", "eu", "ka", "az", "uz", "km", "si", "ur", "bo", "be", "kk", "bn", "fil", "jv", "ne", "sw", "mi", "am", "te", "mr", "ta", "gu", "kn", "hi"}));

    public static void applyLocale(Context context, Locale locale) {
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        LocaleList localeList = new LocaleList(locale);
        // Setting the default also changes Locale.getDefault, so a later getDefaultLanguage call
        // reads the locale applied here.
        LocaleList.setDefault(localeList);
        configuration.setLocales(localeList);
        context.createConfigurationContext(configuration);
        // Updating the context's own Resources in place means strings loaded through them
        // afterwards use the new locale.
        resources.updateConfiguration(configuration, displayMetrics);
    }

    public static String getDefaultLanguage() {
        Locale locale = Locale.getDefault();
        // A script subtag wins over the country: zh-Hans gives zh-CN and zh-Hant gives zh-TW, so
        // even zh-Hant-HK maps to zh-TW. With no script, getScript is empty and the lookup below
        // runs.
        String language = !locale.getScript().equals("Hans") ? !locale.getScript().equals("Hant") ? null : "zh-TW" : "zh-CN";
        if (TextUtils.isEmpty(language)) {
            // Tries language-country (as reported, then lowercased), then language alone. For
            // example, de-AT is not listed, so it becomes "de", and an unlisted language falls
            // back to en-US.
            String languageCountry = locale.getLanguage() + "-" + locale.getCountry();
            if (SUPPORTED_LANGUAGES.contains(languageCountry)) {
                language = languageCountry;
            } else if (SUPPORTED_LANGUAGES.contains(languageCountry.toLowerCase(Locale.ROOT))) {
                language = languageCountry.toLowerCase(Locale.ROOT);
            } else {
                language = locale.getLanguage();
                if (!SUPPORTED_LANGUAGES.contains(language)) {
                    return "en-US";
                }
            }
        }
        return language;
    }

    static void logDebug(String format, Object... args) {
        if (debugEnabled) {
            String.format(Locale.ROOT, format, args);
        }
    }

    static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static void setLanguage(Context context, String language) {
        Locale locale;
        // Switching on a String throws NullPointerException for null. Codes without a case,
        // including listed ones such as en-GB, zh-HK and es-la, fall to Locale.US, and the paired
        // codes he/iw and id/in each map to one Locale that uses the legacy code.
        switch (language) {
            case "ar":
                locale = new Locale("ar", "SA");
                break;
            case "de":
                locale = new Locale("de", "DE");
                break;
            case "es":
                locale = new Locale("es", "ES");
                break;
            case "fr":
                locale = Locale.FRANCE;
                break;
            case "he":
            case "iw":
                locale = new Locale("iw", "IL");
                break;
            case "hi":
                locale = new Locale("hi", "IN");
                break;
            case "id":
            case "in":
                locale = new Locale("in", "ID");
                break;
            case "it":
                locale = new Locale("it", "IT");
                break;
            case "ja":
                locale = Locale.JAPAN;
                break;
            case "ko":
                locale = Locale.KOREA;
                break;
            case "lo":
                locale = new Locale("lo", "LA");
                break;
            case "ms":
                locale = new Locale("ms", "MY");
                break;
            case "my":
                locale = new Locale("my", "MM");
                break;
            case "nl":
                locale = new Locale("nl", "NL");
                break;
            case "pl":
                locale = new Locale("pl", "PL");
                break;
            case "pt":
                locale = new Locale("pt", "PT");
                break;
            case "pt-br":
                locale = new Locale("pt", "BR");
                break;
            case "ru":
                locale = new Locale("ru", "RU");
                break;
            case "th":
                locale = new Locale("th", "TH");
                break;
            case "tr":
                locale = new Locale("tr", "TR");
                break;
            case "vi":
                locale = new Locale("vi", "VN");
                break;
            case "zh-CN":
                locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case "zh-TW":
                locale = Locale.TAIWAN;
                break;
            default:
                locale = Locale.US;
                break;
        }
        applyLocale(context, locale);
    }

    static void logVerbose(String format, Object... args) {
        if (debugEnabled) {
            String.format(Locale.ROOT, format, args);
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        // "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // The method reports true only when an active network exists, says it is connected and is
        // in state CONNECTED; a missing manager or no active network gives false.
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected() || activeNetworkInfo.getState() != NetworkInfo.State.CONNECTED) {
            return false;
        }
        return true;
    }

    public static String validateLanguage(String language) {
        if (TextUtils.isEmpty(language)) {
            return getDefaultLanguage();
        }
        // Unlike getDefaultLanguage, this match is exact and case-sensitive, so "PT-BR" is not
        // retried in lowercase and returns en-US, while "pt-br" passes unchanged.
        if (!SUPPORTED_LANGUAGES.contains(language)) {
            return "en-US";
        }
        return language;
    }
}
