/*
 * Persists a downloaded model's name, version and hash into a shared-preferences file chosen from
 * the model name. saveModelInfo does nothing once the context has been collected. Otherwise it
 * writes three keys and commits synchronously.
 */
package com.huawei.hms.mlsdk.model.download.custommodel;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.ref.WeakReference;

/**
 * Stores model meta information in shared preferences.
 *
 */
public class ModelInfoPrefsWriter {
    private static final String MODEL_NAME_DEFAULT = "com.huawei.hms.ml.model.download.tts";

    public WeakReference<Context> contextRef;

    public ModelInfoPrefsWriter(WeakReference<Context> contextRef) {
        this.contextRef = contextRef;
    }

    public void saveModelInfo(ModelFileInfo2 modelInfo) {
        Context context = contextRef.get();
        if (context == null) {
            return;
        }

        // all models share one sharePreference file
        SharedPreferences modelInfoPrefs = context.getSharedPreferences(getPrefsName(modelInfo.name),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = modelInfoPrefs.edit();

        // model meta information
        editor.putString(modelInfo.name, modelInfo.name + '-' + modelInfo.version);
        editor.putString(modelInfo.name + '-' + "model_version", modelInfo.version);
        editor.putString(modelInfo.name + '-' + "hash", modelInfo.hash);

        // commit writes synchronously and returns a success flag, which is ignored here.
        editor.commit();
    }

    /**
     * Any name that splits into two or more pieces on "-" maps to the single default file name.
     * "tts" gives null, and so does "tts-", because split drops the trailing empty piece.
     */
    public String getPrefsName(String modelName) {
        String[] modelInfoSegs = modelName.split("-");
        if (modelInfoSegs.length < 2) {
            return null;
        }
        return MODEL_NAME_DEFAULT;
    }
}
