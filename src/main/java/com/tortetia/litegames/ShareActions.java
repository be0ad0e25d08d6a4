/*
 * Callbacks a share flow uses to share text and an image path, set payload, theme and title, and
 * report errors or toasts.
 */
package com.tortetia.litegames;

import android.content.Context;

public interface ShareActions {
    void shareContent(Context context, String shareText, String imagePath);
    void showError(String errorMessage);
    void setPayload(Object payload);
    void setTheme(int theme);
    void setTitle(String title);
    void showToast(String message);
}
