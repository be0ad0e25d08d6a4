/*
 * Shows a multi-column picker in an AlertDialog, with one scrolling list per ColumnData in a map
 * keyed by column position. show2 builds a horizontal row of equal-width columns and the OK and
 * Cancel buttons, then applies the text direction to the button bar once the dialog is showing.
 * Each column's callback writes the pick back into its ColumnData and reports real index changes
 * through OnColumnChangeListener. updateColumns swaps in a new map and, while the dialog is
 * visible, resizes and reloads the columns. Confirming sends every column's value and index to
 * OnChangeListener, and cancelling sends them to OnCancelListener. Both paths empty the layout and
 * the view cache.
 */
package com.huawei.fastapp.api.component.picker.multicolumn;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.FastLogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * multilevel selector
 */
public class MultiPickerDialog {

    private static final String TAG = "MultiPicker";

    private Context context;

    /**
     * Keys are expected to run from 0 to size-1, since the content, update and change-report loops
     * fetch columns by index.
     */
    private HashMap<Integer, ColumnData> columnData = new HashMap<Integer, ColumnData>();

    private AlertDialog dialog = null;

    private LinearLayout contentLayout;

    private OnColumnChangeListener columnChangeListener;

    private OnCancelListener cancelListener;

    private OnChangeListener changeListener;

    /**
     * Caches column views by index so updateColumns can reuse them, reload their items or remove
     * them. It is cleared whenever the dialog closes.
     */
    private HashMap<Integer, MultiPickerListView> columnViews = new HashMap<Integer, MultiPickerListView>();

    public MultiPickerDialog(Context context, HashMap<Integer, ColumnData> columnData) {
        this.context = context;
        this.columnData = columnData;
    }

    /**
     * Looping is turned on only when the column has more than one item. A view is cached only if
     * none is stored yet for that index.
     */
    private MultiPickerListView createColumnView(final int columnIndex) {
        final ColumnData data = columnData.get(columnIndex);
        MultiPickerListView listView = new MultiPickerListView(context);
        if (data.getItems() != null && data.getItems().size() > 1) {
            listView.setCanLoop(true);
        }
        listView.setRangeItems(data.getItems());
        listView.setSelectedIndex(data.getSelectedIndex());
        if (!columnViews.containsKey(columnIndex)) {
            columnViews.put(columnIndex, listView);
        }
        // The listener holds the ColumnData it was created with. After updateColumns swaps the
        // map, views kept from before still write into the old objects.
        listView.setOnMultiPickChangeListener(new ValueChangeListener() {
            @Override
            public void onValueChanged(int index, String item) {
                FastLogUtils.d(TAG,
                        "onItemSelected columIndex=" + data.getColumnIndex() + ",index=" + index + ",item=" + item
                                + ", colum selected=" + data.getSelectedIndex());
                // The first callback after the skip flag is set only clears the flag. No value is
                // stored and no event is fired.
                if (data.getSkipEvent()) {
                    data.setSkipEvent(false);
                    return;
                }
                data.setSelectedValue(item);
                // The value is stored even when the index is unchanged, but an event fires only on
                // a real change. For example, with index 2 selected, landing on 2 again only
                // refreshes the value, while landing on 3 stores 3 and calls
                // onColumnChange(column, item, 3).
                if (index == data.getSelectedIndex()) {
                    return;
                }
                data.setSelectedIndex(index);
                if (columnChangeListener != null) {
                    columnChangeListener.onColumnChange(columnIndex, item, index);
                }
            }
        });

        return listView;
    }

