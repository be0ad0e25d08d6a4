/*
 * Binds a list of tab configs to toggle buttons in a RecyclerView and keeps one position marked as
 * selected. A click on a button reaches the adapter through its holder's weak reference.
 * updateSelection then moves the selection, redraws the old and new rows and reports the change to
 * the listener. setTabs and setSelectedPosition only store state and call no notify method, so
 * rows show the change only when they are next bound.
 */
package com.huawei.appgallery.foundation.ui.framework.fragment.multitabs.horizontal;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.appmarket.hiappbase.R;
import com.tortetia.litegames.TabPageConfig;
import com.huawei.appgallery.foundation.ui.framework.fragment.multitabs.TabSelectionListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class HorizontalTabsAdapter extends RecyclerView.Adapter<HorizontalTabsAdapter.TabViewHolder> {
    private static final String TAG = "HorizontalTabsAdapter";
    private TabSelectionListener listener;
    private ArrayList<TabPageConfig> tabs = new ArrayList();
    private int selectedPosition;

    public static class TabViewHolder extends RecyclerView.ViewHolder {
        /**
         * Weak, so the holder alone does not keep the adapter reachable; once the adapter is gone,
         * a click does nothing.
         */
        private WeakReference<HorizontalTabsAdapter> adapterRef;
        private final ToggleButton toggleButton;

        TabViewHolder(View view, HorizontalTabsAdapter adapter) {
            super(view);
            this.adapterRef = new WeakReference(adapter);
            this.toggleButton = (ToggleButton) view.findViewById(R.id.tab_toggle_button);
            this.toggleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HorizontalTabsAdapter adapter = adapterRef.get();
                    if (adapter != null) {
                        // getAdapterPosition gives the row's current position rather than the one
                        // it was bound at, so the index stays right after inserts or moves.
                        adapter.updateSelection(getAdapterPosition());
                    }
                }
            });
        }

        public ToggleButton getToggleButton() {
            return this.toggleButton;
        }
    }

    /**
     * Stores the new position first. On a change it redraws the old row, calls onTabSelected with
     * the new index and then onTabUnselected with the old one. Clicking the selected tab again
     * calls onTabReselected instead. E.g. selected 2, click 4: rows 2 and 4 redraw, and the
     * listener gets selected(4) then unselected(2).
     */
    private void updateSelection(int position) {
        int curSelectedPos = this.selectedPosition;
        this.selectedPosition = position;
        if (curSelectedPos != position) {
            notifyItemChanged(curSelectedPos);
            if (this.listener != null) {
                this.listener.onTabSelected(this.selectedPosition);
                this.listener.onTabUnselected(curSelectedPos);
            }
        } else if (this.listener != null) {
            this.listener.onTabReselected(position);
        }
        // Runs in both branches, so the clicked row is rebound even on reselect; that resets the
        // checked state the ToggleButton flipped by itself on click.
        notifyItemChanged(this.selectedPosition);
    }

    public int getSelectedPosition() {
        return this.selectedPosition;
    }

    @Override
    public int getItemCount() {
        return this.tabs.size();
    }

    @Override
    public void onBindViewHolder(TabViewHolder holder, int position) {
        // The same name is used as the on, off and current text, so the label does not change when
        // the button toggles.
        String tv = this.tabs.get(position).getTabName();
        holder.getToggleButton().setTextOn(tv);
        holder.getToggleButton().setTextOff(tv);
        holder.getToggleButton().setText(tv);
        // The checked state comes only from selectedPosition, so a recycled holder never keeps an
        // old row's state.
        holder.getToggleButton().setChecked(position == this.selectedPosition);
    }

    @Override
    public void onBindViewHolder(@NonNull TabViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Passing to super ignores the payloads and falls through to the two-argument bind, so
        // every change is a full rebind.
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public TabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TabViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.horizontal_tab_item, parent, false), this);
    }

    public void setSelectedPosition(int selectedPosition) {
        // Out-of-range values fall back to 0, and with an empty list every value does; e.g. 5 with
        // three tabs becomes 0.
        if (selectedPosition < 0 || selectedPosition > this.tabs.size() - 1) {
            selectedPosition = 0;
        }
        this.selectedPosition = selectedPosition;
    }

    public void setTabs(ArrayList<TabPageConfig> newTabs) {
        // Null becomes an empty list, so getItemCount and binding never see null.
        if (newTabs == null) {
            newTabs = new ArrayList();
        }
        this.tabs = newTabs;
    }

    public void setListener(TabSelectionListener listener) {
        this.listener = listener;
    }
}
