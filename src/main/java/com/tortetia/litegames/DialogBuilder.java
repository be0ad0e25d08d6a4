/*
 * Interface for building and showing a dialog through chained setters, each returning the builder.
 * Buttons are addressed by an int selector for text, color, visibility, enabled state and
 * listener. Showing, the shown check and dismissing are keyed by a string tag. DialogOption
 * carries a text id and a button id for a button listener.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.ColorRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;

public interface DialogBuilder {
    /**
     * show and showWithTag both take a context and a tag; the interface itself does not say how
     * they differ.
     */
    void show(Context context, String tag);

    DialogBuilder setButtonVisible(int button, boolean visible);

    DialogBuilder setMessage2(String text);

    DialogBuilder setTextRes(int button, @StringRes int res);

    DialogBuilder setStyle(DialogActionListener actionListener);

    DialogBuilder setButtonEnabled(int button, boolean enabled);

    /**
     * Unlike hasTag, this check also takes a context.
     */
    boolean isShown(Context context, String tag);

    DialogBuilder setButtonListener(int button, DialogOption option);

    DialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener);

    boolean hasTag(String tag);

    void dismiss(String tag);

    DialogBuilder setButtonText(int button, String text);

    DialogBuilder setLifecycleOwner(androidx.lifecycle.LifecycleEventObserver owner);

    DialogBuilder setButtonColor(int button, @ColorRes int colorRes);

    DialogBuilder setOnKeyListener(DialogInterface.OnKeyListener listener);

    DialogBuilder setCancelable(boolean cancelable);

    DialogBuilder setTitleRes(@StringRes int titleRes);

    DialogBuilder setTitle(String text);

    DialogBuilder setCallback(ViewCallback2 callback);

    void showWithTag(Context context, String tag);

    DialogBuilder setOnDismissListener(DialogInterface.OnDismissListener listener);

    DialogBuilder setOnShowListener(DialogInterface.OnShowListener listener);

    /**
     * Both arguments are int ratios.
     */
    DialogBuilder setWindowSize(int widthRatio, int heightRatio);

    DialogBuilder setContentLayout(@LayoutRes int layoutRes);

    /**
     * Only getters are declared, so a new instance reports 0 for both ids unless assigned
     * elsewhere.
     */
    class DialogOption {
        private int textId;

        private int buttonId;

        public int getTextId() {
            return textId;
        }

        public int getButtonId() {
            return buttonId;
        }
    }
}
