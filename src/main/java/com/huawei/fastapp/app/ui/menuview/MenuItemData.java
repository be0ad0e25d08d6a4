/*
 * Holds the data for one menu entry: resource ids for the icon, dark-mode icon and text, red-dot
 * flags, grid placement and two kinds of click listener. Instances are assembled through the
 * nested Builder, whose setters write straight into a single MenuItemData and return the builder
 * for chaining. Equality and hashing use the same eight fields, so items can be compared or kept
 * in hash collections. Name, extraId, redDotVersion and the item click listener play no part in
 * them.
 */
package com.huawei.fastapp.app.ui.menuview;

import android.view.View;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public class MenuItemData {
    private int iconId;
    /**
     * Icon shown in dark mode in place of iconId.
     */
    private int summaryId;
    private int textId;
    private String name;
    /**
     * Only written by the builder and read by getExtraId.
     */
    private int extraId;
    /**
     * True unless the builder's setClickable turns it off.
     */
    private boolean clickable = true;
    /**
     * Starts false, and only the builder changes it.
     */
    private boolean shouldShowRedDot = false;
    private int redDotVersion;
    /**
     * Has no getter but still takes part in equals, hashCode and toString.
     */
    private int line;
    private int position;
    /**
     * Unlike clickListener, this listener is left out of equals and hashCode, so two items that
     * differ only here compare equal.
     */
    private OnItemClickListener itemClickListener;
    private View.OnClickListener clickListener;

    /**
     * Receives both the clicked view and the item it belongs to, so a single listener can tell
     * entries apart.
     */
    public interface OnItemClickListener {
        void onItemClick(View v, MenuItemData item);
    }

    public static class Builder {
        /**
         * Every setter fills this object in place, and build hands out this same object rather
         * than a copy. Setters called after build therefore still change the built item, and a
         * second build returns the same instance.
         */
        MenuItemData item = new MenuItemData();

        public Builder setExtraId(int extraId) {
            item.extraId = extraId;
            return this;
        }

        /**
         * Writes the same field as setDarkIconId, so whichever of the two is called last decides
         * summaryId.
         */
        public Builder setSummaryId(int value) {
            item.summaryId = value;
            return this;
        }

        public Builder setTextId(int textId) {
            item.textId = textId;
            return this;
        }

        public Builder setIconId(int iconId) {
            item.iconId = iconId;
            return this;
        }

        public Builder setDarkIconId(int darkIconId) {
            item.summaryId = darkIconId;
            return this;
        }

        public Builder setShouldShowRedDot(boolean shouldShowRedDot) {
            item.shouldShowRedDot = shouldShowRedDot;
            return this;
        }

        public Builder setClickable(boolean clickable) {
            item.clickable = clickable;
            return this;
        }

        public Builder setRedDotVersion(int redDotVersion) {
            item.redDotVersion = redDotVersion;
            return this;
        }

        public Builder setLine(int line) {
            item.line = line;
            return this;
        }

        public Builder setPosition(int position) {
            item.position = position;
            return this;
        }

        public Builder setItemClickListener(OnItemClickListener listener) {
            item.itemClickListener = listener;
            return this;
        }

        public Builder setClickListener(View.OnClickListener clickListener) {
            item.clickListener = clickListener;
            return this;
        }

        public MenuItemData build() {
            return item;
        }
    }

    public int getSummaryId() {
        return summaryId;
    }

    public void setSummaryId(int summaryId) {
        this.summaryId = summaryId;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    /**
     * A second writer of summaryId, the same field that setSummaryId sets.
     */
    public void setDarkIconId(int darkIconId) {
        this.summaryId = darkIconId;
    }

    public OnItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public String getName() {
        return name;
    }

    public int getPosition() {
        return position;
    }

    public int getExtraId() {
        return extraId;
    }

    public int getTextId() {
        return textId;
    }

    /**
     * Leaves out summaryId, name, extraId, redDotVersion and both listeners.
     */
    @NotNull
    @Override
    public String toString() {
        return "MenuItemData{"
                + "iconId=" + iconId
                + ", textId=" + textId
                + ", clickable=" + clickable
                + ", shouldShowRedDot=" + shouldShowRedDot
                + ", line=" + line
                + ", position=" + position
                + '}';
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setTextId(int textId) {
        this.textId = textId;
    }

    public boolean isShouldShowRedDot() {
        return shouldShowRedDot;
    }

    public int getRedDotVersion() {
        return redDotVersion;
    }

    private boolean isBasicInfoEqual(MenuItemData menuItemData) {
        return iconId == menuItemData.iconId
                && summaryId == menuItemData.summaryId
                && textId == menuItemData.textId
                && clickable == menuItemData.clickable;
    }

    private boolean isFlagsEqual(MenuItemData menuItemData) {
        return shouldShowRedDot == menuItemData.shouldShowRedDot
                && line == menuItemData.line;
    }

    private boolean isPositionAndListenerEqual(MenuItemData menuItemData) {
        return position == menuItemData.position
                && Objects.equals(clickListener, menuItemData.clickListener);
    }

    /**
     * Requires the exact class, so a subclass instance never equals a MenuItemData. The three
     * helpers together check the eight fields hashed below.
     */
    @Override
    public boolean equals(Object data) {
        if (this == data) {
            return true;
        }
        if (data == null || MenuItemData.class != data.getClass()) {
            return false;
        }
        MenuItemData menuItemData = (MenuItemData) data;

        if (!isBasicInfoEqual(menuItemData) || !isFlagsEqual(menuItemData)
                || !isPositionAndListenerEqual(menuItemData)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return Objects.hash(iconId, summaryId, textId, clickable, shouldShowRedDot, line, position, clickListener);
    }
}
