/*
 * Builds a tab bar that lays out one equal-width item per tab entry in a horizontal row, with a
 * one-pixel divider on the side that faces the page. The nested Data and TabItemData classes hold
 * the settings for the bar and for each tab. The outer constructor copies the bar-wide colors into
 * every item and then creates a TabItemView for each one. Items show no text or icon until
 * setSelected runs; switchTab calls it on every item to apply color, text and, for bottom bars, an
 * icon read from a file under the app path. Clicks go to the Listener, and the badge methods add
 * or remove a BadgeView anchored to an item's icon or text.
 */
package com.huawei.fastapp.webapp.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.webapp.module.tabbar.BadgeView;
import com.huawei.webapp.R;
import com.huawei.quickapp.framework.utils.QAResourceUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * TabBar View.
 *
 */

public class TabBarView extends LinearLayout {
    /**
     * Data of TabBar View.
     */
    public static final class Data {
        /**
         * Color of the border line. white | black
         */
        private String borderStyle = "black";

        /**
         * position of this TabBar.
         */
        private String position = "bottom";

        /**
         * Text color.
         */
        private String color;

        /**
         * Text color of the selected tab.
         */
        private String selectedColor;

        /**
         * Background color.
         */
        private String backgroundColor;

        /**
         * flag of custom.
         */
        private boolean custom = false;

        /**
         * List of the TabBar item.
         */
        private List<TabItemData> list = new ArrayList<>();

        /**
         *  @return getBackgroundColor.
         */
        public String getBackgroundColor() {
            return backgroundColor;
        }

        /**
         *  @return getBorderStyle.
         */
        public String getBorderStyle() {
            return borderStyle;
        }

        /**
         *  @return getColor.
         */
        public String getColor() {
            return color;
        }

        /**
         *  @return getList.
         */
        public List<TabItemData> getList() {
            return list;
        }

        /**
         *  @return getPosition.
         */
        public String getPosition() {
            return position;
        }

        /**
         *  @return getSelectedColor.
         */
        public String getSelectedColor() {
            return selectedColor;
        }

        /**
         *  @return isCustom.
         */
        public boolean isCustom() {
            return custom;
        }

        /**
         * @param backgroundColor backgroundColor
         */
        public void setBackgroundColor(String backgroundColor) {
            this.backgroundColor = backgroundColor;
        }

        /**
         * @param borderStyle borderStyle
         */
        public void setBorderStyle(String borderStyle) {
            this.borderStyle = borderStyle;
        }

        /**
         * @param color color
         */
        public void setColor(String color) {
            this.color = color;
        }

        /**
         * @param custom custom
         */
        public void setCustom(boolean custom) {
            this.custom = custom;
        }

        /**
         * @param list list
         */
        public void setList(List<TabItemData> list) {
            // The list may be set to null; the bar constructor then creates no tabs row at all.
            this.list = list;
        }

        /**
         * @param position position
         */
        public void setPosition(String position) {
            this.position = position;
        }

        /**
         * @param selectedColor selectedColor
         */
        public void setSelectedColor(String selectedColor) {
            this.selectedColor = selectedColor;
        }
    }

    /**
     * Data of item.
     */
    public static final class TabItemData {
        /**
         * Page Path.
         */
        private String pagePath;

        /**
         * Text of the Tab.
         */
        private String text;

        /**
         * Icon Path.
         */
        private String iconPath;

        /**
         * selected Icon Path.
         */
        private String selectedIconPath;

        /**
         * color of the text.
         */
        private String color;

        /**
         * selectedColor of the text.
         */
        private String selectedColor;

        /**
         * @return color color.
         */
        public String getColor() {
            return color;
        }

        /**
         * @return iconPath iconPath.
         */
        public String getIconPath() {
            return iconPath;
        }

        /**
         * @return pagePath pagePath.
         */
        public String getPagePath() {
            return pagePath;
        }

        /**
         * @return selectedColor selectedColor.
         */
        public String getSelectedColor() {
            return selectedColor;
        }

