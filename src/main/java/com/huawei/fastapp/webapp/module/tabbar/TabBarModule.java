package com.huawei.fastapp.webapp.module.tabbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.webapp.AppInstance;
import com.huawei.fastapp.webapp.Page;
import com.huawei.fastapp.webapp.page.TabBarView;
import com.huawei.webapp.R;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.quickapp.framework.common.QAModule;
import com.huawei.quickapp.framework.utils.QAResourceUtils;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The TabBar module provide control over the tabbar.
 *
 */
public class TabBarModule extends QAModule {
    private static final String TAG = TabBarModule.class.getSimpleName();

    /**
     * background color in style of tabbar
     */
    private static final String BACKGROUND_COLOR = "backgroundColor";

    /**
     * color in style of tabbar
     */
    private static final String COLOR = "color";

    /**
     * selected color in style of tabbar
     */
    private static final String SELECTED_COLOR = "selectedColor";

    /**
     * border style of tabbar
     */
    private static final String BORDER_STYLE = "borderStyle";

    /**
     * text of tabbar item
     */
    private static final String TEXT = "text";

    /**
     * icon path of tabbar item
     */
    private static final String ICON_PATH = "iconPath";

    /**
     * selected icon path of tabbar item
     */
    private static final String SELECTED_ICON_PATH = "selectedIconPath";

    /**
     * index of tabbar item, start from 0
     */
    private static final String INDEX = "index";

    /**
     * whether to animate showing or hiding the tabbar
     */
    private static final String ANIMATION = "animation";

    /**
     * success msg
     */
    private static final String SUCCESS_MSG_FORMAT = "{0}: success";

    /**
     * fail msg
     */
    private static final String FAIL_MSG_FORMAT = "{0}: fail";

    /**
     * save errMsg to be output
     */
    private JSONObject errMsg = new JSONObject();

    /**
     * This method is called to make the TabBar visible
     *
     * @param params JSON string, may contain a Boolean animation value
     * @param callback the callback to contact with JS context
     */
    @JSMethod(uiThread = true, promise = false)
    public void showTabBar(String params, JSCallback callback) {
        String action = "showTabBar";
        TabBarView view = getTabBarView();
        if (view == null) {
            handleFailCallBack(callback, MessageFormat.format(FAIL_MSG_FORMAT, action)
                    + ", no tabbar page");
            return;
        }
        if (isCustomTabBar(view)) {
            handleFailCallBack(callback, MessageFormat.format(FAIL_MSG_FORMAT, action)
                    + ", custom tabbar");
            return;
        }
        boolean animation = false;
        if (!TextUtils.isEmpty(params)) {
            JSONObject param = JSON.parseObject(params);
            if (param.containsKey(ANIMATION)) {
                // The value must be a JSON boolean. A string such as "true" or a number is
                // rejected, and the tab bar is left unchanged.
                if (!(param.get(ANIMATION) instanceof Boolean)) {
                    handleFailCallBack(callback, "showTabBar: fail, param animation should be Boolean");
                    return;
                }
                animation = param.getBoolean(ANIMATION);
            }
        }
        // A running animation is stopped without its listener, so a pending hide cannot set GONE.
        Animation running = view.getAnimation();
        if (running != null && !running.hasEnded()) {
            running.setAnimationListener(null);
            view.clearAnimation();
        } else if (view.getVisibility() == View.VISIBLE) {
            // Already visible: report success without animating.
            handleSuccessCallBack(callback, MessageFormat.format(SUCCESS_MSG_FORMAT, action));
            return;
        }
        if (animation) {
            // The slide-in animation starts before the view becomes visible, so the bar appears at
            // its offset position and moves into place.
            showAnimation(view);
        }
        view.setVisibility(View.VISIBLE);
        handleSuccessCallBack(callback, MessageFormat.format(SUCCESS_MSG_FORMAT, action));
    }

