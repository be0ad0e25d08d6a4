package com.huawei.fastapp.helper;

import android.content.ClipData;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.huawei.fastapp.utils.FastLogUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Each getter catches every Throwable from reading extras, including unparcelling errors and a
 * null intent or bundle, logs it, and returns the fallback value.
 */
public class SafeIntentUtils {

    private static final String TAG = "SafeIntentUtils";

    /**
     * Safe reference intent.getByteArrayExtra(key)
     *
     * @param intent Intent
     * @param key    String
     * @return byte[]. if reading fails return empty array
     */
    public static byte[] safeGetByteArrayExtra(Intent intent, String key) {
        // The empty array is returned only when the read throws. A missing key still gives null
        // from getByteArrayExtra.
        byte[] result = new byte[0];
        try {
            result = intent.getByteArrayExtra(key);
        } catch (Throwable error) {
            FastLogUtils.e(TAG, "SafeIntentUtils: getByteArrayExtra failed from intent");
        }
        return result;
    }

    /**
     * Safe reference intent.getBooleanExtra(key,defaultValue)
     *
     * @param intent       Intent
     * @param key          String
     * @param defaultValue boolean
     * @return boolean. if object not find return default value
     */
    public static boolean safeGetBooleanExtra(Intent intent, String key, boolean defaultValue) {
        // A null intent or a failed read yields defaultValue.
        boolean result = defaultValue;
        try {
            result = intent.getBooleanExtra(key, defaultValue);
        } catch (Throwable error) {
            FastLogUtils.e(TAG, "SafeIntentUtils: getBooleanExtra failed from intent");
        }
        return result;
    }

    /**
     * return the intent of parsing, restricted to browsable use without explicit component or selector;
     * null if parsing fails
     */
    public static Intent parseIntent(String uri) {
        Intent intent = null;
        try {
            // URI_INTENT_SCHEME accepts "intent:" URIs, whose extras, action and flags come from
            // the string itself.
            intent = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
            // Requiring BROWSABLE and clearing the component and selector means the parsed intent
            // can only be resolved implicitly. It reaches only activities that accept browsable
            // intents, and the selector cannot redirect resolution elsewhere.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            // URI permission grant flags from the string are dropped.
            intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
            String action = intent.getAction();
            // actions for which Intent.migrateExtraStreamToClipData would add flags
            boolean migrateFlag = "android.intent.action.SEND".equals(action) || "android.intent.action.SEND_MULTIPLE".equals(action);
            boolean captureFlag = "android.media.action.IMAGE_CAPTURE".equals(action) || "android.media.action.IMAGE_CAPTURE_SECURE".equals(action) || "android.media.action.VIDEO_CAPTURE".equals(action);
            // migrateExtraStreamToClipData returns early when ClipData is already present. This
            // placeholder stops it from moving EXTRA_STREAM or EXTRA_OUTPUT URIs into ClipData
            // with URI grant flags. ClipData that was already set is left as it is.
            if ((migrateFlag || captureFlag) && intent.getClipData() == null) {
                intent.setClipData(ClipData.newPlainText("avoid intent migrateExtraStreamToClipData add flags", "anything"));
            }
        } catch (Exception e) {
            // Malformed or null URIs end here and give null, so callers must check the result.
            FastLogUtils.wF("SafeIntentUtils", "parseUri exception");
            intent = null;
        }
        return intent;
    }

    /**
     * Safe reference intent.getIntArrayExtra(key)
     *
     * @param intent Intent
     * @param key    String
     * @return int[]. if reading fails return empty array
     */
    public static int[] safeGetIntArrayExtra(Intent intent, String key) {
        // The empty array covers only a throwing read. A missing key returns null.
        int[] result = new int[0];
        try {
            result = intent.getIntArrayExtra(key);
        } catch (Throwable error) {
            FastLogUtils.e(TAG, "SafeIntentUtils: getIntArrayExtra failed from intent");
        }
        return result;
    }

    /**
     * Safe reference intent.getIntExtra(key,defaultValue)
     *
     * @param intent       Intent
     * @param key          String
     * @param defaultValue int
     * @return int. if object not find return default value
     */
    public static int safeGetIntExtra(Intent intent, String key, int defaultValue) {
        // A null intent or a failed read yields defaultValue.
        int result = defaultValue;
        try {
            result = intent.getIntExtra(key, defaultValue);
        } catch (Throwable error) {
            FastLogUtils.e(TAG, "SafeIntentUtils: getIntExtra failed from intent");
        }
        return result;
    }

    /**
     * Safe reference intent.getBundleExtra(key)
     *
     * @param intent Intent
     * @param key    String
     * @return Bundle. if object not find return default value null
     */
    public static Bundle safeGetBundleExtra(Intent intent, String key) {
        // Null both for a missing key and for a failed read.
        Bundle result = null;
        try {
            result = intent.getBundleExtra(key);
        } catch (Throwable error) {
            FastLogUtils.e(TAG, "SafeIntentUtils: getBundleExtra failed from intent");
        }
        return result;
    }

    /**
     * Safe reference intent.getLongArrayExtra(key)
     *
     * @param intent Intent
     * @param key    String
     * @return long[]. if reading fails return empty array
     */
    public static long[] safeGetLongArrayExtra(Intent intent, String key) {
        // The empty array covers only a throwing read. A missing key returns null.
        long[] result = new long[0];
        try {
            result = intent.getLongArrayExtra(key);
        } catch (Throwable error) {
            FastLogUtils.e(TAG, "SafeIntentUtils: getLongArrayExtra failed from intent");
        }
        return result;
    }

