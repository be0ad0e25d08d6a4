/*
 * Adapts a Material BottomNavigationView to the TabItemView contract, turning each TabButtonData
 * cell into a menu item keyed by the caller's id. Adding a button applies text styles, inserts the
 * menu item and starts an asynchronous icon load that later sets the icon by that same id.
 * Selection events pass through one listener object that remembers the last selected id, so each
 * switch reports the new tab as selected and then the previous one as unselected.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.huawei.flexiblelayout.card.FLCell;
import com.huawei.flexiblelayout.data.CardData;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.page.tabitem.TabItemView;
import com.huawei.page.tabitem.tabbutton.TabButtonData;

/**
 * Presents a BottomNavigationView as a tab bar. The id passed to addTabButton becomes the menu item id used
 * for selection and icons.
 */
public class BottomTabItemView implements TabItemView {
    private final Context context;
    private final BottomNavigationView navigationView;
    /**
     * Set by the first applyTabStyle call, so text styles come only from the first TabButtonData
     * added and are not reapplied after clearTabs.
     */
    private boolean tabStyleApplied;

    private static class TabSelectionListener implements BottomNavigationView.OnNavigationItemSelectedListener,
            BottomNavigationView.OnNavigationItemReselectedListener {
        /**
         * -1 means no tab has been selected through this listener yet. Selecting 5 then 7 reports
         * onTabSelected(5), then onTabSelected(7) followed by onTabUnselected(5).
         */
        private int lastSelectedId = -1;
        private TabItemView.OnTabSelectedListener listener;

        public TabSelectionListener(@NonNull TabItemView.OnTabSelectedListener listener) {
            this.listener = listener;
        }

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            Logger4.error("BottomTabItemView", "onNavigationItemSelected, " + item.getItemId());
            // The newly selected tab is reported before the previous one is reported through onTabUnselected.
            this.listener.onTabSelected(item.getItemId());
            int previousId = this.lastSelectedId;
            if (previousId != -1) {
                this.listener.onTabUnselected(previousId);
            }
            this.lastSelectedId = item.getItemId();
            // Returning true lets the view show the item as selected.
            return true;
        }

        @Override
        public void onNavigationItemReselected(@NonNull MenuItem item) {
            Logger4.error("BottomTabItemView", "onNavigationItemReselected, " + item.getItemId());
            // Reselection reports through onTabReselected and leaves lastSelectedId unchanged.
            this.listener.onTabReselected(item.getItemId());
        }
    }

    public BottomTabItemView(@NonNull BottomNavigationView view) {
        this.context = view.getContext();
        this.navigationView = view;
        // A null tint list keeps each loaded icon drawable in its own colors instead of tinting
        // it.
        view.setItemIconTintList(null);
        view.setLabelVisibilityMode(1);
    }

    private void applyTabStyle(TabButtonData tabButtonData) {
        if (!this.tabStyleApplied) {
            this.tabStyleApplied = true;
            String normalStyle = tabButtonData.getNormalStyle();
            if (!TextUtils.isEmpty(normalStyle)) {
                // Style names are looked up as style resources in the app's own package;
                // getIdentifier gives 0 when the name is not found.
                this.navigationView.setItemTextAppearanceInactive(this.context.getResources().getIdentifier(normalStyle, "style", this.context.getPackageName()));
            }
            String selectedStyle = tabButtonData.getSelectedStyle();
            if (!TextUtils.isEmpty(selectedStyle)) {
                this.navigationView.setItemTextAppearanceActive(this.context.getResources().getIdentifier(selectedStyle, "style", this.context.getPackageName()));
            }
        }
    }

    private void setTabIcon(int id, Drawable drawable) {
        MenuItem item = this.navigationView.getMenu().findItem(id);
        if (item != null) {
            item.setIcon(drawable);
        }
    }

    @Override
    public void addTabButton(@NonNull FLCell<CardData> dataHolder, int id) {
        // Cells whose data is not a TabButtonData are skipped without adding a menu item.
        if (dataHolder.getData() instanceof TabButtonData) {
            TabButtonData tabButtonData = (TabButtonData) dataHolder.getData();
            applyTabStyle(tabButtonData);
            this.navigationView.getMenu().add(0, id, 0, tabButtonData.getButtonName());
            ButtonBar stateHolder = new ButtonBar();
            // The holder carries the icon URL in its title field for the loadDrawable call.
            stateHolder.setTitle(tabButtonData.getIconUrl());
            final int i = id;
            // The icon arrives later; if the tabs were cleared first, setTabIcon finds no item for
            // the id and drops the drawable.
            com.huawei.flexiblelayout.ServiceRegistry.getInstance(this.context).getService(StateHolder.class).getState().loadDrawable(this.context, stateHolder).addOnSuccessListener(new OnSuccessListener<Drawable>() {
                public void onSuccess(Drawable drawable) {
                    BottomTabItemView.this.setTabIcon(i, drawable);
                }
            });
        }
    }

    @Override
    public void updateScroll(int tab, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void selectTab(int id) {
        // With Material's view this reaches the registered listener as a tap would: a selection,
        // or a reselection when the id is already current.
        this.navigationView.setSelectedItemId(id);
    }

    @Override
    public void clearTabs() {
        // The listener's lastSelectedId is kept, so the first selection after clearing still
        // reports the old id as unselected.
        this.navigationView.getMenu().clear();
    }

    @Override
    @NonNull
    public ViewGroup getView() {
        return this.navigationView;
    }

    @Override
    public void setOnTabSelectedListener(@NonNull TabItemView.OnTabSelectedListener listener) {
        // One object handles both callbacks so they share lastSelectedId; a new call starts over
        // at -1, so its first selection reports no unselected tab.
        TabSelectionListener tabSelectionListener = new TabSelectionListener(listener);
        this.navigationView.setOnNavigationItemSelectedListener(tabSelectionListener);
        this.navigationView.setOnNavigationItemReselectedListener(tabSelectionListener);
    }
}
