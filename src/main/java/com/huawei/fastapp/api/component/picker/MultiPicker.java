/*
 * Implements the multi-column text picker. The range attribute fills itemsMap with one ColumnData
 * per column, selected fills selectedMap with one index per column, and value or content sets the
 * displayed text by joining its strings. show() copies both maps into originalItems and
 * originalSelected before opening a MultiPickerDialog built on the live itemsMap, so that a cancel
 * can put them back through restore(). Listeners created by addEvent write the user's choices into
 * selectedMap and fire change, columnchange or cancel events; they reach the dialog only when
 * show() runs again. Range and selected each apply to what the other has already stored.
 */
package com.huawei.fastapp.api.component.picker;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.huawei.fastapp.api.component.picker.multicolumn.ColumnData;
import com.huawei.fastapp.api.component.picker.multicolumn.MultiPickerDialog;
import com.huawei.fastapp.api.component.picker.multicolumn.OnCancelListener;
import com.huawei.fastapp.api.component.picker.multicolumn.OnChangeListener;
import com.huawei.fastapp.api.component.picker.multicolumn.OnColumnChangeListener;
import com.huawei.fastapp.api.view.text.TextLayoutView;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.ui.component.QAVContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Multi text picker.
 */
public class MultiPicker extends Picker {
    private static final String TAG = "MultiPicker";

    /**
     * Live column data keyed by column index; the dialog is built on this same map.
     */
    private HashMap<Integer, ColumnData> itemsMap = new HashMap<>();

    /**
     * Copies taken when show() runs, put back into itemsMap on cancel.
     */
    private List<ColumnData> originalItems = new ArrayList<>();

    /**
     * Selected index per column; parseSelected never stores a negative value.
     */
    private HashMap<Integer, Integer> selectedMap = new HashMap<>();

    /**
     * Snapshot of selectedMap taken when show() runs.
     */
    private HashMap<Integer, Integer> originalSelected = new HashMap<>();

    private OnChangeListener changeListener;

    private OnColumnChangeListener columnChangeListener;

    private OnCancelListener cancelListener;

    /**
     * Reused across show() calls until a change event clears it.
     */
    private MultiPickerDialog multiPickerDialog;

    public MultiPicker(QASDKInstance instance, String ref, QAVContainer parent) {
        super(instance, ref, parent);
    }

    /**
     * fireEvent receives both the event payload and a state map whose value holds the new
     * selection.
     */
    private void eventCallBack(JSONArray oldSelected, JSONArray newSelected, String eventType) {
        Map<String, Object> parameterMap = new HashMap<>(2);
        parameterMap.put("newSelected", newSelected);
        parameterMap.put("newValue", oldSelected);

        Map<String, Object> stateMap = new HashMap<>(1);
        stateMap.put("value", newSelected);

        fireEvent(eventType, parameterMap, stateMap);
    }

    /**
     * parse items data.
     *
     * @param range picker attribute: range
     */
    private void parseItems(Object range) {
        FastLogUtils.d(TAG, "parseItems begin");
        // A range that is not an array is ignored, leaving existing columns as they are.
        if (!(range instanceof JSONArray)) {
            return;
        }

        JSONArray itemsOfColumn = (JSONArray) range;
        int columnSize = itemsOfColumn.size();
        ColumnData columnData = null;

        // init data for each column.
        for (int index = 0; index < columnSize; index++) {
            try {
                // A column that is not an array stops parsing at once, so later columns, the
                // trimming of extra columns and the dialog update are all skipped.
                if (!(itemsOfColumn.get(index) instanceof JSONArray)) {
                    return;
                }
                List<String> items = columnItems(itemsOfColumn.getJSONArray(index));

                // An empty column is skipped, so any existing entry for that index keeps its old
                // items.
                if (!items.isEmpty()) {
                    if (itemsMap.containsKey(index)) {
                        columnData = itemsMap.get(index);
                        columnData.setItems(items);
                    } else {
                        columnData = new ColumnData();
                        columnData.setColumnIndex(index);
                        // Only newly created columns are marked to skip events; reused columns
                        // keep their flag.
                        columnData.setSkipEvent(true);
                        columnData.setItems(items);
                        itemsMap.put(index, columnData);
                    }

                    // Example: with selectedMap {1:2}, column 0 selects index 0 and column 1
                    // selects index 2.
                    int selectedIndex = selectedMap.containsKey(index) ? selectedMap.get(index) : 0;

                    columnData.setSelectedIndex(selectedIndex);
                    columnData.setSelectedValue(columnData.getItem(selectedIndex));
                }
            } catch (JSONException localJSONException) {
                FastLogUtils.e(TAG, "items localJSONException.");
            }
        }

        // clean difference data.
        int lastSize = itemsMap.size();
        // Example: three columns before and a range of two now gives lastSize 3, so key 2 is
        // removed. The size is read after the loop, so columns added above count too.
        if (columnSize < lastSize) {
            for (int i = columnSize; i < lastSize; i++) {
                if (itemsMap.containsKey(i)) {
                    itemsMap.remove(i);
                }
            }
        }

        FastLogUtils.d(TAG, "parseItems total column=" + itemsMap.size());

        // Pushes the new columns into a dialog that already exists.
        if (multiPickerDialog != null) {
            multiPickerDialog.updateColumns(itemsMap);
        }
    }

