/*
 * Column view: items are copied into a list that the inner adapter renders as fixed-height text
 * rows, and selectedIndex decides which row is styled as selected. Taps and both public setters go
 * through select. select wraps or clamps the index, restyles the rows, scrolls the chosen row
 * toward the middle and reports it. The view's height is fixed at five rows, whatever the parent
 * allows.
 */
package com.huawei.fastapp.webapp.component.picker.multicolumn;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * One column of the multi-column picker: a list of items where a tap selects an item. The selected
 * item is shown bold and dark, the others grey. Every selection, including one set from code and
 * the current one when the listener is set, is reported to the listener.
 */
public class MultiPickerListView extends ListView {
    /**
     * Row height and row count set both the fixed list height, 44 × 5 = 220dp, and the scroll
     * offset in select.
     */
    private static final int ITEM_HEIGHT_DP = 44;

    private static final int VISIBLE_ITEMS = 5;

    private final List<String> items = new ArrayList<>();

    private final ItemAdapter adapter = new ItemAdapter();

    private int selectedIndex;

    private boolean canLoop;

    private OnMultiPickChangeListener listener;

    public MultiPickerListView(Context context) {
        super(context);
        setAdapter(adapter);
        setDivider(null);
        setVerticalScrollBarEnabled(false);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                select(position);
            }
        });
    }

    /**
     * The cast truncates toward zero, e.g. 44dp at a density of 2.625 is 115.5 and gives 115px.
     */
    public static int dp2px(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * With looping on, a tap past the last item wraps to the first; off, indexes are clamped.
     */
    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    public void setRangeItems(List<String> rangeItems) {
        // Replaces the whole list with a copy of the given one; a null list leaves it empty.
        items.clear();
        if (rangeItems != null) {
            items.addAll(rangeItems);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Both setters go through select, so each call clamps or wraps the index and notifies the
     * listener.
     */
    public void setSelectedIndex(int index) {
        select(index);
    }

    public void updateSelectIndex(int index) {
        select(index);
    }

    public void setOnMultiPickChangeListener(OnMultiPickChangeListener listener) {
        this.listener = listener;
        notifySelected();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = dp2px(getContext(), ITEM_HEIGHT_DP * VISIBLE_ITEMS);
        // EXACTLY makes the height this fixed value, whatever the parent's spec was.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    private void select(int index) {
        // An empty column keeps index 0 and neither redraws nor notifies.
        if (items.isEmpty()) {
            selectedIndex = 0;
            return;
        }
        if (canLoop) {
            // Adding the size once makes a negative remainder positive: with 5 items, 7 gives 2,
            // and -1 gives (-1 + 5) % 5 = 4.
            selectedIndex = ((index % items.size()) + items.size()) % items.size();
        } else {
            // With 5 items, 7 clamps to 4 and -1 to 0.
            selectedIndex = Math.max(0, Math.min(items.size() - 1, index));
        }
        // Redraws the rows so that the bold and grey styling follows the new index.
        adapter.notifyDataSetChanged();
        // Keeps the selected item in the middle of the visible items where possible.
        setSelectionFromTop(selectedIndex, dp2px(getContext(), ITEM_HEIGHT_DP * (VISIBLE_ITEMS / 2)));
        notifySelected();
    }

    private void notifySelected() {
        // Skipped when nothing listens or there are no items, so items.get is never called on an
        // empty list.
        if (listener != null && !items.isEmpty()) {
            listener.onItemSelected(selectedIndex, items.get(selectedIndex));
        }
    }

    private class ItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so every property, including the selected styling, is set again
            // on each call.
            TextView textView = convertView instanceof TextView ? (TextView) convertView
                    : new TextView(parent.getContext());
            textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    dp2px(parent.getContext(), ITEM_HEIGHT_DP)));
            textView.setGravity(Gravity.CENTER);
            textView.setSingleLine(true);
            textView.setText(items.get(position));
            boolean selected = position == selectedIndex;
            textView.setTextColor(selected ? Color.BLACK : Color.GRAY);
            textView.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            return textView;
        }
    }
}