    /**
     * Safe reference intent.getLongExtra(key,defaultValue)
     *
     * @param intent       Intent
     * @param key          String
     * @param defaultValue long
     * @return long. if object not find return default value
     */
    public static long safeGetLongExtra(Intent intent, String key, long defaultValue) {
        // A null intent or a failed read yields defaultValue.
        long result = defaultValue;
        try {
            result = intent.getLongExtra(key, defaultValue);
        } catch (Throwable error) {
            FastLogUtils.e(TAG, "SafeIntentUtils: getLongExtra failed from intent");
        }
        return result;
    }

    /**
     * Safe reference bundle.getParcelable(key)
     *
     * @param bundle Bundle
     * @param key    String
     * @return T extends Parcelable. if object not find return default value null
     */
    public static <T extends Parcelable> T safeGetParcelable(Bundle bundle, String key) {
        T result = null;
        try {
            // A null bundle or a failed unparcel gives null.
            result = bundle.getParcelable(key);
        } catch (Throwable error) {
            FastLogUtils.e(TAG, "SafeIntentUtils: getParcelable failed from bundle");
        }
        return result;
    }

    /**
     * Safe reference intent.getParcelableArrayListExtra(key)
     *
     * @param intent Intent
     * @param key    String
     * @return ArrayList. if reading fails return empty ArrayList
     */
    public static <T extends Parcelable> ArrayList<T> safeGetParcelableArrayList(Intent intent, String key) {
        // The empty list covers only a throwing read. A missing key returns null.
        ArrayList<T> result = new ArrayList<>(0);
        try {
            result = intent.getParcelableArrayListExtra(key);
        } catch (Throwable error) {
            FastLogUtils.e(TAG, "SafeIntentUtils: getParcelableArrayListExtra failed from intent");
        }
        return result;
    }

    /**
     * Safe reference intent.getParcelableExtra(key)
     *
     * @param intent Intent
     * @param key    String
     * @return T extends Parcelable. if object not find return default value null
     */
    public static <T extends Parcelable> T safeGetParcelableExtra(Intent intent, String key) {
        T result = null;
        try {
            result = intent.getParcelableExtra(key);
        } catch (Throwable error) {
            FastLogUtils.e(TAG, "SafeIntentUtils: getParcelableExtra failed from intent");
        }
        return result;
    }

    /**
     * Safe reference intent.getSerializableExtra(key)
     *
     * @param intent Intent
     * @param key    String
     * @param clazz  Class of the extra; an extra of another class gives null
     * @return T extends Serializable. if object not find return default value null
     */
    public static <T extends Serializable> T safeGetSerializableExtra(Intent intent, String key, Class<T> clazz) {
        T result = null;
        try {
            result = clazz.cast(intent.getSerializableExtra(key));
        } catch (ClassCastException error) {
            FastLogUtils.e(TAG, "SafeIntentUtils: Invalid class for Serializable in getSerializableExtra");
        } catch (Throwable error) {
            FastLogUtils.e(TAG, "SafeIntentUtils: getSerializableExtra failed from intent");
        }
        return result;
    }

    /**
     * Safe reference intent.getStringArrayExtra(key)
     *
     * @param intent Intent
     * @param key    String
     * @return String[]. if reading fails return empty array
     */
    public static String[] safeGetStringArrayExtra(Intent intent, String key) {
        // The empty array covers only a throwing read. A missing key returns null.
        String[] result = new String[0];
        try {
            result = intent.getStringArrayExtra(key);
        } catch (Throwable error) {
            FastLogUtils.e(TAG, "SafeIntentUtils: getStringArrayExtra failed from intent");
        }
        return result;
    }

    /**
     * Safe reference intent.getStringArrayListExtra(key)
     *
     * @param intent Intent
     * @param key    String
     * @return ArrayList of String. if reading fails return empty ArrayList
     */
    public static ArrayList<String> safeGetStringArrayListExtra(Intent intent, String key) {
        // The empty list covers only a throwing read. A missing key returns null.
        ArrayList<String> result = new ArrayList<>(0);
        try {
            result = intent.getStringArrayListExtra(key);
        } catch (Throwable error) {
            FastLogUtils.e(TAG, "SafeIntentUtils: getStringArrayListExtra failed from intent");
        }
        return result;
    }

    /**
     * Safe reference intent.getStringExtra(key)
     *
     * @param intent Intent
     * @param key    String
     * @return String.if object not find return default value null
     */
    public static String safeGetStringExtra(Intent intent, String key) {
        // Null both for a missing key and for a failed read.
        String result = null;
        try {
            result = intent.getStringExtra(key);
        } catch (Throwable error) {
            FastLogUtils.e(TAG, "SafeIntentUtils: getStringExtra failed from intent");
        }
        return result;
    }

    /**
     * Safe reference bundle.getString(key)
     *
     * @param bundle Bundle
     * @param key    String
     * @return String.if object not find return default value null
     */
    public static String safeGetString(Bundle bundle, String key) {
        // A null bundle or a failed read gives null.
        String result = null;
        try {
            result = bundle.getString(key);
        } catch (Throwable error) {
            FastLogUtils.e(TAG, "SafeIntentUtils: getString failed from bundle");
        }
        return result;
    }

}
