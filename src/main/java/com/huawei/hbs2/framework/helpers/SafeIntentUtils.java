/*
 * Each helper wraps one Intent or Bundle getter in a try that catches any Throwable, such as a
 * null intent or bundle or an error raised while unpacking extras. It logs a fixed message through
 * LogUtil.error, without the key or the exception, and returns a fallback. The fallback is the
 * caller's default for primitives, null for single objects and an empty array or list for
 * collections. A missing key yields the getter's own result rather than the fallback, so array and
 * list callers must handle null as well as empty.
 */
package com.huawei.hbs2.framework.helpers;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reads extras from intents and bundles, logging and falling back to a default when reading fails.
 */
public class SafeIntentUtils {


    /**
     * The caller's default covers both a missing key, through the getter's own default, and a
     * failed read.
     */
    public static boolean safeGetBooleanExtra(Intent intent, String name, boolean defaultValue) {
        try {
            return intent.getBooleanExtra(name, defaultValue);
        } catch (Throwable t) {
            LogUtil.error("SafeIntentUtils: getBooleanExtra failed from intent");
        }
        return defaultValue;
    }

    /**
     * Null here means either a missing key or a failed read; only the log tells them apart.
     */
    public static Bundle safeGetBundleExtra(Intent intent, String name) {
        try {
            return intent.getBundleExtra(name);
        } catch (Throwable t) {
            LogUtil.error("SafeIntentUtils: getBundleExtra failed from intent");
        }
        return null;
    }

    /**
     * A missing key gives null from the getter, while a failed read gives an empty array, so the
     * two cases stay distinguishable.
     */
    public static byte[] safeGetByteArrayExtra(Intent intent, String name) {
        try {
            return intent.getByteArrayExtra(name);
        } catch (Throwable t) {
            LogUtil.error("SafeIntentUtils: getByteArrayExtra failed from intent");
        }
        return new byte[0];
    }

    /**
     * As with byte arrays, null means missing and an empty array means the read failed.
     */
    public static int[] safeGetIntArrayExtra(Intent intent, String name) {
        try {
            return intent.getIntArrayExtra(name);
        } catch (Throwable t) {
            LogUtil.error("SafeIntentUtils: getIntArrayExtra failed from intent");
        }
        return new int[0];
    }

    public static int safeGetIntExtra(Intent intent, String name, int defaultValue) {
        try {
            return intent.getIntExtra(name, defaultValue);
        } catch (Throwable t) {
            LogUtil.error("SafeIntentUtils: getIntExtra failed from intent");
        }
        return defaultValue;
    }

    /**
     * Same null-versus-empty split as the other array readers.
     */
    public static long[] safeGetLongArrayExtra(Intent intent, String name) {
        try {
            return intent.getLongArrayExtra(name);
        } catch (Throwable t) {
            LogUtil.error("SafeIntentUtils: getLongArrayExtra failed from intent");
        }
        return new long[0];
    }

    public static long safeGetLongExtra(Intent intent, String name, long defaultValue) {
        try {
            return intent.getLongExtra(name, defaultValue);
        } catch (Throwable t) {
            LogUtil.error("SafeIntentUtils: getLongExtra failed from intent");
        }
        return defaultValue;
    }

    /**
     * T is erased inside this method, so an entry of another Parcelable class is not rejected
     * here; the ClassCastException surfaces at the caller's assignment, outside this try.
     */
    public static <T extends Parcelable> T safeGetParcelable(Bundle bundle, String name) {
        try {
            return bundle.getParcelable(name);
        } catch (Throwable t) {
            LogUtil.error("SafeIntentUtils: getParcelable failed from bundle");
        }
        return null;
    }

    /**
     * The empty list returned on failure is a new modifiable list, whereas a missing key yields
     * null.
     */
    public static <T extends Parcelable> ArrayList<T> safeGetParcelableArrayListExtra(Intent intent, String name) {
        try {
            return intent.getParcelableArrayListExtra(name);
        } catch (Throwable t) {
            LogUtil.error("SafeIntentUtils: getParcelableArrayListExtra failed from intent");
        }
        return new ArrayList<T>(0);
    }
    
    /**
     * Like safeGetParcelable, a type mismatch shows up at the caller's assignment rather than
     * inside this try.
     */
    public static <T extends Parcelable> T safeGetParcelableExtra(Intent intent, String name) {
        try {
            return intent.getParcelableExtra(name);
        } catch (Throwable t) {
            LogUtil.error("SafeIntentUtils: getParcelableExtra failed from intent");
        }
        return null;
    }
    
    /**
     * A ClassCastException from an extra that is not of the given class is logged apart from other
     * read failures so a type mismatch can be told from a broken intent.
     */
    public static <T extends Serializable> T safeGetSerializableExtra(Intent intent, String name, Class<T> clazz) {
        try {
            // Class.cast accepts null, so a missing extra returns null without any log, and the
            // cast runs inside the try so a mismatch is caught here.
            return clazz.cast(intent.getSerializableExtra(name));
        } catch (ClassCastException classCastException) {
            LogUtil.error("SafeIntentUtils: Invalid class for Serializable in getSerializableExtra");
        } catch (Throwable t) {
            LogUtil.error("SafeIntentUtils: getSerializableExtra failed from intent");
        }
        return null;
    }

    /**
     * Null means a missing key, and an empty array means the read failed.
     */
    public static String[] safeGetStringArrayExtra(Intent intent, String name) {
        try {
            return intent.getStringArrayExtra(name);
        } catch (Throwable t) {
            LogUtil.error("SafeIntentUtils: getStringArrayExtra failed from intent");
        }
        return new String[0];
    }

    /**
     * A new empty list is returned on failure, and null is returned when the key is missing.
     */
    public static ArrayList<String> safeGetStringArrayListExtra(Intent intent, String name) {
        try {
            return intent.getStringArrayListExtra(name);
        } catch (Throwable t) {
            LogUtil.error("SafeIntentUtils: getStringArrayListExtra failed from intent");
        }
        return new ArrayList<String>(0);
    }
    
    /**
     * Null here stands for a missing key, a non-string value or a failed read alike.
     */
    public static String safeGetStringExtra(Intent intent, String name) {
        try {
            return intent.getStringExtra(name);
        } catch (Throwable t) {
            LogUtil.error("SafeIntentUtils: getStringExtra failed from intent");
        }
        return null;
    }

    /**
     * A null bundle is caught as a failure and also yields null.
     */
    public static String safeGetStringFromBundle(Bundle bundle, String name) {
        try {
            return bundle.getString(name);
        } catch (Throwable t) {
            LogUtil.error("SafeIntentUtils: getString failed from bundle");
        }
        return null;
    }
}