        /**
         * @return selectedIconPath selectedIconPath.
         */
        public String getSelectedIconPath() {
            return selectedIconPath;
        }

        /**
         * @return text text.
         */
        public String getText() {
            return text;
        }

        /**
         * @param color color
         */
        public void setColor(String color) {
            this.color = color;
        }

        /**
         * @param iconPath iconPath
         */
        public void setIconPath(String iconPath) {
            this.iconPath = iconPath;
        }

        /**
         * @param pagePath pagePath.
         */
        public void setPagePath(String pagePath) {
            this.pagePath = pagePath;
        }

        /**
         * @param selectedColor selectedColor
         */
        public void setSelectedColor(String selectedColor) {
            this.selectedColor = selectedColor;
        }

        /**
         * @param selectedIconPath selectedIconPath.
         */
        public void setSelectedIconPath(String selectedIconPath) {
            this.selectedIconPath = selectedIconPath;
        }

        /**
         * @param text text
         */
        public void setText(String text) {
            this.text = text;
        }
    }

    /**
     * View of item.
     */
    public static final class TabItemView extends LinearLayout {
        /**
         * Index of Item.
         */
        private int index;

        /**
         * Icon View.
         */
        private ImageView iconView;

        /**
         * Text View.
         */
        private TextView textView;

        /**
         * App Path.
         */
        private String appPath;

        /**
         * Data of item.
         */
        private TabItemData data;

        /**
         * bottom.
         */
        private boolean bottom;

        /**
         * @param context context
         * @param index index
         * @param appPath appPath
         * @param data data
         * @param bottom bottom
         */
        public TabItemView(Context context, int index, String appPath, TabItemData data, boolean bottom) {
            super(context);

            setOrientation(LinearLayout.VERTICAL);
            setGravity(Gravity.CENTER);
            this.index = index;
            this.appPath = appPath;
            this.data = data;
            this.bottom = bottom;

            // size is the icon edge length in pixels. Only bottom bars get an icon view, so
            // iconView stays null for top bars, and for them size only sets the padding below.
            int size = getResources().getDimensionPixelSize(R.dimen.webapp_tabbar_icon_size);
            if (bottom) {
                iconView = new ImageView(context);
                iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                addView(iconView, params);
            }

            textView = new TextView(context);
            int textSize = getResources().getDimensionPixelSize(R.dimen.webapp_tabbar_text_size_small);
            // The dimension is already resolved to pixels, so it is applied with COMPLEX_UNIT_PX
            // to avoid scaling it a second time.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            if (!bottom) {
                // Example: an icon size of 48 px gives 24 px of padding above and 24 px below the
                // text of a top-bar item.
                int padding = size / 2;
                setPadding(0, padding, 0, padding);
            }

            LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            addView(textView, textLayoutParams);
        }

        /**
         * @return iconView
         */
        public ImageView getIconView() {
            return iconView;
        }

        /**
         * @return index index.
         */
        public int getIndex() {
            return index;
        }

        /**
         * @return pagePath pagePath.
         */
        public String getPagePath() {
            return data.getPagePath();
        }

        /**
         * @return text text.
         */
        public String getText() {
            CharSequence charSequence = textView.getText();
            // Guards against a null CharSequence. Before the first setSelected call the text view
            // holds no text, so clicks made then report an empty string.
            return charSequence == null ? "" : charSequence.toString();
        }

        /**
         * @return textView textView.
         */
        public TextView getTextView() {
            return textView;
        }

        /**
         * @param iconView setIconView
         */
        public void setIconView(ImageView iconView) {
            this.iconView = iconView;
        }