    /**
     * This method is called to hide the TabBar
     *
     * @param params JSON string, may contain a Boolean animation value
     * @param callback the callback to contact with JS context
     */
    @JSMethod(uiThread = true, promise = false)
    public void hideTabBar(String params, JSCallback callback) {
        String action = "hideTabBar";
        TabBarView view = getTabBarView();
        if (view == null) {
            handleFailCallBack(callback, MessageFormat.format(FAIL_MSG_FORMAT, action)
                    + ", no tabbar page");
            return;
        }
        if (isCustomTabBar(view)) {
            handleFailCallBack(callback, MessageFormat.format(FAIL_MSG_FORMAT, action)
                    + ", custom tabbar");
            return;
        }
        boolean animation = false;
        if (!TextUtils.isEmpty(params)) {
            JSONObject param = JSON.parseObject(params);
            if (param.containsKey(ANIMATION)) {
                if (!(param.get(ANIMATION) instanceof Boolean)) {
                    handleFailCallBack(callback, "hideTabBar: fail, parameter.animation should be Boolean");
                    return;
                }
                animation = param.getBoolean(ANIMATION);
            }
        }
        // Already hidden (GONE or INVISIBLE): report success without animating.
        if (view.getVisibility() != View.VISIBLE) {
            handleSuccessCallBack(callback, MessageFormat.format(SUCCESS_MSG_FORMAT, action));
            return;
        }
        if (animation) {
            // With animation the view stays visible until the animation ends, where the listener
            // sets GONE. Success is reported before the bar has finished hiding.
            hideAnimation(view);
        } else {
            view.setVisibility(View.GONE);
        }
        handleSuccessCallBack(callback, MessageFormat.format(SUCCESS_MSG_FORMAT, action));
    }

    /**
     * method is called to remove red dot at relevant index of tabbar menu.
     *
     * @param params JSON string, must contain the index
     * @param callback the callback to contact with JS context
     */
    @JSMethod(uiThread = true, promise = false)
    public void hideTabBarRedDot(String params, JSCallback callback) {
        String action = "hideRedDot/removeBadge";
        TabBarView view = getTabBarView();
        if (view == null) {
            handleFailCallBack(callback, MessageFormat.format(FAIL_MSG_FORMAT, action)
                    + ", no tabbar page");
            return;
        }
        if (isCustomTabBar(view)) {
            handleFailCallBack(callback, MessageFormat.format(FAIL_MSG_FORMAT, action)
                    + ", custom tabbar");
            return;
        }
        if (TextUtils.isEmpty(params)) {
            handleFailCallBack(callback, MessageFormat.format(FAIL_MSG_FORMAT, action)
                    + ", param is null");
            return;
        }
        JSONObject param = JSON.parseObject(params);
        // When this returns true, the callback has already been invoked with success or fail, so
        // return at once.
        if (isInvalidParamIndex(action, param, callback)) {
            return;
        }
        // The index is known to be a Number in the range [0, tab count) here. getIntValue
        // truncates a fractional value, so 1.9 becomes 1.
        int index = param.getIntValue(INDEX);
        TabBarView.TabItemView itemView = view.getSelectedTabItem(index);
        if (itemView != null) {
            view.removeBadgeOnSelectedTab(itemView);
            handleSuccessCallBack(callback, MessageFormat.format(SUCCESS_MSG_FORMAT, action));
        } else {
            handleFailCallBack(callback, MessageFormat.format(FAIL_MSG_FORMAT, action));
        }
    }

    /**
     * method is called to remove the badge on relevant index of tabbar menu.
     * @param params JSON string, must contain the index
     * @param callback the callback to contact with JS context
     */
    @JSMethod(uiThread = true, promise = false)
    public void removeTabBarBadge(String params, JSCallback callback) {
        // Same behavior and messages as hideTabBarRedDot. Red dots and text badges are both
        // removed the same way.
        hideTabBarRedDot(params, callback);
    }

