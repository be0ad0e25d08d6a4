/*
 * Builds and parses the deep links that open a playable game. createDeeplink checks whether
 * MINI_GAMES_PACKAGE_NAME is installed and picks one of two forms. One is a fast-app link: the
 * prefix, the package name and an optional gepInfo query. The other is an openApp link whose query
 * comes from a parameter map joined by convertToDeepLinkParamsFormat. Query values pass through
 * encodeByURLEncoder as UTF-8. parseLiteGamesDeepLink goes the other way, reading the package name
 * from the URI path and the sub-package, playable config JSON, gepInfo and referrer from the query
 * into a BasePlayableInfo.
 */
package com.huawei.qgplayablebusiness.api.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.huawei.qgbase.log.QGLog;
import com.huawei.qgplayablebusiness.api.bean.BasePlayableConfig;
import com.huawei.qgplayablebusiness.api.bean.BasePlayableInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Util used for deeplink format convert.
 */
public class DeepLinkUtils {
    /**
     * DeepLink前缀，拉起智慧应用
     */
    private static final String FASTAPP_DEEPLINK_PRE = "hwfastapp://";

    /**
     * GEP_INFO.
     */
    private static final String GEP_INFO = "gepInfo";

    /*
     * local GamePackageName for the lite games app
     */
    public static final String MINI_GAMES_PACKAGE_NAME = "com.tortetia.litegames";

    /**
     * MINI_GAMES_DEEPLINK_APP_TYPE deeplink's appType for the lite games app
     */
    public static final String MINI_GAMES_DEEPLINK_APP_TYPE = "0";

    /*
     * DeepLink前缀，用于启动轻游戏
     */
    private static final String OPEN_APP_BASE_DEEP_LINK = "petallitegames://com.tortetia.litegames?method=openApp";

    /*
     * 英文半角中的? 的符号
     */
    private static final String QUESTION_EN_SYMBOL = "?";
    /**
     * Separators used when joining key=value pairs into a query string.
     */
    private static final String EQUAL_SYMBOL = "=";
    private static final String AND_SYMBOL = "&";

    private static final String TAG = "DeepLinkUtils";

    /**
     * GAME_INDEPENDENT_SUB_PACKAGE_NAME.
     */
    private static final String GAME_INDEPENDENT_SUB_PACKAGE_NAME = "gameIndependentSubpkgName";

    /**
     * playableConfig.
     */
    private static final String PLAYABLE_CONFIG = "playableConfig";

    /**
     * referrer.
     */
    private static final String REFERRER = "referrer";

    /**
     * 拼接deeplink的参数成为字符串，参数值使用URLEncoder编码
     *
     * @param params 封装的Map格式参数
     * @return String 拼接后的参数
     */
    public static String convertToDeepLinkParamsFormat(Map<String, String> params) {
        // Null or empty maps give an empty string, which createPetalDeepLink reads as no extra
        // parameters.
        if (params == null || params.isEmpty()) {
            return "";
        }

        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
        StringBuilder stringBuilder = new StringBuilder();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            String key = entry.getKey();
            String value = entry.getValue();
            // Entries with an empty key or value are dropped entirely rather than written as bare
            // 'key=' pairs.
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                continue;
            }

            // Only the value is encoded; keys are written as given, so they must already be
            // URL-safe.
            String urlEncoderString = encodeByURLEncoder(value);

