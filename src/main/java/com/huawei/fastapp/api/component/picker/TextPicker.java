/*
 * Shows the "range" strings on a wheel inside an alert dialog, opened by clicking the component's
 * view, and writes the chosen string back as the component text. The "selected" attribute sets the
 * index the wheel opens on. The "value" and "content" attributes set the shown text directly,
 * apart from that index. On OK the wheel's index becomes the new selection and "change" fires.
 * Cancel, whether from the button or from dismissing the dialog, fires "cancel" with the item the
 * dialog opened on. Each event fires only while its flag, set by addEvent and removeEvent, is on.
 */
package com.huawei.fastapp.api.component.picker;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.NumberPicker;

import com.alibaba.fastjson.JSONArray;
import com.huawei.fastapp.api.view.text.TextLayoutView;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.ResourceUtils;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.dom.flex.Attributes;
import com.huawei.quickapp.framework.ui.component.QAVContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Text Picker for json declaration like:
 * <picker type="text" range="{{['a','b','c']}}" selected="1" value="b"></picker>
 */
public class TextPicker extends Picker {
    private static final String TAG = "TextPicker";

    /**
     * Display strings for the wheel, replaced as a whole by each array "range"; show() and its OK
     * callback index into this list.
     */
    private final List<String> mItems = new ArrayList<>();

    /**
     * Index of the selected item; out of range values are clamped when the dialog opens.
     */
    private int mSelected = 0;

    /**
     * Set by addEvent and cleared by removeEvent; the OK callback checks it at click time, so it
     * also covers a dialog already open.
     */
    private boolean mChangeListened = false;

    private boolean mCancelListened = false;

    /**
     * Last dialog built by show(); null until the first show, and kept so notifyDirectionChange
     * can reach it.
     */
    private AlertDialog dialog;

    public TextPicker(QASDKInstance instance, String ref, QAVContainer parent) {
        super(instance, ref, parent);
    }

    /**
     * Reports the value and its index under "newValue" and "newSelected", and passes the value
     * again in a second map under "value".
     */
    private void eventCallBack(String value, int selected, String eventType) {
        Map<String, Object> parameterMap = new HashMap<>(2);
        parameterMap.put("newValue", value);
        parameterMap.put("newSelected", selected);

        Map<String, Object> stateMap = new HashMap<>(1);
        stateMap.put("value", value);

        fireEvent(eventType, parameterMap, stateMap);
    }

    @Override
    protected boolean addEvent(String event) {
        // An empty or null event name is accepted without being passed to the parent class.
        if (!TextUtils.isEmpty(event)) {
            if (event.equals("change")) {
                mChangeListened = true;
            } else if (event.equals("cancel")) {
                mCancelListened = true;
            } else if (event.equals("click")) {
                // "click" needs no registration here, because createViewImpl already installs a
                // click listener that opens the dialog.
                FastLogUtils.d(TAG, "Other cases.");
            } else {
                return super.addEvent(event);
            }
        }
        return true;
    }

    @Override
    protected boolean removeEvent(String event) {
        if (!TextUtils.isEmpty(event)) {
            if (event.equals("change")) {
                mChangeListened = false;
            } else if (event.equals("cancel")) {
                mCancelListened = false;
            } else if (event.equals("click")) {
                FastLogUtils.d(TAG, "Other cases.");
            } else {
                return super.removeEvent(event);
            }
        }
        return true;
    }

    @Override
    protected void notifyDirectionChange(String direction) {
        // Only a dialog on screen is updated; a later show() applies pickerDir itself.
        if (dialog != null && dialog.isShowing()) {
            castRTL(dialog, direction);
        }
    }

    @Override
    protected boolean setAttribute(String key, Object entry) {
        if (TextUtils.isEmpty(key)) {
            return true;
        }
        switch (key) {
            case "range":
                parseItems(entry);
                break;
            case "selected":
                // Not range-checked here; show() clamps it, so 5 with three items opens on index 2
                // and -1 opens on 0.
                mSelected = Attributes.getInt(getInstance(), entry, 0);
                break;
            case "value":
            case "content":
                setText(Attributes.getString(entry, ""));
                break;
            default:
                return super.setAttribute(key, entry);
        }
        return true;
    }

    /**
     * A non-array range leaves the items unchanged; entries that are not strings are kept by their
     * string form.
     */
    private void parseItems(Object range) {
        // A non-array value, such as a plain string, keeps the previous items.
        if (!(range instanceof JSONArray)) {
            return;
        }
        JSONArray array = (JSONArray) range;
        // Cleared first so entries from an earlier, longer range do not remain.
        mItems.clear();
        for (int i = 0; i < array.size(); i++) {
            Object item = array.get(i);
            // For example [1, null, "c"] becomes "1", "", "c".
            mItems.add(item == null ? "" : String.valueOf(item));
        }
    }

    @Override
    public void show() {
        // An empty list would give the wheel a maximum of -1, below its minimum of 0, so the
        // dialog is not built at all.
        if (mItems.isEmpty()) {
            FastLogUtils.w(TAG, "range is empty, picker not shown.");
            return;
        }
        // Clamps the index into 0..size-1 and is captured by the cancel listener, so cancel
        // reports this index even after the wheel has been scrolled.
        final int origin = Math.max(0, Math.min(mSelected, mItems.size() - 1));

        final NumberPicker numberPicker = new NumberPicker(mContext);
        numberPicker.setDisplayedValues(null);
        numberPicker.setMinValue(0);
        numberPicker.setMaxValue(mItems.size() - 1);
        // The array holds exactly max - min + 1 strings, one per wheel value from 0 to size-1.
        numberPicker.setDisplayedValues(mItems.toArray(new String[0]));
        numberPicker.setWrapSelectorWheel(false);
        // Keeps the wheel's inner text field from taking focus, so values are picked by scrolling
        // and not by typing.
        numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        numberPicker.setValue(origin);

        dialog = new AlertDialog.Builder(mContext)
                .setView(numberPicker)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        int selected = numberPicker.getValue();
                        // Stored so the next show() opens on the item just picked.
                        mSelected = selected;
                        String value = mItems.get(selected);
                        setText(value);
                        if (mChangeListened) {
                            eventCallBack(value, selected, "change");
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // cancel() rather than dismiss(), so the cancel listener runs and the
                        // Cancel button and a dismissal both report "cancel".
                        dialogInterface.cancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        if (mCancelListened) {
                            eventCallBack(mItems.get(origin), origin, "cancel");
                        }
                    }
                })
                .create();
        dialog.show();
        // Applied after show(), because castRTL looks up the dialog's button views.
        castRTL(dialog, pickerDir);
        ResourceUtils.setDialogButtonColor(dialog);
    }

    @Override
    protected TextLayoutView createViewImpl() {
        TextLayoutView view = super.createViewImpl();
        // Each click builds a new dialog from the current items and selection.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show();
            }
        });
        return view;
    }
}