    /**
     * This method is called to set a text badge on the TabBar item at relevant index.
     *
     * @param params JSON string, must contain the index and the text
     * @param callback the callback to contact with JS context
     */
    @JSMethod(uiThread = true, promise = false)
    public void setTabBarBadge(String params, JSCallback callback) {
        String action = "setTabBarBadge";
        TabBarView view = getTabBarView();
        if (view == null) {
            handleFailCallBack(callback, MessageFormat.format(FAIL_MSG_FORMAT, action)
                    + ", no tabbar page");
            return;
        }
        if (isCustomTabBar(view)) {
            handleFailCallBack(callback, MessageFormat.format(FAIL_MSG_FORMAT, action)
                    + ", custom tabbar");
            return;
        }
        if (TextUtils.isEmpty(params)) {
            handleFailCallBack(callback, action + ": fail, param is null");
            return;
        }
        JSONObject param = JSON.parseObject(params);
        if (isInvalidParamIndex(action, param, callback)) {
            return;
        }
        // The text must be a JSON string. A number such as 5 is rejected rather than converted,
        // but an empty string is accepted.
        if (!param.containsKey(TEXT) || !(param.get(TEXT) instanceof String)) {
            handleFailCallBack(callback, action + ": fail, param text needed and should be String");
            return;
        }
        int index = param.getIntValue(INDEX);
        String text = param.getString(TEXT);
        TabBarView.TabItemView itemView = view.getSelectedTabItem(index);
        // The badge is added only if the item exists. A null item or a false result from the view
        // both report failure.
        boolean handledRedDot = itemView != null && view.addCustomBadgeOnSelectedTab(mWXSDKInstance.getContext(),
                itemView, text);
        if (handledRedDot) {
            handleSuccessCallBack(callback, MessageFormat.format(SUCCESS_MSG_FORMAT, action));
        } else {
            handleFailCallBack(callback, MessageFormat.format(FAIL_MSG_FORMAT, action));
        }
    }

    /**
     * This method is called to Show redDot on TabBar at relevant index.
     *
     * @param params JSON string, must contain the index
     * @param callback the callback to contact with JS context
     */
    @JSMethod(uiThread = true, promise = false)
    public void showTabBarRedDot(String params, JSCallback callback) {
        String action = "showTabBarRedDot";
        TabBarView view = getTabBarView();
        if (view == null) {
            handleFailCallBack(callback, MessageFormat.format(FAIL_MSG_FORMAT, action)
                    + ", no tabbar page");
            return;
        }
        if (isCustomTabBar(view)) {
            handleFailCallBack(callback, MessageFormat.format(FAIL_MSG_FORMAT, action)
                    + ", custom tabbar");
            return;
        }
        if (TextUtils.isEmpty(params)) {
            handleFailCallBack(callback, action + ": fail, param is null");
            return;
        }
        JSONObject param = JSON.parseObject(params);
        if (isInvalidParamIndex(action, param, callback)) {
            return;
        }
        int index = param.getIntValue(INDEX);
        TabBarView.TabItemView itemView = view.getSelectedTabItem(index);
        boolean handledRedDot = itemView != null
                && view.addRedDotOnSelectedTab(mWXSDKInstance.getContext(), itemView);
        if (handledRedDot) {
            handleSuccessCallBack(callback, MessageFormat.format(SUCCESS_MSG_FORMAT, action));
        } else {
            handleFailCallBack(callback, MessageFormat.format(FAIL_MSG_FORMAT, action));
        }
    }

    /**
     * This method is called to set text and icons of the TabBar item at relevant index.
     *
     * @param params JSON string, must contain the index
     * @param callback the callback to contact with JS context
     */
    @JSMethod(uiThread = true, promise = false)
    public void setTabBarItem(String params, JSCallback callback) {
        String action = "setTabBarItem";
        // Unlike getTabBarView, this reads the current page directly.
        AppInstance instance = mWXSDKInstance instanceof AppInstance ? (AppInstance) mWXSDKInstance : null;
        if (instance == null) {
            handleFailCallBack(callback, action + ": fail, appInstance is null");
            return;
        }
        Page page = instance.getPageManager().getCurrentPage();
        TabBarView view = page.getTabBarView();
        if (view == null) {
            handleFailCallBack(callback, action + ": fail, no tabbar page");
            return;
        }
        if (isCustomTabBar(view)) {
            handleFailCallBack(callback, action + ": fail, custom tabbar");
            return;
        }
        if (TextUtils.isEmpty(params)) {
            handleFailCallBack(callback, action + ": fail, param is null");
            return;
        }
        JSONObject param = JSON.parseObject(params);
        if (isInvalidParamIndex(action, param, callback)) {
            return;
        }
        doSetTabBarItem(param, instance, page, view, callback);
        handleSuccessCallBack(callback, MessageFormat.format(SUCCESS_MSG_FORMAT, action));
    }

