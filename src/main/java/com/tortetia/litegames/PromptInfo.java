/*
 * Holds prompt text with an optional subtitle and the context it was built with, created only
 * through the nested builder. The builder takes the text either directly or from a string resource
 * ID. Resource strings are cached in a static map shared by all builders, so each ID is resolved
 * once unless its string is empty.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class PromptInfo {

    /**
     * Keyed by resource ID and never cleared in this class, so a resolved string is reused for the
     * rest of the process.
     */
    private static Map<Integer, String> stringCache = new HashMap<>();

    private Context context;

    private String text;

    private String subtitle;

    private PromptInfo(Context context, String text, String subtitle) {
        this.context = context;
        this.text = text;
        this.subtitle = subtitle;
    }

    public Context getContext() {
        return context;
    }

    public String getText() {
        return text;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public static class PromptBuilder {

        private Context context;

        private String text;

        private String subtitle;

        public PromptBuilder(Context context, int resId) {
            this.context = context;
            this.setTextFromResId(resId);
        }

        public PromptBuilder(Context context, String text) {
            this.context = context;
            this.setText(text);
        }

        /**
         * A missing or empty cached value triggers context.getString and stores the result, so an
         * empty string resource is fetched again on every call.
         */
        private void setTextFromResId(int resId) {
            String cache = stringCache.get(resId);
            if (TextUtils.isEmpty(cache)) {
                this.text = context.getString(resId);
                stringCache.put(resId, text);
            } else {
                this.text = cache;
            }
        }

        private void setText(String text) {
            this.text = text;
        }

        public PromptInfo build() {
            return new PromptInfo(this.context, this.text, this.subtitle);
        }

        /**
         * Returns this so it can be chained before build(); if it is never called, the subtitle
         * stays null.
         */
        public final PromptBuilder setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }
    }
}
