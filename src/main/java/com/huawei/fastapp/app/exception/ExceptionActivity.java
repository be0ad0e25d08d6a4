/*
 * Shows the exception detail text from the EXCEPTION_DETAIL extra in a selectable red text view.
 * It also offers one button that copies that text to the clipboard and one that closes the screen.
 * onCreate fills detailText and looks up the clipboard service, and onClick later reads both, so
 * copying depends on onCreate having run first.
 */
package com.huawei.fastapp.app.exception;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.huawei.fastapp.ColorIds;
import com.huawei.fastapp.LayoutIds2;
import com.huawei.fastapp.StringIds;
import com.huawei.fastapp.ViewIds;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.secure.android.common.intent.SafeIntent;

/**
 * Exception activity
 */
public class ExceptionActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Stays null when the clipboard service is not a ClipboardManager, and copyDetailToClipboard
     * then does nothing.
     */
    private ClipboardManager clipboardManager = null;
    /**
     * Starts empty, so copying before any detail arrives puts an empty string on the clipboard.
     * onCreate replaces it with the extra's value, which is null when the bundle has no such key.
     */
    private String detailText = "";
    private TextView messageView;
    private Button copyButton;
    private Button closeButton;

    private void copyDetailToClipboard() {
        if (clipboardManager != null) {
            ClipData clip = ClipData.newPlainText("mDetailText", detailText);
            clipboardManager.setPrimaryClip(clip);
        }
    }

    /**
     * Wraps the launch intent in SafeIntent, so the extras read in onCreate also come through that
     * wrapper.
     */
    @Override
    public Intent getIntent() {
        Intent intent = super.getIntent();
        return new SafeIntent(intent);
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this listener, so the view id decides the action, and any other id is
        // ignored.
        switch (v.getId()) {
            case ViewIds.exception_btn_copy:
                copyDetailToClipboard();
                break;
            case ViewIds.exception_btn_close:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds2.activity_exception);
        setTitle(StringIds.fastapp_exception_title);

        Object service = getSystemService(Context.CLIPBOARD_SERVICE);
        if (service instanceof ClipboardManager) {
            clipboardManager = (ClipboardManager)service;
        } else {
            FastLogUtils.e("ExceptionActivity", "obj cannot cast ClipboardManager");
        }

        messageView = findViewById(ViewIds.exception_detail);
        messageView.setHighlightColor(getResources().getColor(ColorIds.exception_hl_color));
        messageView.setTextIsSelectable(true);
        messageView.setTextColor(Color.RED);

        Bundle data = getIntent().getExtras();
        if (data != null) {
            detailText = data.getString("EXCEPTION_DETAIL");
            messageView.setText(detailText);
        }

        copyButton = findViewById(ViewIds.exception_btn_copy);
        closeButton = findViewById(ViewIds.exception_btn_close);

        copyButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }
}
