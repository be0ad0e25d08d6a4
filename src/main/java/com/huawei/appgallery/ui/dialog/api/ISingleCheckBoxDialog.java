/*
 * Extends the alert dialog with one check box: its text, change listener and checked state.
 * Inherited setters return IAlertDialog, so chain the check box setters before them.
 */
package com.huawei.appgallery.ui.dialog.api;

import android.widget.CompoundButton;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

public interface ISingleCheckBoxDialog extends IAlertDialog {

    ISingleCheckBoxDialog setCheckBoxText(String checkBoxTextString);
    ISingleCheckBoxDialog setCheckBoxText(@StringRes int checkBoxTextResId);

    ISingleCheckBoxDialog setOnCheckedChangeListener(@Nullable CompoundButton.OnCheckedChangeListener onCheckedChangeListener);

    ISingleCheckBoxDialog setChecked(boolean isChecked);
    boolean isChecked();

}
