/*
 * Multi-column picker component: range and value attributes are kept as fastjson arrays.
 * buildColumns turns them into one ColumnData per column, and show opens a MultiPickerDialog with
 * these columns. The dialog's three listeners turn wheel moves and cancel into changeInside,
 * columnchangeInside and cancelInside events. A full change also replaces the stored value, so a
 * later show or refresh starts from the latest indexes. updatePicker takes new attributes and,
 * once a dialog exists, pushes rebuilt columns into it.
 */
package com.huawei.fastapp.webapp.component.picker;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.webapp.component.IUICallback;
import com.huawei.fastapp.webapp.component.picker.multicolumn.ColumnData;
import com.huawei.fastapp.webapp.component.picker.multicolumn.MultiPickerDialog;
import com.huawei.fastapp.webapp.component.picker.multicolumn.OnCancelListener;
import com.huawei.fastapp.webapp.component.picker.multicolumn.OnChangeListener;
import com.huawei.fastapp.webapp.component.picker.multicolumn.OnColumnChangeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * picker of multi-column mode. range is an array of columns, each an array of items; value holds
 * the selected index of each column. Change events report the indexes, column events the column
 * and its new index.
 */
public class MultiPicker extends PickerBase {
    private static final String TAG = "MultiPicker";

    private static final String COLUMN = "column";

    /**
     * Both arrays start empty, so a show before any attribute arrives builds no columns.
     */
    private JSONArray mRange = new JSONArray();

    private JSONArray mValue = new JSONArray();

    private MultiPickerDialog mDialog;

    public MultiPicker(Context context, String id, IUICallback callback) {
        super(context, id, callback);
    }

    @Override
    protected boolean setAttribute(String key, Object value) {
        // Only JSON arrays are taken; a range or value of another type is logged and the old array
        // is kept, and true is returned for every key.
        if (RANGE.equals(key) && value instanceof JSONArray) {
            mRange = (JSONArray) value;
        } else if (VALUE.equals(key) && value instanceof JSONArray) {
            mValue = (JSONArray) value;
        } else {
            FastLogUtils.d(TAG, "receive not support attr");
        }
        return true;
    }

    /**
     * Column i takes its items from range[i] and its selection from value[i]; a missing or
     * unreadable selection is 0.
     */
    private HashMap<Integer, ColumnData> buildColumns() {
        HashMap<Integer, ColumnData> dataMap = new HashMap<>();
        for (int i = 0; i < mRange.size(); i++) {
            List<String> items = new ArrayList<>();
            // A null entry gives a column with no items.
            JSONArray column = mRange.getJSONArray(i);
            if (column != null) {
                for (int j = 0; j < column.size(); j++) {
                    items.add(column.getString(j));
                }
            }
            int selected = 0;
            if (i < mValue.size()) {
                try {
                    // getIntValue throws for text that is not a number; the exception is caught
                    // and the index stays 0.
                    selected = mValue.getIntValue(i);
                } catch (RuntimeException e) {
                    FastLogUtils.w(TAG, "value of column " + i + " is not a number");
                }
            }
            // An out-of-range index falls back to the first item, which also keeps the get below
            // in bounds. For example, range [["a","b"],["x"]] with value [1,5] selects "b" in
            // column 0 and "x" in column 1.
            if (selected < 0 || selected >= items.size()) {
                selected = 0;
            }
            ColumnData columnData = new ColumnData();
            columnData.setColumnSeq(i);
            columnData.setData(items);
            columnData.setSelectedIndex(selected);
            // An empty column has no item to name, so its selected value is the empty string.
            columnData.setSelectedValue(items.isEmpty() ? "" : items.get(selected));
            dataMap.put(i, columnData);
        }
        return dataMap;
    }

    @Override
    public void show() {
        // Each show builds a new dialog, and mDialog keeps only the latest one.
        mDialog = new MultiPickerDialog(mContext, buildColumns());
        mDialog.setOnChangeListener(new OnChangeListener() {
            @Override
            public void onAllColumnWheeled(JSONArray selectedValue, JSONArray selectedIndex) {
                // Stored so that a later buildColumns starts from the indexes the user picked.
                mValue = selectedIndex;
                JSONObject detail = new JSONObject();
                detail.put(VALUE, selectedIndex);
                JSONObject param = new JSONObject();
                param.put("detail", detail);
                callback.handleEvent("changeInside", param, id);
            }
        });
        mDialog.setOnColumnChangeListener(new OnColumnChangeListener() {
            @Override
            public void onColumnWheeled(int column, String item, int index) {
                // Unlike a full change, moving a single column does not update the stored value.
                JSONObject detail = new JSONObject();
                detail.put(COLUMN, column);
                detail.put(VALUE, index);
                JSONObject param = new JSONObject();
                param.put("detail", detail);
                callback.handleEvent("columnchangeInside", param, id);
            }
        });
        mDialog.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onColumnWheeleCancel(JSONArray value, JSONArray index) {
                // The cancel event carries no detail.
                callback.handleEvent("cancelInside", null, id);
            }
        });
        mDialog.show(null);
    }

    /**
     * Applies new range or value attributes; a showing dialog is refreshed with them.
     */
    public void updatePicker(JSONObject data) {
        if (data == null) {
            return;
        }
        setAttribute(data);
        // Before the first show there is no dialog, and the update takes effect only at the next
        // show.
        if (mDialog != null) {
            mDialog.refresh(buildColumns());
        }
    }
}