            // 拼接
            stringBuilder.append(key).append(EQUAL_SYMBOL).append(urlEncoderString).append(AND_SYMBOL);
        }
        // Every appended pair ends with '&', so the last character is cut off: for {appType=0,
        // packageName=a.b} the builder holds 'appType=0&packageName=a.b&' and the result drops the
        // final '&'. Pair order follows the map's iteration order.
        String string = stringBuilder.toString();
        if (!TextUtils.isEmpty(string)) {
            string = string.substring(0, string.length() - 1);
        }
        return string;
    }

    /**
     * 拼接deeplink
     *
     * @param context      上下文
     * @param playableInfo playableInfo
     * @return 如果前者为空返回"",否则返回跳转游戏的deeplink
     */
    public static String createDeeplink(Context context, BasePlayableInfo playableInfo) {
        if (playableInfo == null) {
            QGLog.w(TAG, "createDeeplink failed cause playableInfo is null");
            return "";
        }

        // Stays null when MINI_GAMES_PACKAGE_NAME is not installed; the lookup exception is only
        // logged, and null selects the fast-app link below.
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(MINI_GAMES_PACKAGE_NAME, 0);
        } catch (PackageManager.NameNotFoundException exception) {
            QGLog.e(TAG, "getPackageInfo error: " + exception.getMessage());
        }

        String gamePackageName = playableInfo.getGamePackageName();
        String gepInfo = playableInfo.getGepInfo();
        if (packageInfo == null) {
            // 未安装轻游戏应用，走智慧应用
            return createFastAppDeeplink(gamePackageName, gepInfo);
        } else {
            // Package found: open the game through the openApp link with app type
            // MINI_GAMES_DEEPLINK_APP_TYPE.
            return createPetalDeepLink(MINI_GAMES_DEEPLINK_APP_TYPE, gamePackageName, gepInfo);
        }
    }

    /**
     * createFastAppDeeplink
     *
     * @param gamePackageName 游戏包名
     * @param gepInfo         GEP埋点信息
     * @return String 拼接的FASTAPP的DEEPLINK字串.
     */
    public static String createFastAppDeeplink(String gamePackageName, String gepInfo) {
        // The package name follows the scheme directly; gepInfo, when present, is the single
        // encoded query parameter. Example: package 'a.b' and gepInfo 'x y' give the prefix plus
        // 'a.b?gepInfo=x+y'.
        String fastAppDeepLink = FASTAPP_DEEPLINK_PRE + gamePackageName;
        if (!TextUtils.isEmpty(gepInfo)) {
            fastAppDeepLink += QUESTION_EN_SYMBOL + GEP_INFO + EQUAL_SYMBOL + encodeByURLEncoder(gepInfo);
        }
        QGLog.i(TAG, "createFastAppDeeplink: " + fastAppDeepLink);
        return fastAppDeepLink;
    }

    /**
     * createPetalDeepLink
     *
     * @param appType         appType
     * @param gamePackageName 游戏包名
     * @param gepInfo         GEP埋点信息
     * @return String DeepLink
     */
    public static String createPetalDeepLink(String appType, String gamePackageName, String gepInfo) {
        // Empty arguments are left out of the map, so they never appear in the link.
        Map<String, String> params = getLiteGamesDeepLinkParams(appType, gamePackageName, gepInfo);
        String paramsString = DeepLinkUtils.convertToDeepLinkParamsFormat(params);

        String petalDeepLink;
        // The base link already carries '?method=openApp', so further parameters are joined with
        // '&', e.g. base + '&appType=0&packageName=a.b'.
        if (!TextUtils.isEmpty(paramsString)) {
            petalDeepLink = OPEN_APP_BASE_DEEP_LINK + AND_SYMBOL + paramsString;
        } else {
            petalDeepLink = OPEN_APP_BASE_DEEP_LINK;
        }
        QGLog.i(TAG, "createPetalDeepLink: " + petalDeepLink);
        return petalDeepLink;
    }

    /*
     * 获取轻游戏DeepLink的参数
     */
    private static Map<String, String> getLiteGamesDeepLinkParams(String appType, String gamePackageName,
        String gepInfo) {
        Map<String, String> deeplinkParams = new HashMap<>();
        if (!TextUtils.isEmpty(appType)) {
            deeplinkParams.put("appType", appType);
        }

        if (!TextUtils.isEmpty(gamePackageName)) {
            deeplinkParams.put("packageName", gamePackageName);
        }

        if (!TextUtils.isEmpty(gepInfo)) {
            deeplinkParams.put(GEP_INFO, gepInfo);
        }
        return deeplinkParams;
    }

    /**
     * 解析炫动卡片的deeplink
     *
     * @param deeplink 炫动卡片的deeplink
     * @return PlayableInfo, 解析后的数据，使用是请先做null判断.
     */
    public static BasePlayableInfo parseLiteGamesDeepLink(String deeplink) {
        QGLog.i(TAG, "deepLink： " + deeplink);
        // Created up front and returned on every path, so callers always get a non-null object;
        // after a parse failure it holds only the fields set before the exception.
        BasePlayableInfo playableInfo = new BasePlayableInfo();
        try {
            Uri uri = Uri.parse(deeplink);
            if (uri == null) {
                QGLog.w(TAG, "uri is null");
                return playableInfo;
            }
            // 使用path取包名
            String path = uri.getPath();
            QGLog.i(TAG, "path: " + path);
            // Paths of one character or less give no name; otherwise the first and last characters
            // are cut, so '/a.b/' becomes 'a.b'.
            if (!TextUtils.isEmpty(path) && path.length() > 1) {
                // 去除path的首尾字符作为包名
                String gamePackageName = path.substring(1, path.length() - 1);
                playableInfo.setGamePackageName(gamePackageName);
            }
            // 其它参数获取
            String independentSubpackageName = uri.getQueryParameter(GAME_INDEPENDENT_SUB_PACKAGE_NAME);
            playableInfo.setIndependentSubpackageName(independentSubpackageName);

            String playableConfig = uri.getQueryParameter(PLAYABLE_CONFIG);
            // The config query value is JSON mapped onto BasePlayableConfig. When parsing yields
            // null, a default config is used below. Malformed JSON throws into the catch, which
            // skips gepInfo and referrer.
            BasePlayableConfig basePlayableConfig = JSON.parseObject(playableConfig, BasePlayableConfig.class);
            QGLog.i(TAG, "playableConfig: " + playableConfig);

            if (basePlayableConfig == null) {
                basePlayableConfig = new BasePlayableConfig();
            }
            playableInfo.setPlayableConfig(basePlayableConfig);
            String gepInfo = uri.getQueryParameter(GEP_INFO);
            playableInfo.setGepInfo(gepInfo);

            String referrer = uri.getQueryParameter(REFERRER);
            playableInfo.setReferrer(referrer);
        } catch (Exception e) {
            QGLog.w(TAG, "parse url failed： " + e.getMessage());
        }

        return playableInfo;
    }

    /**
     * 对参数值做URL编码
     */
    private static String encodeByURLEncoder(String parameter) {
        // Null or empty input returns an empty string.
        if (TextUtils.isEmpty(parameter)) {
            return "";
        } else {
            try {
                // Form-style UTF-8 encoding: spaces become '+' and reserved characters become %XX.
                // If the charset is rejected, the raw value is returned unchanged.
                parameter = URLEncoder.encode(parameter, Encoding.UTF_8);
            } catch (UnsupportedEncodingException exception) {
                QGLog.e(TAG, "encodingURL error");
            }

            return parameter;
        }
    }

    /**
     * 编码格式
     */
    public interface Encoding {
        String UTF_8 = "UTF-8";
    }
}
