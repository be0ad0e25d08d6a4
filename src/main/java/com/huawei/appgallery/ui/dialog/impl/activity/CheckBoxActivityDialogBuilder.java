/*
 * Builds an activity-hosted dialog holding one check box and a line of content text. The setters
 * only store the label, initial state, content and change listener in fields. `show` wraps any
 * existing custom-view listener and selects the check-box layout before handing off to the parent.
 * When `onInited` runs on the content view, the wrapper copies the stored values into the views
 * and then calls the wrapped listener.
 */
package com.huawei.appgallery.ui.dialog.impl.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.appgallery.agdialog.R;
import com.huawei.appgallery.ui.dialog.AGDialogDefine;
import com.huawei.appgallery.ui.dialog.api.ISingleCheckBoxDialog;
import com.huawei.appgallery.ui.dialog.api.OnCustomViewInitListener;
import com.huawei.hmf.annotation.ApiDefine;

@ApiDefine(uri = ISingleCheckBoxDialog.class, alias = "Activity")
public class CheckBoxActivityDialogBuilder extends ActivityDialogBuilder implements ISingleCheckBoxDialog {

    private boolean defaultChecked = false;
    private String checkBoxText;
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;
    private String checkBoxDlgContent;
    /**
     * Assigned only in `onInited`, so it stays null until the content view has been initialised.
     */
    private CheckBox checkBox;

    /**
     * Decorator that runs the check-box setup first, then forwards the same view to the caller's
     * own listener, if any.
     */
    private class ViewInitListener implements OnCustomViewInitListener {
        private final OnCustomViewInitListener onCustomViewInitListener;

        public ViewInitListener(OnCustomViewInitListener onCustomViewInitListener) {
            this.onCustomViewInitListener = onCustomViewInitListener;
        }

        @Override
        public void onInited(@NonNull View contentView) {
            checkBox = contentView.findViewById(R.id.agdialog_checkbox);
            // An empty or null label leaves whatever text the layout already gives the box.
            if (!TextUtils.isEmpty(checkBoxText)) {
                checkBox.setText(checkBoxText);
            }
            checkBox.setChecked(defaultChecked);
            ((TextView) contentView.findViewById(R.id.agdialog_checkbox_dlg_content)).setText(checkBoxDlgContent);
            // Attached after `setChecked`, so applying the default state does not fire the
            // caller's listener.
            checkBox.setOnCheckedChangeListener(checkedChangeListener);
            if (onCustomViewInitListener != null) {
                onCustomViewInitListener.onInited(contentView);
            }
        }
    }

    protected void initCheckBoxConfig() {
        // Reads the inherited listener before replacing it, keeping the caller's listener inside
        // the wrapper.
        onCustomViewInitListener = new ViewInitListener(onCustomViewInitListener);

        mCustomViewLayoutId = R.layout.agdialog_checkbox;
    }


    @Override
    public boolean isChecked() {
        // Returns false when the view has not been set up yet, whatever `setChecked` stored.
        return checkBox != null && checkBox.isChecked();
    }

    @Override
    public ISingleCheckBoxDialog setCheckBoxText(String checkboxText) {
        this.checkBoxText = checkboxText;
        return this;
    }

    @Override
    public ISingleCheckBoxDialog setChecked(boolean defaultChecked) {
        this.defaultChecked = defaultChecked;
        return this;
    }

    @Override
    public ISingleCheckBoxDialog setOnCheckedChangeListener(@Nullable CompoundButton.OnCheckedChangeListener listener) {
        this.checkedChangeListener = listener;
        return this;
    }

    @Override
    public void show(Context context, String tag) {
        // Must run before `super.show` so the parent sees the wrapped listener and the check-box
        // layout.
        initCheckBoxConfig();
        super.show(context, tag);
    }

    @Override
    public ISingleCheckBoxDialog setCheckBoxText(int resId) {
        // The string is resolved right away from the shared dialog context, not from the context
        // later passed to `show`.
        Context context = AGDialogDefine.getDialogContext();
        this.checkBoxText = context.getResources().getString(resId);
        return this;
    }

    @Override
    public ISingleCheckBoxDialog setContent(String checkboxDlgContent) {
        this.checkBoxDlgContent = checkboxDlgContent;
        return this;
    }
}
