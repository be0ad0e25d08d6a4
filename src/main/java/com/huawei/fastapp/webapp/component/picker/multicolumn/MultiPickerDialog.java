/*
 * Shows a dialog with one wheel list per column, laid side by side and built from a map whose keys
 * are column positions from 0. Each list's selection callback writes the chosen item and index
 * back into its ColumnData and reports single-column moves. OK reports every column's choice,
 * while the cancel button and dismissal report through the cancel listener. refresh swaps in new
 * column data and, while the dialog is showing, adds, removes and updates the lists in place.
 */
package com.huawei.fastapp.webapp.component.picker.multicolumn;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.huawei.fastapp.utils.ResourceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * MultiPickerDialog
 */
public class MultiPickerDialog {
    private static final String TAG = "MultiPicker";
    private Context context;
    private AlertDialog dialog = null;
    /**
     * Column position to its data; the same ColumnData objects are written by the list callbacks
     * and read when events are reported.
     */
    private HashMap<Integer, ColumnData> dataMap;
    /**
     * Column position to the list shown for it; emptied when the layout is rebuilt and whenever
     * the dialog closes through a button or cancel.
     */
    private HashMap<Integer, MultiPickerListView> columnListViewMap = new HashMap<>();
    private LinearLayout rootView;
    private OnColumnChangeListener onColumnChangeListener;
    private OnChangeListener onChangeListener;
    private OnCancelListener onCancelListener;

    public MultiPickerDialog(Context context, HashMap<Integer, ColumnData> dataMap) {
        this.context = context;
        this.dataMap = dataMap;
    }

    /**
     * Creates the list for one column from its ColumnData, registers it only if the column has no
     * list yet, and ties its selection callback to that same ColumnData object.
     */
    private MultiPickerListView build(int column) {
        final ColumnData columnData = dataMap.get(column);
        MultiPickerListView multiPickerListView = new MultiPickerListView(context);
        multiPickerListView.setCanLoop(false);
        multiPickerListView.setRangeItems(columnData.getData());
        multiPickerListView.setSelectedIndex(columnData.getSelectedIndex());
        if (!columnListViewMap.containsKey(column)) {
            columnListViewMap.put(column, multiPickerListView);
        }
        multiPickerListView.setOnMultiPickChangeListener(new OnMultiPickChangeListener() {
            @Override
            public void onItemSelected(int index, String item) {
                Log.d(TAG, "onItemSelected columIndex=" + columnData.getColumnSeq() + ",index=" + index + ",item=" + item
                    + ", colum selected=" + columnData.getSelectedIndex());
                // The first callback after the flag is set only clears the flag, so the stored
                // value and index stay as they were.
                if (columnData.isSelfCallback()) {
                    columnData.setSelfCallback(false);
                    return;
                }
                columnData.setSelectedValue(item);
                // The value is stored on every later callback, but the column listener fires only
                // when the index differs from the stored one; setSelectedIndex then clamps it to
                // the list.
                if (index == columnData.getSelectedIndex()) {
                    return;
                } else {
                    columnData.setSelectedIndex(index);
                    if (onColumnChangeListener != null) {
                        onColumnChangeListener.onColumnWheeled(column, item, index);
                    }
                }
            }
        });
        return multiPickerListView;
    }

    private void dealCancelEvent() {
        if (onCancelListener != null) {
            JSONArray value = new JSONArray(dataMap.size());
            JSONArray index = new JSONArray(dataMap.size());
            // Walks the map in its own iteration order, unlike dealChangeEvent, which looks up
            // keys 0 to size minus 1.
            for (Map.Entry<Integer, ColumnData> entry : dataMap.entrySet()) {
                value.add(entry.getValue().getSelectedValue());
                index.add(entry.getValue().getSelectedIndex());
            }

            onCancelListener.onColumnWheeleCancel(value, index);
        }
    }

