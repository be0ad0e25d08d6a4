/*
 * Supplies the InputLimitHelper for UBB forum text. With no class in formatClass, it returns a new
 * DefaultUbbContentFormat. Otherwise it creates a new instance of that class by reflection on
 * every call.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.text.TextWatcher;
import android.widget.EditText;

import com.huawei.appgallery.forum.base.ForumLog;
import com.huawei.appgallery.forum.base.api.InputLimitHelper;

public class UbbContentFormatManager {

    private static Class<? extends InputLimitHelper> formatClass;

    /**
     * 返回UB格式化实例
     * @return UB格式化实例
     */
    public static InputLimitHelper getFormat() {
        if (formatClass == null) {
            return new DefaultUbbContentFormat();
        }
        try {
            // Any failure to instantiate, such as a missing public no-argument constructor, is
            // logged and becomes a null return.
            return formatClass.newInstance();
        } catch (Exception e) {
            ForumLog.error("UbbContentFormatManager","create UbbContentFormat error");
        }
        return null;
    }

    /**
     * The fallback: checkLength always reports false, formatText always returns null, and the
     * other two methods do nothing.
     */
    public static class DefaultUbbContentFormat implements InputLimitHelper{

        @Override
        public boolean checkLength(EditText editText, int length) {
            return false;
        }

        @Override
        public void setInputLimit(int minLength, int maxLength, EditText editText) {}

        @Override
        public String formatText(Context context, String text) {
            return null;
        }

        @Override
        public void addTextWatcher(int limit, TextWatcher watcher, EditText editText) {}
    }
}
