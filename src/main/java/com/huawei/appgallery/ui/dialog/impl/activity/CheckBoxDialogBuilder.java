/*
 * Extends the activity-based builder with a layout that holds a checkbox and a message text. The
 * label, message and checkbox listener are only stored until show. show first installs the
 * checkbox layout id and a wrapping view callback, then starts DialogActivity. When the custom
 * view is initialised, the wrapper fills the checkbox and message views and then passes the view
 * on to any callback the caller set earlier.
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

import com.huawei.hmf.annotation.ApiDefine;
import com.tortetia.litegames.LayoutIds;
import com.tortetia.litegames.ResourceIds13;
import com.tortetia.litegames.ToggleItemBuilder;
import com.tortetia.litegames.ViewCallback2;

@ApiDefine(uri = ToggleItemBuilder.class, alias = "Activity")
public class CheckBoxDialogBuilder extends ActivityDialogBuilder implements ToggleItemBuilder {

    private String messageText;
    private String checkBoxText;
    private boolean checked = false;
    private CheckBox checkBox;

    private CompoundButton.OnCheckedChangeListener checkedChangeListener;

    /**
     * Overwrites any layout id set through the parent's setters. setCallback also replaces
     * onCustomViewInitListener with the wrapper's onViewClick.
     */
    protected void initCheckBox() {
        setCallback(new CheckBoxViewCallback(viewCallback));
        mCustomViewLayoutId = LayoutIds.dialogLayoutForCheckbox;
    }

    @Override
    public ToggleItemBuilder setMessage2(String message) {
        // Unlike the parent, this leaves mContent unset and does not update a live dialog; the
        // text is shown in the layout's message view.
        this.messageText = message;
        return this;
    }

    @Override
    public void show(Context context, String tag) {
        // The wrapper must be installed before super.show starts DialogActivity, since the
        // activity fetches this same builder.
        initCheckBox();
        super.show(context, tag);
    }

    @Override
    public ToggleItemBuilder setCheckedChangeListener(@Nullable CompoundButton.OnCheckedChangeListener checkedChangeListener) {
        this.checkedChangeListener = checkedChangeListener;
        return this;
    }

    @Override
    public ToggleItemBuilder setLabel(String text) {
        this.checkBoxText = text;
        return this;
    }

    private class CheckBoxViewCallback implements ViewCallback2 {

        private final ViewCallback2 delegate;

        public CheckBoxViewCallback(ViewCallback2 delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onViewClick(@NonNull View view) {
            checkBox = view.findViewById(ResourceIds13.firstLayoutId);
            // With a null or empty label the checkbox keeps the text its layout defines.
            if (!TextUtils.isEmpty(checkBoxText)) {
                checkBox.setText(checkBoxText);
            }
            checkBox.setChecked(checked);
            TextView message = view.findViewById(ResourceIds13.secondLayoutId);
            message.setText(messageText);
            // The listener is attached after setChecked, so setting the initial state does not
            // fire it.
            checkBox.setOnCheckedChangeListener(checkedChangeListener);

            if (delegate != null) {
                delegate.onViewClick(view);
            }
        }
    }
}