    /**
     * This method is called to Set tabBar style applied on TabBarItem
     *
     * @param params JSON string with the style values
     * @param callback the callback to contact with JS context
     */
    @JSMethod(uiThread = true, promise = false)
    public void setTabBarStyle(String params, JSCallback callback) {
        String action = "setTabBarStyle";
        // Empty params count as success with no change, before any check that a tab bar exists.
        if (TextUtils.isEmpty(params)) {
            handleSuccessCallBack(callback, MessageFormat.format(SUCCESS_MSG_FORMAT, action));
            return;
        }
        String color = null;
        String selectedColor = null;
        String backgroundColor = null;
        String borderStyle = null;
        if (!TextUtils.isEmpty(params)) {
            JSONObject param = JSON.parseObject(params);
            if (param.containsKey(BORDER_STYLE)) {
                borderStyle = param.getString(BORDER_STYLE);
                // borderStyle must be exactly "black" or "white", case-sensitive. The check runs
                // before any color is read, so a bad value applies nothing.
                if (!"black".equals(borderStyle) && !"white".equals(borderStyle)) {
                    handleFailCallBack(callback, "setTabBarStyle: fail,invalid borderStyle");
                    return;
                }
            }
            if (param.containsKey(COLOR)) {
                color = param.getString(COLOR);
            }
            if (param.containsKey(SELECTED_COLOR)) {
                selectedColor = param.getString(SELECTED_COLOR);
            }
            if (param.containsKey(BACKGROUND_COLOR)) {
                backgroundColor = param.getString(BACKGROUND_COLOR);
            }
        }
        // doSetTabBarStyle reports its own failures. Success is sent only when it returns true.
        boolean setAllStyle = doSetTabBarStyle(color, selectedColor, backgroundColor, borderStyle, callback);
        if (setAllStyle) {
            handleSuccessCallBack(callback, MessageFormat.format(SUCCESS_MSG_FORMAT, action));
        }
    }

    /**
     * get TabBarView
     *
     * @return the tabbar view of current page
     */
    private TabBarView getTabBarView() {
        // Stays null when the instance is not an AppInstance or there is no current page. Callers
        // treat null as "no tabbar page".
        TabBarView view = null;
        if (mWXSDKInstance instanceof AppInstance) {
            Page page = ((AppInstance) mWXSDKInstance).getPageManager().getCurrentPage();
            if (page != null) {
                view = page.getTabBarView();
            }
        }
        return view;
    }

    /**
     * check whether the tabbar is custom tabbar
     *
     * @param view tabbar to check
     * @return return true if the tabbar is custom type
     */
    private boolean isCustomTabBar(TabBarView view) {
        // A tab bar without data counts as not custom.
        return view.getData() != null ? view.getData().isCustom() : false;
    }

    /**
     * check the index param and invoke the callback if it can not be handled
     *
     * @param action the type of method to schedule call back in js.
     * @param param param contains index
     * @param callback the callback to contact with JS context
     * @return true if the index is invalid
     */
    private boolean isInvalidParamIndex(String action, JSONObject param, JSCallback callback) {
        // 1. 若未传入index，返回失败
        if (!param.containsKey(INDEX)) {
            handleFailCallBack(callback, action + ": fail, params must contains index value");
            return true;
        }
        // 2. 若index类型非法，返回失败
        if (!(param.get(INDEX) instanceof Number)) {
            handleFailCallBack(callback, action + ": fail, param index should be Number");
            return true;
        }
        // 3. 若index为负值，也返回成功
        int index = param.getInteger(TabBarModule.INDEX);
        // A negative index is answered with success, not failure, and returns true so the caller
        // stops without changing anything. Callers must not invoke the callback again after a true
        // result.
        if (index < 0) {
            handleSuccessCallBack(callback, MessageFormat.format(SUCCESS_MSG_FORMAT, action));
            return true;
        }
        TabBarView view = getTabBarView();
        if (view == null) {
            handleFailCallBack(callback, MessageFormat.format(FAIL_MSG_FORMAT, action));
            return true;
        }
        // 4. 若index大于等于底部数目，也返回成功
        int tabSize = view.getData().getList().size();
        // An index past the last tab is also answered with success and no change. For example,
        // with 3 tabs, index 3 or 7 succeeds silently. Only 0 to 2 reach the caller's work, so
        // later get(index) calls stay in range.
        if (index >= tabSize) {
            handleSuccessCallBack(callback, MessageFormat.format(SUCCESS_MSG_FORMAT, action));
            return true;
        }
        return false;
    }

