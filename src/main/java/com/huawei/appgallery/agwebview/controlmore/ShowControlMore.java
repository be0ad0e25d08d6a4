/*
 * Turns a page's control strings into title-bar state and applies it to the views: a left code
 * that picks the back or close icon or hides the button, and right menu keys shown as icons, with
 * any extra keys moved into an overflow popup. Callers first fill it through setControlLeft and
 * setControlRight, which parse "|"-separated strings, and setUrl. They then call
 * setLeftViewControl and setRightViewControl. The right side also decides whether a forum side
 * layout takes one of the two action-bar slots.
 */
package com.huawei.appgallery.agwebview.controlmore;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;

import com.huawei.appgallery.agwebview.AGWebViewLog;
import com.huawei.appgallery.agwebview.R;
import com.huawei.appgallery.agwebview.api.menu.ForumMenuControl;
import com.huawei.appgallery.agwebview.api.menu.WebViewMenuItem;
import com.huawei.appgallery.agwebview.api.menu.WebViewMenuRegister;
import com.huawei.appgallery.agwebview.view.WebViewMenu;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.huawei.appmarket.support.widget.SingleClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShowControlMore {
    /**
     * Maps each left code that has an icon to its drawable; CONTROL_GONE is deliberately absent,
     * so looking it up means "hide the button".
     */
    private static Map<String,Integer> LEFT_MAP = new HashMap<>();
    private static final String TAG = "ShowControlMore";
    private String url = null;
    private String controlLeft = null;
    private List<String> controlRight = null;
    public static final String CONTROL_GONE = "00";
    public static final String LEFT_CONTROL_BACK = "01";
    public static final String LEFT_CONTROL_CLOSE = "05";
    static {
        LEFT_MAP.put(LEFT_CONTROL_BACK, R.drawable.ic_appbar_back);
        LEFT_MAP.put(LEFT_CONTROL_CLOSE, R.drawable.ic_appbar_close);
    }

    private static class MenuClickListenerImp extends SingleClickListener {
        private WebViewMenuItem webViewMenuItem;
        public MenuClickListenerImp(WebViewMenuItem webViewMenuItem) {
            this.webViewMenuItem = webViewMenuItem;
        }
        @Override
        public void onSingleClick(View v) {
            webViewMenuItem.onClick();
        }
    }

    /**
     * The side layout is cleared before the forum control fills it, so repeated calls do not stack
     * old views.
     */
    private void createExtendMenu(ForumMenuControl forumMenuControl, WebViewMenu webViewMenu) {
        webViewMenu.showSideLayout();
        webViewMenu.getSideLayout().removeAllViews();
        forumMenuControl.createMenu(webViewMenu.getSideLayout());
    }

    private WebViewMenuItem createMenuCreator(String key) {
        return WebViewMenuRegister.createMenuItem(key);
    }

    /**
     * lastIndex is the first right-hand key that did not fit in the action bar; every key from
     * there to the end goes into the popup, keeps its list position as its index, and is skipped
     * if the register returns null.
     */
    private void createPopupMenu(WebViewMenu webViewMenu,int lastIndex) {
        if (controlRight == null) {
            return;
        }
        if (lastIndex < controlRight.size()) {
            Context context = webViewMenu.getActionLayout().getContext();
            PopupMenu popupMenu = new PopupMenu(context,webViewMenu.getActionLayout());
            for (int i = lastIndex;i < controlRight.size(); ++i) {
                WebViewMenuItem webViewMenuItem = createMenuCreator(controlRight.get(i));
                if (webViewMenuItem != null) {
                    webViewMenuItem.create(context,webViewMenu.getWebView(),popupMenu.getMenu(),webViewMenu.getCurrentUrl(),i);
                }
            }
            webViewMenu.setPopupMenu(popupMenu);
            popupMenu.show();
        }
    }

    /**
     * startIndex is the number of action-bar slots. If there are more keys than slots, the last
     * slot becomes the "more" icon. For example, with 2 slots and 3 keys, key 0 becomes an icon
     * and keys 1 and 2 go to the popup. With 2 slots and 2 keys, both become icons. With 1 slot
     * and 2 keys, both go to the popup.
     */
    private void createWapMenu(int startIndex, WebViewMenu webViewMenu) {
        webViewMenu.setLastUrl(url);
        boolean hasOverflowMenu = false;
        boolean hasTwoCircle = false;
        boolean hasOneCircle = false;
        if (controlRight != null && controlRight.size() > 0) {
            boolean haveCollapse = controlRight.size() > startIndex;
            Context context = webViewMenu.getRootLayout().getContext();
            for (int i = 0; i < controlRight.size(); ++i) {
                // This is reached when placing key i would fill the last slot while more keys
                // remain, so that slot becomes the overflow icon and the loop stops.
                if (haveCollapse == true && (i+1) == startIndex) {
                    webViewMenu.showActionIcon(context.getResources()
                            .getDrawable(R.drawable.ic_appbar_more));
                    final int finalI = i;
                    webViewMenu.getActionLayout().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            createPopupMenu(webViewMenu,finalI);
                        }
                    });
                    hasOverflowMenu = true;
                    break;
                }
                WebViewMenuItem webViewMenuItem = createMenuCreator(controlRight.get(i));
                webViewMenuItem.init(context,webViewMenu.getWebView(),webViewMenu.getCurrentUrl());
                View imageView = webViewMenu.setMenuItem(i
                        ,webViewMenuItem.getImageDrawable(context)
                        ,webViewMenuItem.getTextId());
                imageView.setOnClickListener(new MenuClickListenerImp(webViewMenuItem));
                // The two flags record whether the first and second keys were placed as icons,
                // which tells updateMenuItems how many icon slots are in use.
                if (i == 0) {
                    hasTwoCircle = true;
                }
                if (i == 1) {
                    hasOneCircle = true;
                }
            }
        }
        webViewMenu.updateMenuItems(hasTwoCircle,hasOneCircle, hasOverflowMenu);
    }

    /**
     * Accepts only a non-empty code that is CONTROL_GONE or a key of LEFT_MAP.
     */
    private boolean isLeftValid(String now) {
        if (TextUtils.isEmpty(now)) {  //过滤掉网页控制、扩展菜单控制字符串为空的情况
            return false;
        }
        if (CONTROL_GONE.equals(now)) {
            return true;
        }
        return LEFT_MAP.containsKey(now);
    }

    /**
     * Blank input or an unknown code falls back to back ("01"); any input with more than one "|"
     * part hides the button. For example, "05" gives "05", "01|05" gives "00" and "07" gives "01".
     */
    private String parseLeft(String now) {
        if (StringUtils.isBlank(now)) {
            return LEFT_CONTROL_BACK;
        }
        try {
            String[] parts = now.split("\\|");
            if (parts.length > 1) {
                return CONTROL_GONE;
            }
            if (isLeftValid(parts[0]) == true) {
                return parts[0];
            } else {
                return LEFT_CONTROL_BACK;
            }
        } catch (Exception e) {
            AGWebViewLog.LOG.w(TAG,"parseLeft error:" + now);
        }
        return LEFT_CONTROL_BACK;
    }

    /**
     * Keeps, in order, only the parts that are registered menu keys other than CONTROL_GONE. Blank
     * input gives an empty list rather than null, and a parse error also yields an empty list.
     */
    private List<String> parseRight(String now) {
        List<String> right = new ArrayList<String>();
        if (StringUtils.isBlank(now)) {
            return right;
        }
        try {
            String[] parts = now.split("\\|");
            for (String item : parts) {
                if (!CONTROL_GONE.equals(item)
                        && WebViewMenuRegister.getMenuMap().keySet().contains(item)) {
                    right.add(item);
                }
            }
        } catch (Exception e) {
            AGWebViewLog.LOG.w(TAG,"parseLeft error:" + now);
            right.clear();
        }
        return right;
    }

    public String getControlLeft() {
        return this.controlLeft;
    }

    public List<String> getControlRight() {
        return this.controlRight;
    }

    public String getUrl() {
        return this.url;
    }

    public void setControlLeft(String now) {
        this.controlLeft = parseLeft(now);
    }

    public void setControlRight(String now) {
        this.controlRight = parseRight(now);
    }

    public void setLeftViewControl(View view) {
        // CONTROL_GONE is not in LEFT_MAP, so it hides the view here just as a null code does.
        if (controlLeft == null || LEFT_MAP.containsKey(controlLeft) == false) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            ImageView up = (ImageView) view.findViewById(R.id.up);
            if (up != null) {
                int resId = LEFT_MAP.get(controlLeft).intValue();
                up.setImageResource(resId);
            }
        }
    }

    /**
     * A forum menu that can be created takes one of the two slots, leaving a single slot for the
     * web page's keys; otherwise the side layout is hidden and both slots are available.
     */
    public void setRightViewControl(ForumMenuControl forumMenuControl, WebViewMenu webViewMenu) {
        if (webViewMenu == null) {
            return;
        }
        int startForumMenuIndex = 1;
        boolean hasForumMenu = (forumMenuControl != null && forumMenuControl.canCreateMenu());
        if (hasForumMenu) {
            createExtendMenu(forumMenuControl, webViewMenu);
        } else {
            webViewMenu.hideSideLayout();
            startForumMenuIndex = 2;
        }
        createWapMenu(startForumMenuIndex,webViewMenu);
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