    private void dealChangeEvent() {
        if(onChangeListener != null) {
            int size = dataMap.size();
            Log.d(TAG,"dealChangeEvent column="+size);
            JSONArray selectedValue = new JSONArray(size);
            JSONArray selectedIndex = new JSONArray(size);
            // Looks up keys 0 to size minus 1, so the map must hold exactly those keys; a gap
            // makes get return null here.
            for(int i = 0; i < size; i++) {
                ColumnData columnData = dataMap.get(i);
                Log.d(TAG,"dealChangeEvent columnData="+columnData +",colum="+i);
                selectedValue.add(columnData.getSelectedValue());
                selectedIndex.add(columnData.getSelectedIndex());
            }

            onChangeListener.onAllColumnWheeled(selectedValue,selectedIndex);
        }
    }

    private View makeCenterListView(String defaultItem) {
        rootView = new LinearLayout(context);
        rootView.setOrientation(LinearLayout.HORIZONTAL);
        rootView.setGravity(Gravity.CENTER);
        // With a weight sum of 3 and each zero-width column weighted 1, each column takes a third
        // of the row; two columns leave a third unused, with the content centered.
        rootView.setWeightSum(3);
        int padding = MultiPickerListView.dp2px(context, 24);
        rootView.setPadding(padding, 0, padding, 0);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;
        // Cleared first so that build registers the fresh views instead of keeping those from an
        // earlier show.
        columnListViewMap.clear();
        int columnCount = dataMap.size();
        for (int i = 0; i< columnCount; i++) {
            ListView listView = build(i);
            listView.setLayoutParams(layoutParams);
            rootView.addView(listView);
        }
        return rootView;
    }

    public void refresh(HashMap<Integer, ColumnData> dataMap) {
        this.dataMap = dataMap;
        Log.d(TAG, "refresh size=" + this.dataMap.size());
        // When no dialog is showing, only the map is replaced; the lists are built from it on the
        // next show.
        if (dialog != null && dialog.isShowing()) {
            int dataCount = this.dataMap.size();
            int columnCount = columnListViewMap.size();
            // Columns beyond the new count are taken out of the row and the map, e.g. going from 3
            // to 2 columns removes the view at key 2.
            if (dataCount < columnCount) {
                for (int i = dataCount; i < columnCount; i++) {
                    if (columnListViewMap.containsKey(i)) {
                        rootView.removeView(columnListViewMap.get(i));
                        columnListViewMap.remove(i);
                    }
                }
            }
            // A missing column gets a new list appended at the end of the row; every column, old
            // or new, then gets its items and selection from the new data.
            for (int i = 0; i < dataCount; i++) {
                MultiPickerListView lv = columnListViewMap.get(i);
                if (lv == null) {
                    lv = build(i);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.weight = 1;
                    lv.setLayoutParams(layoutParams);
                    if (rootView != null) {
                        rootView.addView(lv);
                    }
                }
                lv.setRangeItems(this.dataMap.get(i).getData());
                lv.updateSelectIndex(this.dataMap.get(i).getSelectedIndex());
            }
        }
    }


    public void setOnCancelListener(OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    public void setOnColumnChangeListener(OnColumnChangeListener onColumnChangeListener) {
        this.onColumnChangeListener = onColumnChangeListener;
    }

    /**
     * Each call builds a fresh layout and dialog; an earlier dialog still open is dismissed before
     * its reference is replaced.
     */
    public void show(String defaultItem) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(makeCenterListView(defaultItem));
        builder.setPositiveButton(context.getResources().getString(android.R.string.ok),
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The reported data comes from the ColumnData map, not the views, so reporting
                    // before clearing here and after clearing on the cancel paths gives the same
                    // result.
                    dealChangeEvent();
                    rootView.removeAllViews();
                    columnListViewMap.clear();
                }
            });
        builder.setNegativeButton(context.getResources().getString(android.R.string.cancel),
            new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    rootView.removeAllViews();
                    columnListViewMap.clear();
                    dealCancelEvent();

                }
            });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                rootView.removeAllViews();
                columnListViewMap.clear();
                dealCancelEvent();
            }
        });
        if ((dialog != null) && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = builder.create();
        dialog.show();
        // Applied after show, once the dialog's buttons exist.
        ResourceUtils.setDialogButtonColor(dialog);
    }

}
