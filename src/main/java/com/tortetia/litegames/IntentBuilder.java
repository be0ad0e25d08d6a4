/*
 * Builds an Android Intent from a JSON description, or wraps an existing Intent or a bare action,
 * and carries a system flag alongside it. The JSON constructor requires a non-empty "action". It
 * then applies the optional keys className, package, flags, categories, data and type, and extra
 * through the static helpers, and finally reads "system". Missing or empty keys are skipped.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.flexiblelayout.json.JsonArr;
import com.huawei.flexiblelayout.json.JsonObj;

import java.io.Serializable;

public class IntentBuilder {
    private final Intent intent;
    /**
     * True only when the JSON constructor read "system": true; the other constructors set it to
     * false.
     */
    private final boolean systemFlag;

    public IntentBuilder(@NonNull JsonObj intentJson) throws Exception {
        boolean isSystem;
        String action = intentJson.optString("action");
        // A missing or empty action throws a plain Exception before any other key is read.
        if (!TextUtils.isEmpty(action)) {
            this.intent = new Intent(action);
            setClassName(this.intent, intentJson);
            setPackage(this.intent, intentJson);
            addFlags(this.intent, intentJson);
            addCategories(this.intent, intentJson);
            setDataAndType(this.intent, intentJson);
            addExtras(this.intent, intentJson);
            isSystem = intentJson.optBoolean("system", false);
        } else {
            throw new Exception("The action field must not be empty.");
        }
        this.systemFlag = isSystem;
    }

    public IntentBuilder(@NonNull Intent intent) {
        // The given Intent is kept by reference, so changes made through getIntent affect the
        // caller's object.
        this.intent = intent;
        this.systemFlag = false;
    }

    public IntentBuilder(@NonNull String action) throws Exception {
        if (!TextUtils.isEmpty(action)) {
            this.intent = new Intent(action);
            this.systemFlag = false;
            return;
        }
        throw new Exception("The action field must not be empty.");
    }

    @NonNull
    public Intent getIntent() {
        return this.intent;
    }

    public boolean isSystem() {
        return this.systemFlag;
    }

    static void addCategories(Intent intent, @NonNull JsonObj intentJson) {
        JsonArr categories = intentJson.optJsonArr("categories");
        // Empty category strings are skipped, so ["a", "", "b"] adds a and b.
        if (categories != null && categories.size() > 0) {
            int size = categories.size();
            for (int i = 0; i < size; i++) {
                String category = categories.optString(i);
                if (!TextUtils.isEmpty(category)) {
                    intent.addCategory(category);
                }
            }
        }
    }

    static void putExtraValue(Intent intent, String key, Object value) {
        Serializable serializable;
        if (value instanceof String) {
            intent.putExtra(key, (String) value);
            return;
        } else if (value instanceof Double) {
            serializable = (Double) value;
        } else if (value instanceof Float) {
            serializable = (Float) value;
        } else if (value instanceof Long) {
            serializable = (Long) value;
        } else if (value instanceof Integer) {
            serializable = (Integer) value;
        } else if (value instanceof Short) {
            serializable = (Short) value;
        } else if (value instanceof Byte) {
            serializable = (Byte) value;
        } else if (value instanceof Boolean) {
            serializable = (Boolean) value;
        } else {
            return;
        }
        intent.putExtra(key, serializable);
    }

    static void addExtras(Intent intent, @NonNull JsonObj intentJson) {
        JsonObj extras = intentJson.optJsonObj("extra");
        if (extras != null) {
            for (String key : extras.keys()) {
                putExtraValue(intent, key, extras.get(key));
            }
        }
    }

    static void addFlags(Intent intent, @NonNull JsonObj intentJson) {
        JsonArr flags = intentJson.optJsonArr("flags");
        if (flags != null && flags.size() > 0) {
            int size = flags.size();
            for (int i = 0; i < size; i++) {
                // addFlags ORs each entry into the existing flags, so [1, 4] yields flag bits 5.
                intent.addFlags(flags.optInt(i));
            }
        }
    }

    static void setClassName(Intent intent, @NonNull JsonObj intentJson) {
        JsonArr className = intentJson.optJsonArr("className");
        // Only a two-element array [packageOrContext, className] counts. A String first element
        // uses the package overload and a Context uses the context overload; any other type, or an
        // empty name, sets nothing.
        if (className != null && className.size() == 2) {
            Object packageOrContext = className.get(0);
            String name = className.optString(1);
            if (!TextUtils.isEmpty(name)) {
                if (packageOrContext instanceof String) {
                    intent.setClassName((String) packageOrContext, name);
                } else if (packageOrContext instanceof Context) {
                    intent.setClassName((Context) packageOrContext, name);
                }
            }
        }
    }

    static void setDataAndType(Intent intent, @NonNull JsonObj intentJson) {
        String data = intentJson.optString("data");
        String type = intentJson.optString("type");
        if (!TextUtils.isEmpty(data)) {
            // Data and type are set in one call because Intent.setData clears the type and setType
            // clears the data. The normalize variants lowercase the URI scheme and the MIME type.
            if (!TextUtils.isEmpty(type)) {
                intent.setDataAndTypeAndNormalize(Uri.parse(data), type);
            } else {
                intent.setDataAndNormalize(Uri.parse(data));
            }
        } else if (!TextUtils.isEmpty(type)) {
            intent.setTypeAndNormalize(type);
        }
    }

    static void setPackage(Intent intent, @NonNull JsonObj intentJson) {
        String packageName = intentJson.optString("package");
        if (!TextUtils.isEmpty(packageName)) {
            // Applied after className, so both can be set on the same Intent.
            intent.setPackage(packageName);
        }
    }
}
