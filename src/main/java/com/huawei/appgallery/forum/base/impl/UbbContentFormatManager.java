/*
 * Holds one registered IUbbContentFormat class for the whole process. It builds a new instance
 * from that class on every request, or falls back to a do-nothing default when no class is
 * registered.
 */
package com.huawei.appgallery.forum.base.impl;

import android.content.Context;
import android.text.TextWatcher;
import android.widget.EditText;

import com.huawei.appgallery.forum.base.Logger;
import com.huawei.appgallery.forum.base.api.IUbbContentFormat;

public class UbbContentFormatManager {
    private static Class<? extends IUbbContentFormat> ubbContentFormat;

    private static final String TAG = "UbbContentFormatManager";

    /**
     * Returns a new object on each call. If reflective creation fails, it logs a warning and
     * returns null, so callers must handle null when a class is registered.
     */
    public static IUbbContentFormat getUbbContentFormat() {
        if (ubbContentFormat == null) {
            return new DefaultUbbContentFormat();
        } else {
            try {
                return ubbContentFormat.newInstance();
            } catch (Exception e) {
                Logger.w(TAG, "create UbbContentFormat error");
                return null;
            }
        }
    }

    public static void registerUbbContentFormat(Class<? extends IUbbContentFormat> clazz) {
        ubbContentFormat = clazz;
    }

    public static class DefaultUbbContentFormat implements IUbbContentFormat {
        @Override
        public void fixedSelectionArea(int oldSetSelectionStart, int oldSetSelectionEnd, EditText editText) {

        }

        @Override
        public boolean isEditSpanString(EditText editText, int offset) {
            return false;
        }

        @Override
        public String buildCommentSpanString(Context context, String name) {
            return null;
        }

        @Override
        public void deleteSpanString(int offset, TextWatcher textWatcher, EditText editText) {

        }
    }
}