    /**
     * parse selected data.
     *
     * @param selectedParam picker attribute: selected
     */
    private void parseSelected(Object selectedParam) {
        if (!(selectedParam instanceof JSONArray)) {
            return;
        }

        FastLogUtils.d(TAG, "parseSelected param=" + selectedParam);

        JSONArray selectedArray = (JSONArray) selectedParam;
        int columnSize = selectedArray.size();

        for (int index = 0; index < columnSize; index++) {
            try {
                if (selectedMap.containsKey(index)) {
                    selectedMap.remove(index);
                }
                int selected = selectedArray.getInteger(index);
                // Negative indices clamp to 0, so [-1, 2] stores {0:0, 1:2}.
                selected = selected < 0 ? 0 : selected;
                selectedMap.put(index, selected);

                // A column that has not been parsed yet gets this index later from parseItems.
                if (itemsMap.containsKey(index)) {
                    ColumnData columnData = itemsMap.get(index);
                    columnData.setSelectedIndex(selected);
                    columnData.setSelectedValue(columnData.getItem(selected));
                }
            } catch (JSONException localJSONException) {
                FastLogUtils.e(TAG, "parseSelected localJSONException.");
                // An entry that cannot be read stops the loop, and the entries stored before it
                // are kept.
                break;
            } catch (NumberFormatException localNumberFormatException) {
                FastLogUtils.e(TAG, "parseSelected numJSONException.");
                break;
            }
        }
    }

    /**
     * parse value data.
     *
     * @param value picker attribute: value
     */
    private void parseValue(Object value) {
        if (!(value instanceof JSONArray)) {
            return;
        }

        JSONArray valueArray = (JSONArray) value;
        String text;
        int columnSize = valueArray.size();
        StringBuilder stringBuilder = new StringBuilder();
        // Strings are joined with no separator, so ["a","b"] shows "ab"; entries that fail to read
        // are left out.
        for (int index = 0; index < columnSize; index++) {
            try {
                text = valueArray.getString(index);
                stringBuilder.append(text);
            } catch (JSONException localJSONException) {
                FastLogUtils.e(TAG, "parseValue localJSONException.");
            }
        }

        setText(stringBuilder.toString());
    }

    /**
     * Puts back the snapshot from saveOriginalData, and the saved ColumnData copies become the
     * live entries.
     */
    private void restore() {
        selectedMap.clear();
        selectedMap.putAll(originalSelected);
        itemsMap.clear();
        for (ColumnData data : originalItems) {
            itemsMap.put(data.getColumnIndex(), data);
        }
    }

    /**
     * Each ColumnData is wrapped in a new object by its copy constructor, so the snapshot does not
     * share those objects with itemsMap.
     */
    private void saveOriginalData() {
        originalSelected.clear();
        originalSelected.putAll(selectedMap);
        originalItems.clear();
        for (Map.Entry<Integer, ColumnData> entry : itemsMap.entrySet()) {
            ColumnData data = entry.getValue();
            originalItems.add(new ColumnData(data));
        }
    }

