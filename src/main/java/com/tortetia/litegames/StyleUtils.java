/*
 * Static helpers for the style system. They mark a view as excluded from styling with a view tag
 * and read that mark back. They also sort tag strings by their first character, and ask the style
 * manager or the service registry whether a tag is known.
 */
package com.tortetia.litegames;

import android.text.TextUtils;
import android.view.View;

import com.huawei.flexiblelayout.ServiceRegistry;

import java.util.regex.Pattern;

public class StyleUtils {
    private static final Pattern firstPattern = Pattern.compile("");
    private static final Pattern secondPattern = Pattern.compile("");

    /**
     * 指定某个View不参与样式
     * 注意: 此方法会给指定的View设置Tag
     *
     * @param view 不参加样式的View
     */
    public static void ignoreStyle(View view) {
        if (view == null) {
            return;
        }
        // Both key and value are fixed strings; isStyleIgnored recognizes the mark only by this
        // exact value.
        ViewTags.setTag(view, "style.ignore.tag.key", "style.ignore.tag");
    }

    /**
     * 检查Style是否已经注册
     *
     * @param tag 自定义Tag名
     * @return 是否存在
     */
    static boolean isRegisteredStyleTag(String tag) {
        return StyleManager.getInstance().isRegistered(tag);
    }

    /**
     * 检查视图是否被设置成了不参加样式
     *
     * @param view 视图对象
     * @return 是否不参加样式
     */
    public static boolean isStyleIgnored(View view) {
        // The comparison starts from the literal, so a view with no tag (null) simply gives false.
        return "style.ignore.tag".equals((String) ViewTags.getTag(view, "style.ignore.tag.key", String.class));
    }

    /**
     * 判断Tag是不是一个点开头
     *
     * @param tag 自定义Tag名
     * @return 是否是匹配.开头的模式
     */
    public static boolean isDotPrefixed(String tag) {
        // A null or empty tag returns false before startsWith is tried.
        if (TextUtils.isEmpty(tag)) {
            return false;
        }
        return tag.startsWith(".");
    }

    /**
     * 判断是否是@xx
     *
     * @param tag 判断的tag
     * @return 是否满足@xx
     */
    static boolean isAtPrefixed(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return false;
        }
        return tag.startsWith("@");
    }

    /**
     * 检查tag是否已在注册的服务中
     *
     * @param tag 判断的tag
     * @return 是否已注册
     */
    static boolean isFlNodeType(String tag) {
        // The registry is looked up from the global app context on every call, so that context
        // must already be set.
        return ServiceRegistry.getInstance(AppContext.getInstance().getContext()).getService(ServiceRegistry3.class).contains2(tag);
    }

    static boolean matchesFirstPattern(String text) {
        return firstPattern.matcher(text).matches();
    }

    static boolean matchesSecondPattern(String text) {
        return secondPattern.matcher(text).matches();
    }
}