        @Override
        public void setSelected(boolean selected) {
            super.setSelected(selected);
            // These colors come from the item data, which the bar constructor overwrites with the
            // bar-wide color and selectedColor. Any per-item values set before construction are
            // therefore replaced.
            String color = selected ? data.selectedColor : data.color;
            String iconPath = selected ? data.selectedIconPath : data.iconPath;
            textView.setTextColor(QAResourceUtils.getColor(color));
            // The text is reapplied on every selection change. An empty or null text hides the
            // view with GONE, so it takes no room in the vertical layout.
            textView.setText(data.text);
            if (TextUtils.isEmpty(data.text)) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
            }
            // No file is loaded for an empty path or for top bars, whose iconView is null. With an
            // empty path, a bottom item keeps whatever bitmap it showed before.
            if (TextUtils.isEmpty(iconPath) || !bottom) {
                return;
            }
            String pathMark = "";
            // Example: an appPath of /data/app with the iconPath img/a.png gives
            // /data/app/img/a.png. An iconPath of /img/a.png is appended as is and gives the same
            // result.
            if (!iconPath.startsWith("/")) {
                pathMark = File.separator;
            }
            String path = appPath + pathMark + iconPath;
            File file = new File(path);
            try {
                // getCanonicalPath folds "." and ".." segments before decoding. A file that cannot
                // be decoded yields a null bitmap, which clears the icon. An IOException or
                // OutOfMemoryError is only logged and leaves the icon as it was.
                String safePath = file.getCanonicalPath();
                Bitmap bitmap = BitmapFactory.decodeFile(safePath);
                iconView.setImageBitmap(bitmap);
            } catch (IOException ioe) {
                FastLogUtils.e("TabBarView", "decode bitmap failed.");
            } catch (OutOfMemoryError memoryError) {
                FastLogUtils.e("TabBarView", "decodeFile OutOfMemoryError");
            }
        }

        /**
         * @param textView setTextView
         */
        public void setTextView(TextView textView) {
            this.textView = textView;
        }
    }

    /**
     * TabBarListener.
     */
    public interface Listener {
        /**
         * @param pagePath pagePath
         * @param index index
         * @param text text
         */
        void onSwitchTab(String pagePath, int index, String text);
    }

    /**
     * Whether this TabBar is at the bottom.
     */
    private boolean bottom = true;

    /**
     * LinearLayout of tabs.
     */
    private LinearLayout tabsView;

    /**
     * Settings this bar was built from. setData replaces only this reference; the views built in
     * the constructor stay as they are.
     */
    private Data data;

    /**
     * Screen width in pixels that the tab widths were last computed from. It stays 0 when the
     * constructor gets a null list, and resizeWidth compares against it.
     */
    private int lastScreenWidth = 0;

    /**
     * Builds the whole bar in one pass. The order is: divider line (bottom bars), then the tabs
     * row, then the divider line (top bars). The listener is captured by each item's click
     * handler.
     */
    public TabBarView(Context context, String appPath, TabBarView.Listener listener, Data data) {
        super(context);
        this.data = data;

        // Any position other than exactly "top", including null, keeps the bar at the bottom.
        if ("top".equals(data.getPosition())) {
            bottom = false;
        }

        setOrientation(LinearLayout.VERTICAL);
        String backgroundColor = data.getBackgroundColor();
        if (!TextUtils.isEmpty(backgroundColor)) {
            setBackgroundColor(QAResourceUtils.getColor(backgroundColor));
        }

        View line = new View(context);
        // A borderStyle of exactly "white" gives a white divider. Every other value, including
        // null, gives black.
        String lineColor = "#000000";
        if ("white".equals(data.getBorderStyle())) {
            lineColor = "#FFFFFF";
        }
        line.setBackgroundColor(QAResourceUtils.getColor(lineColor));
        // A bottom bar gets its one-pixel divider above the tabs; a top bar gets it below them,
        // after the loop.
        if (bottom) {
            LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
            addView(line, params);
        }

        List<TabItemData> list = data.getList();
        // tabsView is created only here, so it stays null when the data holds no list.
        if (list != null) {
            final int size = list.size();

            tabsView = new LinearLayout(context);
            tabsView.setOrientation(LinearLayout.HORIZONTAL);
            DisplayMetrics metrics = getResources().getDisplayMetrics();

            lastScreenWidth = metrics.widthPixels;
            // Each tab gets an equal integer share of the screen width. Example: 1080 px over 4
            // tabs gives 270 px each. Over 7 tabs it gives 154 px each, leaving 2 px unused.
            int width = size == 0 ? 0 : metrics.widthPixels / size;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            addView(tabsView, params);

            for (int index = 0; index < size; index++) {
                TabItemData tabItemData = list.get(index);
                // This overwrites the item's own colors in the shared data list with the bar-wide
                // ones. setSelected later reads them from there.
                tabItemData.setColor(data.getColor());
                tabItemData.setSelectedColor(data.getSelectedColor());
                LinearLayout tabItemView = new TabItemView(context, index, appPath, tabItemData, bottom);
                // Reports the clicked item's page path, its index in the list, and the text it
                // currently shows. The listener is checked for null at click time, so a null
                // listener makes clicks do nothing.
                tabItemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v instanceof TabItemView) {
                            TabItemView current = (TabItemView) v;
                            String path = current.getPagePath();
                            String text = current.getText();
                            int idx = current.getIndex();
                            if (listener != null) {
                                listener.onSwitchTab(path, idx, text);
                            }
                        }
                    }
                });
                // Width is the fixed share computed above; height fills the row. resizeWidth later
                // replaces these params when the screen width changes.
                tabsView.addView(tabItemView, new LinearLayout.LayoutParams(width, LayoutParams.MATCH_PARENT));
            }
        }
        if (!bottom) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
            addView(line, params);
        }
    }

    /**
     * Returns the first BadgeView found among the layout's direct children. Returns null when the
     * layout is null or has no badge.
     */
    private BadgeView getChildBadgeView(FrameLayout selectedTab) {
        if (selectedTab == null) {
            return null;
        }
        int childNum = selectedTab.getChildCount();
        BadgeView badge = null;
        for (int i = 0; i < childNum; i++) {
            if (selectedTab.getChildAt(i) instanceof BadgeView) {
                FastLogUtils.d("TabBarView", "has BadgeView, index = " + i);
                badge = (BadgeView) selectedTab.getChildAt(i);
                break;
            }
        }
        return badge;
    }

    /**
     * add custom BadgeView on selected TAB.
     *
     * @param context context
     * @param tabItemView currentTab
     * @param badge badgeText
     * @return boolean
     */
    public boolean addCustomBadgeOnSelectedTab(Context context, TabItemView tabItemView, String badge) {
        // The badge is anchored to the icon. For top bars, which have no icon view, it is anchored
        // to the text view instead.
        View iconView = tabItemView.getIconView();
        // 如果没有图标
        if (iconView == null) {
            iconView = tabItemView.getTextView();
        }
        // An existing badge is looked for only among the siblings of the anchor, and only when the
        // anchor's parent is a FrameLayout. Otherwise nothing is removed.
        if (iconView.getParent() instanceof FrameLayout) {
            FrameLayout iconView_tempLayout = (FrameLayout) iconView.getParent();
            BadgeView existBadgeView = getChildBadgeView(iconView_tempLayout);
            // 如果已经存在小红点
            if (existBadgeView != null) {
                iconView_tempLayout.removeView(existBadgeView);
            }
        }
        // An empty or null badge text clears any existing badge and adds nothing. Every path
        // through this method returns true.
        if (TextUtils.isEmpty(badge)) {
            return true;
        }
        BadgeView badgeView = new BadgeView(context);
        badgeView.setTargetView(iconView);
        badgeView.setBadgeText(badge);
        badgeView.setRedViewGravity(Gravity.END);
        // 为了生效badgeRightMargin，需要等控件加载后才计算大小
        badgeView.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The badge is measured first so that its width is known, and it is then shifted right by
        // three fifths of that width. Example: a measured width of 20 px gives a right margin of
        // -12 px.
        badgeView.setBadgeRightMargin(-badgeView.getMeasuredWidth() * 3 / 5);
        // Turns off clipping on the item so the shifted badge can draw past the item's bounds.
        tabItemView.setClipChildren(false);
        return true;
    }

    /**
     * add red dot on selected TAB.
     *
     * @param context context
     * @param tabItemView currentTab
     * @return boolean
     */
    public boolean addRedDotOnSelectedTab(Context context, TabItemView tabItemView) {
        View iconView = tabItemView.getIconView();
        // 如果没有图标
        if (iconView == null) {
            iconView = tabItemView.getTextView();
        }
        if (iconView.getParent() instanceof FrameLayout) {
            FrameLayout iconView_tempLayout = (FrameLayout) iconView.getParent();
            BadgeView existBadgeView = getChildBadgeView(iconView_tempLayout);
            // 如果已经存在小红点或者数字标记
            if (existBadgeView != null) {
                // An existing red dot is left as it is. A badge of another kind, such as a text
                // badge, is removed and replaced by a new red dot below.
                if (existBadgeView.isRedDot()) {
                    return true;
                }
                iconView_tempLayout.removeView(existBadgeView);
            }
        }
        BadgeView badgeView = new BadgeView(context);
        badgeView.setTargetView(iconView);
        badgeView.setRedViewGravity(Gravity.END);
        badgeView.setBadgeView(View.GONE);
        // Every path through this method returns true.
        return true;
    }

    public Data getData() {
        return data;
    }

    /**
     * Returns the child at index i only when it is a TabItemView. getChildAt gives null for an
     * index outside the row, so this method returns null in that case too.
     */
    public TabItemView getSelectedTabItem(int i) {
        TabItemView currentTab = null;
        if (tabsView.getChildAt(i) instanceof TabItemView) {
            return (TabItemView) tabsView.getChildAt(i);
        }
        return currentTab;
    }

    /**
     * @return LinearLayout tabsView.
     */
    public LinearLayout getTabsView() {
        return tabsView;
    }

    /**
     * @return boolean bottom.
     */
    public boolean isBottom() {
        return bottom;
    }

    /**
     * off normal red dot or off Custom BadgeView on selected TAB.
     *
     * @param tabItemView currentTab
     */
    public void removeBadgeOnSelectedTab(TabItemView tabItemView) {
        View iconView = tabItemView.getIconView();
        // 如果没有图标
        if (iconView == null) {
            iconView = tabItemView.getTextView();
        }
        // Does nothing unless the anchor sits in a FrameLayout. Only the first BadgeView found
        // there is removed.
        if (!(iconView.getParent() instanceof FrameLayout)) {
            return;
        }
        FrameLayout iconViewTempLayout = (FrameLayout) iconView.getParent();
        BadgeView existBadgeView = getChildBadgeView(iconViewTempLayout);
        // 如果已经存在小红点
        if (existBadgeView != null) {
            iconViewTempLayout.removeView(existBadgeView);
        }
    }

    /**
     * Set width of each tab.
     */
    public void resizeWidth() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;

        // Skips the work when the width has not changed since the constructor or the previous
        // call.
        if (width == lastScreenWidth) {
            return;
        }

        // The new width is recorded before the null check, so a bar without tabs still tracks the
        // latest screen width.
        lastScreenWidth = width;

        if (tabsView == null) {
            return;
        }

        final int size = tabsView.getChildCount();
        // Example: on a screen 2340 px wide with 5 tabs, each tab gets 468 px.
        width = width / size;
        for (int i = 0; i < size; i++) {
            View child = tabsView.getChildAt(i);
            tabsView.updateViewLayout(child, new LinearLayout.LayoutParams(width, LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * @param data data
     */
    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Switch selected tab.
     *
     * @param path path of page
     */
    public void switchTab(String path) {
        final int size = tabsView.getChildCount();
        for (int i = 0; i < size; i++) {
            if (!(tabsView.getChildAt(i) instanceof TabItemView)) {
                continue;
            }

            TabItemView tabItemView = (TabItemView) tabsView.getChildAt(i);
            // Every item whose page path equals the given path is selected, and every other item
            // is deselected, so a path with no match leaves no tab selected. TextUtils.equals
            // treats two nulls as equal.
            if (TextUtils.equals(path, tabItemView.getPagePath())) {
                tabItemView.setSelected(true);
            } else {
                tabItemView.setSelected(false);
            }
        }
    }
}
