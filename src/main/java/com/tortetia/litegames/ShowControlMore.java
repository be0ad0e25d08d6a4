/*
 * Configures a web view menu's left icon, action buttons and optional side drawer from
 * pipe-separated key strings. setIconKey and setItemKeys parse the config into an icon key and a
 * list of registered item keys. refresh then shows or hides the side layout, depending on the
 * binder, and lays out the buttons. When the items outnumber the slots, the last slot becomes a
 * more button whose popup lists the rest. If refresh or updateIcon runs before the setters, the
 * icon is hidden and no buttons appear.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;

import com.huawei.appgallery.agwebview.view.WebViewMenu;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.huawei.appmarket.support.widget.ThrottledClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShowControlMore {
    /**
     * Filled by the static block with 01 and 05. isValidKey also accepts 00, which has no icon
     * here, so updateIcon hides the view for it.
     */
    private static Map<String, Integer> iconMap = new HashMap<>();
    private String tag = null;
    private String iconKey = null;
    /**
     * Null until setItemKeys runs; after that, a possibly empty list of registry keys with 00
     * removed.
     */
    private List<String> itemKeys = null;

    /**
     * Forwards throttled clicks on a button to the menu item it was built for.
     */
    private static class ItemClickListener extends ThrottledClickListener {
        private WebViewMenuItem item;

        public ItemClickListener(WebViewMenuItem item) {
            this.item = item;
        }

        @Override
        public void onThrottledClick(View view) {
            this.item.onMenuSelected();
        }
    }

    /**
     * Clearing the side layout first keeps repeated refreshes from stacking the binder's views.
     */
    private void renderContent(ViewBinder4 binder, WebViewMenu menu) {
        menu.showSideLayout();
        menu.getSideLayout().removeAllViews();
        binder.attachTo(menu.getSideLayout());
    }

    private WebViewMenuItem findItem(String key) {
        return WebViewMenuRegistry.createMenuItem(key);
    }

    /**
     * Anchors the popup on the action layout and adds the items from start to the end, passing
     * each index i so the order follows the keys. Null items are skipped, and nothing happens when
     * start is past the end.
     */
    private void showPopupMenu(WebViewMenu menu, int start) {
        if (this.itemKeys != null && start < this.itemKeys.size()) {
            Context context = menu.getActionLayout().getContext();
            PopupMenu actionMenu = new PopupMenu(context, menu.getActionLayout());
            for (int i = start; i < this.itemKeys.size(); i++) {
                WebViewMenuItem item = findItem(this.itemKeys.get(i));
                if (item != null) {
                    item.addToMenu(context, menu.getWebView(), actionMenu.getMenu(), menu.getCurrentUrl(), i);
                }
            }
            menu.setPopupMenu(actionMenu);
            actionMenu.show();
        }
    }

    // When there are more items than slots, the slot at position offset - 1 opens a popup with the rest.
    private void applyButtons(int offset, WebViewMenu menu) {
        // Records whether slots 0 and 1 got a real item, for updateMenuItems.
        boolean hasFirst = false;
        boolean hasSecond = false;
        menu.setLastUrl(this.tag);
        boolean hasItems = this.itemKeys != null && this.itemKeys.size() > 0;
        if (hasItems) {
            // Example: offset 2 and three keys give a button for key 0, a more button at index 1,
            // and a popup listing keys 1 and 2.
            boolean hasMore = this.itemKeys.size() > offset;
            Context ctx = menu.getRootLayout().getContext();
            for (int i = 0; i < this.itemKeys.size(); i++) {
                if (!hasMore || i + 1 != offset) {
                    WebViewMenuItem item = findItem(this.itemKeys.get(i));
                    // Each item is set up with the current context, web view and URL before its
                    // icon and title are read.
                    item.setup(ctx, menu.getWebView(), menu.getCurrentUrl());
                    menu.setMenuItem(i, item.getIcon(ctx), item.getTitleResId()).setOnClickListener(new ItemClickListener(item));
                    if (i == 0) {
                        hasFirst = true;
                    }
                    if (i == 1) {
                        hasSecond = true;
                    }
                } else {
                    // The more button ends the loop, so this index and every later one appear only
                    // in the popup.
                    menu.showActionIcon(ctx.getResources().getDrawable(IconRes.moreIcon));
                    // Copied into a final local so the click listener can capture this index.
                    final int start = i;
                    menu.getActionLayout().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ShowControlMore.this.showPopupMenu(menu, start);
                        }
                    });
                    // The early return keeps hasItems, which is true here, instead of the false
                    // passed below.
                    menu.updateMenuItems(hasFirst, hasSecond, hasItems);
                    return;
                }
            }
        }
        // Reached when there are no items or when all of them fit in the slots.
        menu.updateMenuItems(hasFirst, hasSecond, false);
    }

    static {
        iconMap.put("01", IconRes.leftIconDefault);
        iconMap.put("05", IconRes.leftIconAlternate);
    }

    /**
     * Accepts 00 or any key with an icon; empty or unknown keys fail.
     */
    private boolean isValidKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        return "00".equals(key) || iconMap.containsKey(key);
    }

    /**
     * Yields 01 for an empty config, an unknown key or a parse error, and 00 whenever there is
     * more than one part; for example, 01|05 gives 00, which hides the icon.
     */
    private String parseFirstKey(String config) {
        String defaultKey = "01";
        if (StringUtils.isEmpty(config)) {
            return defaultKey;
        }
        try {
            // split takes a regular expression, so the pipe must be escaped.
            String[] keys = config.split("\\|");
            if (keys.length > 1) {
                return "00";
            }
            if (isValidKey(keys[0])) {
                return keys[0];
            }
            return defaultKey;
        } catch (Exception e) {
            AgWebViewSingleton.INSTANCE.w("ShowControlMore", "parseLeft error:" + config);
            return defaultKey;
        }
    }

    /**
     * Keeps registered keys in config order, duplicates included, and drops 00; for example,
     * 00|a|a gives [a, a] if a is registered.
     */
    private List<String> parseKeys(String config) {
        List<String> result = new ArrayList<>();
        if (StringUtils.isEmpty(config)) {
            return result;
        }
        try {
            for (String key : config.split("\\|")) {
                if (!"00".equals(key) && WebViewMenuRegistry.getRegistry().keySet().contains(key)) {
                    result.add(key);
                }
            }
            return result;
        } catch (Exception e) {
            AgWebViewSingleton.INSTANCE.w("ShowControlMore", "parseLeft error:" + config);
            result.clear();
            return result;
        }
    }

    public String getTag() {
        return this.tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setIconKey(String iconKey) {
        this.iconKey = parseFirstKey(iconKey);
    }

    public void setItemKeys(String itemKeys) {
        this.itemKeys = parseKeys(itemKeys);
    }

    public void updateIcon(View root) {
        // The view is hidden when no key was set or the key is 00.
        if (this.iconKey == null || !iconMap.containsKey(this.iconKey)) {
            root.setVisibility(View.GONE);
            return;
        }
        root.setVisibility(View.VISIBLE);
        // If root has no such image view, only its visibility changes.
        ImageView icon = (ImageView) root.findViewById(TitleResIds.leftIcon);
        if (icon != null) {
            icon.setImageResource(iconMap.get(this.iconKey).intValue());
        }
    }

    public void refresh(ViewBinder4 binder, WebViewMenu menu) {
        boolean drawerMode;
        if (menu == null) {
            return;
        }
        // Drawer mode needs a non-null binder that reports itself available.
        if (binder == null || !binder.isAvailable()) {
            drawerMode = false;
        } else {
            drawerMode = true;
        }
        if (drawerMode) {
            renderContent(binder, menu);
        } else {
            menu.hideSideLayout();
        }
        // With a drawer, one slot: a single item gets a button, while two or more all go to the
        // popup. Without a drawer, two slots.
        applyButtons(drawerMode ? 1 : 2, menu);
    }
}