    /**
     * Whether the picture path exists
     *
     * @param path tabbar icon path
     * @return true if tabbar icon exists
     */
    private boolean isValidPath(String path) {
        Bitmap bitmap = null;
        String pathPrefix = "";
        // Joins the app directory and the icon path with exactly one separator. "img/a.png"
        // becomes appPath + "/img/a.png", and "/img/a.png" is appended as is.
        if (!path.startsWith("/")) {
            pathPrefix = File.separator;
        }
        // 图标路径相对于应用包目录
        String iconPath = CommonUtils.checkedCast(mWXSDKInstance, AppInstance.class, false)
                .getPackageInfo().getAppPath() + pathPrefix + path;
        try {
            // 这里获取可能存在失败的场景
            bitmap = BitmapFactory.decodeFile(new File(iconPath).getCanonicalPath());
        } catch (IOException e) {
            FastLogUtils.e(TAG, "fail to get icon", e);
        } catch (OutOfMemoryError error) {
            FastLogUtils.e(TAG, "isValidPath decodeFile OutOfMemoryError");
        }
        // A path is valid only if it decodes to a bitmap. A file that exists but is not a
        // decodable image is rejected too.
        return bitmap != null;
    }

    /**
     * handle success call back and set the error map for the callback return
     *
     * @param callback the callback to invoke
     * @param message the message return
     */
    private void handleSuccessCallBack(JSCallback callback, String message) {
        FastLogUtils.d(TAG, message);
        // errMsg is one object shared by all calls of this module. Its single "errMsg" key is
        // overwritten just before each invoke.
        errMsg.put("errMsg", message);
        callback.invoke(Result.builder().success(errMsg));
    }

    /**
     * handle fail call back and set the error map for the callback return
     *
     * @param callback the callback to invoke
     * @param message the message return
     */
    private void handleFailCallBack(JSCallback callback, String message) {
        FastLogUtils.e(TAG, message);
        errMsg.put("errMsg", message);
        callback.invoke(Result.builder().fail(errMsg));
    }

