/*
 * Builds the failure text in code, with no layout file. newInstance stores the app name and error
 * code in the arguments bundle. onCreateView reads them back and asks the InstallFailManager
 * singleton for that code's description and list of messages. It then stacks each non-empty text
 * as a TextView in a vertical LinearLayout. Because the values live in the arguments, the view can
 * be rebuilt after a re-creation.
 */
package com.huawei.appmarket.service.installfail;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * 安装失败说明（installfailed.fragment）：失败的应用、失败原因和 InstallFailManager 给出的处理说明。
 */
public class InstallFailDescriptionFragment extends Fragment {
    /**
     * These keys are shared by newInstance and onCreateView, so both sides must use the same
     * strings.
     */
    private static final String KEY_APP_NAME = "appName";

    private static final String KEY_ERROR_CODE = "errorCode";

    public static InstallFailDescriptionFragment newInstance(String appName, int errorCode) {
        Bundle args = new Bundle();
        args.putString(KEY_APP_NAME, appName);
        args.putInt(KEY_ERROR_CODE, errorCode);
        InstallFailDescriptionFragment fragment = new InstallFailDescriptionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        // Tolerates a fragment created without newInstance. With an empty bundle the name reads as
        // null, and the error code falls back to InstallFailManager.DEFAULT_ERROR_CODE.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        int errorCode = args.getInt(KEY_ERROR_CODE, InstallFailManager.DEFAULT_ERROR_CODE);
        InstallFailManager manager = InstallFailManager.getInstance();

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        addText(layout, args.getString(KEY_APP_NAME));
        addText(layout, manager.getErrorDescription(errorCode, context));
        // Messages appear in the order the manager returns them, below the name and the
        // description.
        for (String message : manager.getFailureMessages(context, errorCode)) {
            addText(layout, message);
        }
        return layout;
    }

    private static void addText(LinearLayout layout, CharSequence text) {
        // Null or empty text adds no view, so a missing app name or description leaves no blank
        // row.
        if (text == null || text.length() == 0) {
            return;
        }
        TextView view = new TextView(layout.getContext());
        view.setText(text);
        layout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT));
    }
}