    @Override
    protected boolean addEvent(String event) {
        if (!TextUtils.isEmpty(event)) {
            if (event.equals("change")) {
                changeListener = new OnChangeListener() {
                    @Override
                    public void onChange(JSONArray oldData, JSONArray newSelected) {
                        // Dropping the dialog makes the next show() build a new one from itemsMap.
                        multiPickerDialog = null;
                        // The selection is stored only when the column counts match; a result of a
                        // different length leaves selectedMap unchanged but is still reported.
                        if (itemsMap.size() == newSelected.size()) {
                            for (int i = 0; i < itemsMap.size(); i++) {
                                selectedMap.remove(i);
                                selectedMap.put(i, newSelected.getIntValue(i));
                            }
                        }

                        eventCallBack(oldData, newSelected, "change");
                    }
                };
            } else if (event.equals("columnchange")) {
                columnChangeListener = new OnColumnChangeListener() {
                    @Override
                    public void onColumnChange(int columnSeq, String oldData, int newSelected) {
                        // Only the changed column's index is recorded.
                        selectedMap.remove(columnSeq);
                        selectedMap.put(columnSeq, newSelected);

                        Map<String, Object> parameterMap = new HashMap<>(3);
                        parameterMap.put("column", columnSeq);
                        parameterMap.put("newValue", oldData);
                        parameterMap.put("newSelected", newSelected);

                        Map<String, Object> stateMap = new HashMap<>(1);
                        stateMap.put("value", newSelected);

                        fireEvent("columnchange", parameterMap, stateMap);
                    }
                };
            } else if (event.equals("cancel")) {
                cancelListener = new OnCancelListener() {
                    @Override
                    public void onCancel(JSONArray oldData, JSONArray originData) {
                        // The maps are put back before the event is fired.
                        restore();
                        eventCallBack(oldData, originData, "cancel");
                    }
                };
            } else if (event.equals("click")) {
                // Click only logs and returns true without reaching the parent; the view's click
                // listener opens the dialog.
                FastLogUtils.d(TAG, "Other cases.");
            } else {
                return super.addEvent(event);
            }
        }
        return true;
    }

    @Override
    protected void notifyDirectionChange(String direction) {
        // Only an existing dialog is shown again with the new direction.
        if (multiPickerDialog != null){
            multiPickerDialog.show2(direction);
        }
    }

    /**
     * Column items.
     *
     * @param jsonArray items
     * @return items of column
     */
    public List<String> columnItems(JSONArray jsonArray) {
        // Entries that fail to read are skipped, so the list can be shorter than the array and
        // later items shift down.
        int columnSize = jsonArray.size();
        List<String> items = new ArrayList<>();

        // init data for each column.
        for (int index = 0; index < columnSize; index++) {
            try {
                String data = jsonArray.getString(index);
                items.add(data);
            } catch (JSONException localJSONException) {
                FastLogUtils.e(TAG, "columnItems localJSONException.");
            }
        }
        return items;
    }

    @Override
    protected boolean removeEvent(String event) {
        if (!TextUtils.isEmpty(event)) {
            if (event.equals("change")) {
                changeListener = null;
            } else if (event.equals("columnchange")) {
                columnChangeListener = null;
            } else if (event.equals("cancel")) {
                cancelListener = null;
            } else if (event.equals("click")) {
                FastLogUtils.d(TAG, "Other cases.");
            } else {
                return super.removeEvent(event);
            }
        }
        return true;
    }

    @Override
    protected boolean setAttribute(String key, Object entry) {
        // An empty key is reported as handled.
        if (TextUtils.isEmpty(key)) {
            return true;
        }
        switch (key) {
            // jsonArray<jsonArray(string)>
            case "range":
                parseItems(entry);
                break;
            // jsonArray<int>
            case "selected":
                parseSelected(entry);
                break;
            // jsonArray<string>
            case "value":
            case "content":
                parseValue(entry);
                break;
            default:
                return super.setAttribute(key, entry);
        }
        return true;
    }

    @Override
    public void show() {

        // keep a copy of the columns so that cancel can restore them.
        saveOriginalData();

        // The dialog is created once and reused, while the listeners are set on every call, so any
        // added or removed since the last show() apply.
        if (multiPickerDialog == null) {
            multiPickerDialog = new MultiPickerDialog(mContext, itemsMap);
        }
        multiPickerDialog.setColumnChangeListener(columnChangeListener);
        multiPickerDialog.setChangeListener(changeListener);
        multiPickerDialog.setCancelListener(cancelListener);
        multiPickerDialog.show2(pickerDir);
    }

    @Override
    protected TextLayoutView createViewImpl() {
        TextLayoutView view = super.createViewImpl();
        // Tapping the text view opens the dialog.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show();
            }
        });
        return view;
    }
}