    /**
     * show animation
     *
     * @param view the tabbar view
     */
    private void showAnimation(TabBarView view) {
        TranslateAnimation animation = null;
        if (view.isBottom()) {
            // Starts one full height of the bar away and ends at rest, over 500 ms. The offset is
            // below for a bottom bar (1.0 = 100% of its own height) and above for a top bar
            // (-1.0).
            animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f);
        } else {
            animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f);
        }
        animation.setDuration(500);
        // Stops any running show or hide animation, so the new one starts from a known state.
        view.clearAnimation();
        view.startAnimation(animation);
    }

    /**
     * hide animation
     *
     * @param view the tabbar view
     */
    private void hideAnimation(final TabBarView view) {
        TranslateAnimation animation = null;
        if (view.isBottom()) {
            // Moves from rest to one full height below (bottom bar) or above (top bar), the mirror
            // of showAnimation.
            animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 1.0f);
        } else {
            animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, -1.0f);
        }
        animation.setDuration(500);
        view.clearAnimation();
        view.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The bar is removed from layout only once it has slid out. clearAnimation then
                // drops the finished animation so it does not keep the view offset.
                view.setVisibility(View.GONE);
                view.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * update tabbar data
     *
     * @param data the data to update
     * @param color color of tabbar
     * @param selectedColor color of tabbar which selected
     * @param backgroundColor backgroundColor of tabbar
     * @param borderStyle borderStyle of tabbar
     */
    private void updateData(TabBarView.Data data, String color, String selectedColor,
            String backgroundColor, String borderStyle) {
        // A color QAResourceUtils cannot parse yields Integer.MIN_VALUE. It is skipped, keeping
        // the copied value, and the call still succeeds.
        if (!TextUtils.isEmpty(color) && QAResourceUtils.getColor(color) != Integer.MIN_VALUE) {
            data.setColor(color);
        }
        if (!TextUtils.isEmpty(selectedColor)
                && QAResourceUtils.getColor(selectedColor) != Integer.MIN_VALUE) {
            data.setSelectedColor(selectedColor);
        }
        if (!TextUtils.isEmpty(backgroundColor)
                && QAResourceUtils.getColor(backgroundColor) != Integer.MIN_VALUE) {
            data.setBackgroundColor(backgroundColor);
        }
        // borderStyle is not checked here. Only setTabBarStyle restricts it to "black" or "white".
        if (!TextUtils.isEmpty(borderStyle)) {
            data.setBorderStyle(borderStyle);
        }
    }

    /**
     * refresh tabbar view
     *
     * @param page the page of tabbar
     * @param oldTabBarView current tabbar view
     * @param instance appInstance
     * @param data new data to set to tabbar view
     */
    private void refreshView(Page page, TabBarView oldTabBarView, AppInstance instance,
            TabBarView.Data data) {
        // The old view is replaced rather than updated. Its parent depends on position:
        // bottomTabbar for a bottom bar, topView otherwise.
        View currentView = page.getPageRootView();
        ViewGroup tabbarFather = null;
        if (oldTabBarView.isBottom()) {
            tabbarFather = (ViewGroup) currentView.findViewById(R.id.bottomTabbar);
        } else {
            tabbarFather = (ViewGroup) currentView.findViewById(R.id.topView);
        }
        tabbarFather.removeView(oldTabBarView);
        Context context = mWXSDKInstance.getContext();
        //新建一个TabBarView
        TabBarView view = new TabBarView(context, instance.getPackageInfo()
                .getAppPath(), page, data);
        //设置redDot
        int wholeItemCount = oldTabBarView.getTabsView().getChildCount();
        boolean hasPic = true;
        for (int i = 0; i < wholeItemCount; i++) {
            TabBarView.TabItemView selectedTabItem = oldTabBarView.getSelectedTabItem(i);
            if (selectedTabItem != null) {
                View targetView = null;
                // Once an item without an icon view is met, hasPic stays false and every later
                // item uses its text view. For example, if item 0 has an icon and item 1 has none,
                // items 1, 2, ... all use the text view.
                if (hasPic) {
                    targetView = selectedTabItem.getIconView();
                    if (targetView == null) {
                        targetView = selectedTabItem.getTextView();
                        hasPic = false;
                    }
                } else {
                    targetView = selectedTabItem.getTextView();
                }
                refreshTabBarItem(i, targetView, view, hasPic);
            }
        }
        // Keeps a hidden bar hidden after the rebuild.
        view.setVisibility(oldTabBarView.getVisibility());
        tabbarFather.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // The page must point at the new view so later calls find it. switchTab then reselects the
        // tab of the current path, since the new view starts without that state.
        page.setTabBarView(view);
        view.switchTab(page.getCurrentFullPath());
    }

    /**
     * refresh tabbar view item
     *
     * @param index index of tabbar item to refresh
     * @param targetView view of tabbar item to refresh
     * @param view the tabbar view
     * @param hasPic whether the badge is attached to the icon view rather than the text view
     */
    private void refreshTabBarItem(int index, View targetView, TabBarView view, boolean hasPic) {
        // A badge is kept as a sibling of its target in a FrameLayout. More than one child there
        // means something besides the target may be a badge.
        if (targetView.getParent() instanceof FrameLayout) {
            FrameLayout parent = (FrameLayout) (targetView.getParent());
            int childCount = parent.getChildCount();
            if (childCount > 1) {
                BadgeView childBadgeView = getChildBadgeView(parent);
                if (childBadgeView != null) {
                    View item = view.getTabsView().getChildAt(index);
                    if (item instanceof TabBarView.TabItemView) {
                        TabBarView.TabItemView itemView = (TabBarView.TabItemView) item;
                        // The existing BadgeView is re-targeted to the matching view of the new
                        // item, icon or text as decided by hasPic.
                        childBadgeView.setTargetView(
                                hasPic ? itemView.getIconView() : itemView.getTextView());
                        if (!childBadgeView.isRedDot()) {
                            // A text badge (not a red dot) may reach past the item's bounds, so
                            // the item stops clipping its children.
                            itemView.setClipChildren(false);
                        }
                    }
                }
            }
        }
    }

    /**
     * get BadgeView of tabbar item view
     *
     * @param parent the parent view of tabbar item view
     * @return BadgeView of tabbar item view
     */
    private BadgeView getChildBadgeView(FrameLayout parent) {
        if (parent == null) {
            return null;
        }
        int childCount = parent.getChildCount();
        // 只处理BadgeView类型的子View
        for (int i = 0; i < childCount; i++) {
            // Returns the first BadgeView among the children. Any later ones are ignored.
            if (parent.getChildAt(i) instanceof BadgeView) {
                FastLogUtils.d(TAG, "has BadgeView, index = " + i);
                return (BadgeView) parent.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * copy a new tabbar instance
     *
     * @param baseData the data reference to copy
     * @return a new tabbar data instance
     */
    private TabBarView.Data copyTabBar(TabBarView.Data baseData) {
        if (baseData == null) {
            return null;
        }
        // Builds separate Data and TabItemData objects, so edits to the copy leave the old view's
        // data unchanged until the new view replaces it. Any field not copied here is lost when a
        // view is rebuilt from the copy.
        TabBarView.Data data = new TabBarView.Data();
        data.setColor(baseData.getColor());
        data.setSelectedColor(baseData.getSelectedColor());
        data.setBackgroundColor(baseData.getBackgroundColor());
        data.setBorderStyle(baseData.getBorderStyle());
        data.setPosition(baseData.getPosition());
        data.setCustom(baseData.isCustom());
        List<TabBarView.TabItemData> list = new ArrayList<>();
        List<TabBarView.TabItemData> baseList = baseData.getList();
        int tabSize = baseList.size();
        for (int i = 0; i < tabSize; i++) {
            TabBarView.TabItemData baseItem = baseList.get(i);
            TabBarView.TabItemData item = new TabBarView.TabItemData();
            item.setPagePath(baseItem.getPagePath());
            item.setText(baseItem.getText());
            item.setIconPath(baseItem.getIconPath());
            item.setSelectedIconPath(baseItem.getSelectedIconPath());
            item.setColor(baseItem.getColor());
            item.setSelectedColor(baseItem.getSelectedColor());
            list.add(item);
        }
        data.setList(list);
        return data;
    }

    private void doSetTabBarItem(JSONObject param, AppInstance instance, Page page,
            TabBarView view, JSCallback callback) {
        String text = param.getString(TEXT);
        String iconPath = param.getString(ICON_PATH);
        String selectedIconPath = param.getString(SELECTED_ICON_PATH);
        // A null value means the key was absent. Nothing given means success without rebuilding
        // the view.
        if (text == null && iconPath == null && selectedIconPath == null) {
            // 无需更改
            return;
        }
        TabBarView.Data tabBarData = copyTabBar(view.getData());
        int index = param.getIntValue(INDEX);
        // The index was checked against this list's size by isInvalidParamIndex.
        TabBarView.TabItemData itemData = tabBarData.getList().get(index);
        // Any non-null text replaces the old text, including the empty string.
        if (text != null) {
            itemData.setText(text);
        }
        // An empty icon path, or one that does not decode to an image, is silently ignored. The
        // old icon stays and the call still reports success.
        if (!TextUtils.isEmpty(iconPath) && isValidPath(iconPath)) {
            itemData.setIconPath(iconPath);
        }
        if (!TextUtils.isEmpty(selectedIconPath) && isValidPath(selectedIconPath)) {
            itemData.setSelectedIconPath(selectedIconPath);
        }
        refreshView(page, view, instance, tabBarData);
    }

    private boolean doSetTabBarStyle(String color, String selectedColor, String backgroundColor,
            String borderStyle, JSCallback callback) {
        String action = "setTabBarStyle";
        AppInstance instance = mWXSDKInstance instanceof AppInstance ? (AppInstance) mWXSDKInstance : null;
        if (instance == null) {
            handleFailCallBack(callback, action + ": fail, appInstance is null");
            return false;
        }
        Page page = instance.getPageManager().getCurrentPage();
        TabBarView view = page.getTabBarView();
        if (view == null) {
            handleFailCallBack(callback, action + ": fail, no tabbar page");
            return false;
        }
        if (isCustomTabBar(view)) {
            handleFailCallBack(callback, action + ": fail, custom tabbar");
            return false;
        }
        // Style changes also rebuild the whole view, from a copy of the current data.
        TabBarView.Data tabBarData = copyTabBar(view.getData());
        updateData(tabBarData, color, selectedColor, backgroundColor, borderStyle);
        refreshView(page, view, instance, tabBarData);
        return true;
    }
}