    /**
     * Runs after dialog.show(), once the dialog's button views exist. It sets the direction on the
     * parent of the positive button, so the button order follows the direction.
     */
    private void applyLayoutDirection(String direction) {
        if (dialog == null) {
            return;
        }
        Button pbtn = dialog.findViewById(android.R.id.button1);
        ViewGroup pbtnParent = CommonUtils.checkedCast(pbtn.getParent(), ViewGroup.class, false);

        if ("rtl".equals(direction)) {
            pbtnParent.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            pbtnParent.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }

    /**
     * Values and indexes are gathered in the map's iteration order, and the two arrays stay paired
     * position by position.
     */
    private void notifyCancelListener() {
        if (cancelListener != null) {
            JSONArray values = new JSONArray(columnData.size());
            JSONArray keys = new JSONArray(columnData.size());
            for (Map.Entry<Integer, ColumnData> entry : columnData.entrySet()) {
                values.add(entry.getValue().getSelectedValue());
                keys.add(entry.getValue().getSelectedIndex());
            }
            cancelListener.onCancel(values, keys);
        }
    }

    /**
     * Unlike the cancel path, this walks indexes 0 to size-1 in order, so every index in that
     * range must be present in the map.
     */
    private void notifyChangeListener() {
        if (changeListener != null) {
            int size = columnData.size();
            FastLogUtils.d(TAG, "dealChangeEvent column=" + size);
            JSONArray values = new JSONArray(size);
            JSONArray keys = new JSONArray(size);
            for (int i = 0; i < size; i++) {
                ColumnData data = columnData.get(i);
                FastLogUtils.d(TAG, "dealChangeEvent columnData=" + data + ",colum=" + i);
                values.add(data.getSelectedValue());
                keys.add(data.getSelectedIndex());
            }
            changeListener.onChange(values, keys);
        }
    }

    private View createContentView(String direction) {
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.HORIZONTAL);
        contentLayout.setGravity(Gravity.CENTER);
        // The weight sum equals the column count and each column has width 0 with weight 1, so
        // columns split the width evenly. For example, three columns each take a third of the
        // space inside the 24dp side padding.
        contentLayout.setWeightSum(columnData.size());
        if ("rtl".equals(direction)) {
            contentLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            contentLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        int padding = MultiPickerListView.dipToPx(context, 24);
        contentLayout.setPadding(padding, 0, padding, 0);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;
        for (int i = 0; i < columnData.size(); i++) {
            View view = createColumnView(i);
            view.setLayoutParams(layoutParams);
            contentLayout.addView(view);
        }
        return contentLayout;
    }

    /**
     * The new map is stored even when the dialog is hidden, so the next show2 builds from it. Only
     * a visible dialog gets its views adjusted.
     */
    public void updateColumns(HashMap<Integer, ColumnData> newColumns) {
        columnData = newColumns;
        FastLogUtils.d(TAG, "refresh size=" + columnData.size());
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        int columsSize = columnData.size();
        int oldColumsSize = columnViews.size();
        // Shrinking drops surplus views. For example, 4 cached views and a new map of 2 remove the
        // views at indexes 2 and 3.
        if (columsSize < oldColumsSize) {
            for (int i = columsSize; i < oldColumsSize; i++) {
                if (columnViews.containsKey(i)) {
                    contentLayout.removeView(columnViews.get(i));
                    columnViews.remove(i);
                }
            }
        }
        for (int i = 0; i < columsSize; i++) {
            MultiPickerListView listView = columnViews.get(i);
            if (listView == null) {
                listView = createColumnView(i);
                LinearLayout.LayoutParams layoutParams =
                        new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.weight = 1;
                listView.setLayoutParams(layoutParams);
                if (contentLayout != null) {
                    contentLayout.addView(listView);
                }
            }
            // Views that were kept only get their items reloaded. The selection from the new
            // ColumnData is not applied to them, unlike newly created columns.
            listView.setRangeItems(columnData.get(i).getItems());
        }
    }

    /**
     * @param listener  cancelListener
     */
    public void setCancelListener(OnCancelListener listener) {
        cancelListener = listener;
    }

    /**
     * @param listener  changeListener
     */
    public void setChangeListener(OnChangeListener listener) {
        changeListener = listener;
    }

    /**
     * @param listener  columnChangeListener
     */
    public void setColumnChangeListener(OnColumnChangeListener listener) {
        columnChangeListener = listener;
    }

    /**
     * @param direction direction text
     */
    public void show2(String direction) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(createContentView(direction));
        builder.setPositiveButton(context.getResources().getString(android.R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener is notified before the views are cleared. Both cancel paths
                        // clear first and notify afterwards.
                        notifyChangeListener();
                        contentLayout.removeAllViews();
                        columnViews.clear();
                    }
                });
        builder.setNegativeButton(context.getResources().getString(android.R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        contentLayout.removeAllViews();
                        columnViews.clear();
                        notifyCancelListener();
                    }
                });
        // Handles closing by back press or an outside touch, and reports it the same way as the
        // Cancel button.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                contentLayout.removeAllViews();
                columnViews.clear();
                notifyCancelListener();
            }
        });
        // A dialog that is already showing is dismissed before the new one replaces the field, so
        // only one is visible at a time.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = builder.create();
        dialog.show();
        applyLayoutDirection(direction);
    }
}
