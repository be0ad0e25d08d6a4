/*
 * Shows a list of strings on a NumberPicker inside an alert dialog and reports the chosen index.
 * Attributes fill the range and the selected index; show() rebuilds the picker's bounds from the
 * range, clamps the index and reuses one dialog across calls. Scrolling only updates
 * mSelectedIndex; the OK button sends it as a changeInside event, while Cancel, back or an outside
 * touch sends cancelInside through the shared cancel listener.
 */
package com.huawei.fastapp.webapp.component.picker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.ResourceUtils;
import com.huawei.fastapp.webapp.component.IUICallback;
import com.huawei.quickapp.framework.dom.flex.Attributes;

/**
 * picker of string mode
 */
public class TextPicker extends PickerBase {
    /**
     * Entry i of this array is shown for picker value i.
     */
    private String[] mRange;

    /**
     * Index sent on OK; attributes may set it out of range, and show() resets such a value to 0.
     */
    private int mSelectedIndex;

    /**
     * Created once in the constructor and kept as the dialog's view, so its state carries over
     * between shows.
     */
    private NumberPicker mNumberPicker;

    private NumberPicker.OnValueChangeListener mOnValueChangeListener;

    private DialogInterface.OnCancelListener mOnCancelListener;

    private Dialog mDialog;

    public TextPicker(Context context, String id, IUICallback callback) {
        super(context, id, callback);
        initPickerData();
    }

    /**
     * Only "change" and CANCEL raise events: a change sends the index, e.g.
     * {"detail":{"value":2}}, while cancel sends no payload; any other type does nothing.
     */
    private void eventCallBack(String eventType) {
        if (eventType.equals("change")) {
            JSONObject vDetail = new JSONObject();
            vDetail.put(VALUE, mSelectedIndex);

            JSONObject param = new JSONObject();
            param.put("detail", vDetail);
            callback.handleEvent("changeInside", param, id);
        }

        if (eventType.equals(CANCEL)) {
            callback.handleEvent("cancelInside", null, id);
        }
    }

    private void initPickerData() {
        mOnValueChangeListener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker pickerView, int oldVal, int newVal) {
                mSelectedIndex = newVal;
            }
        };

        mOnCancelListener = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                eventCallBack(CANCEL);
            }
        };

        mNumberPicker = new NumberPicker(mContext);
        // Keeps the inner edit field from taking focus, so entries are chosen only by scrolling.
        mNumberPicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    }

    /**
     * Converts each position of a JSON array with getString; a value that is not an array,
     * including null, gives an empty array, which show() treats as having no range.
     */
    private String[] items(Object itemList) {
        if (!(itemList instanceof JSONArray)) {
            return new String[0];
        }

        JSONArray jsonArray = (JSONArray) itemList;
        int size = jsonArray.size();

        String[] items = new String[size];
        int i = 0;
        while (i < size) {
            try {
                items[i] = jsonArray.getString(i);
                i++;
            } catch (JSONException e) {
                Log.e("picker", "items get string failed.");
            }
        }
        return items;
    }

    private void setDialogButtonColor(Dialog dialog) {
        if (dialog instanceof AlertDialog) {
            ResourceUtils.setDialogButtonColor((AlertDialog)dialog);
        }
    }

    @Override
    protected boolean setAttribute(String key, Object value) {
        if (RANGE.equals(key)) {
            setRange(items(value));
            return true;
        }

        if (VALUE.equals(key)) {
            setSelectedIndex(Attributes.getInt(null, value));
            return true;
        }

        // Unknown keys are logged and still reported as handled.
        FastLogUtils.d("TextPicker", "receive not support attr");
        return true;
    }

    public void setRange(String[] range) {
        this.mRange = range;
    }

    public void setSelectedIndex(int value) {
        this.mSelectedIndex = value;
    }

    @Override
    public void show() {
        if (mNumberPicker == null) {
            return;
        }

        // With no range the picker is reduced to a single blank value and no dialog opens.
        if (mRange == null || mRange.length <= 0) {
            mNumberPicker.setDisplayedValues(null);
            mNumberPicker.setMinValue(0);
            mNumberPicker.setMaxValue(0);
            FastLogUtils.e("TextPicker", "mRange null");
            return;
        }

        // Clearing the displayed values before moving min and max keeps the old array from being
        // checked against, or indexed by, the new bounds; e.g. going from 3 entries to 5 would
        // otherwise look past the old 3-entry array.
        mNumberPicker.setDisplayedValues(null);
        mNumberPicker.setMinValue(0);
        mNumberPicker.setMaxValue(mRange.length - 1);
        mNumberPicker.setDisplayedValues(mRange);

        int rangeLength = mRange.length;
        // An index past either end, e.g. 5 with 3 entries or -1, falls back to the first entry.
        if (mSelectedIndex >= rangeLength || mSelectedIndex < 0) {
            FastLogUtils.e("TextPicker", "mSelectedIndex>=rangeLength");
            mSelectedIndex = 0;
        }

        // With wrapping off the wheel stops at the first and last entries.
        mNumberPicker.setWrapSelectorWheel(false);
        mNumberPicker.setValue(mSelectedIndex);
        mNumberPicker.setOnValueChangedListener(mOnValueChangeListener);

        // The dialog is built once and reused; since its view is the same NumberPicker, later
        // calls only refresh the picker's values.
        if (mDialog == null) {
            mDialog = new AlertDialog.Builder(mContext).setView(mNumberPicker)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (mOnValueChangeListener == null) {
                                return;
                            }
                            eventCallBack("change");
                        }
                    }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // cancel() rather than dismiss(), so the OnCancelListener fires and
                            // cancelInside is sent.
                            dialog.cancel();
                        }
                    }).create();
        }
        mDialog.setOnCancelListener(mOnCancelListener);
        mDialog.show();
        // Colors are applied after show(), by which point the dialog's buttons have been created.
        setDialogButtonColor(mDialog);
    }
}
