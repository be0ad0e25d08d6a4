package com.huawei.fastapp.api.configuration;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.api.utils.ImageUtil;
import com.huawei.fastapp.api.utils.RpkUtils;
import com.huawei.fastapp.api.utils.WhitelistUtilProxy;
import com.huawei.fastapp.core.FastBridgeManager;
import com.huawei.fastapp.core.AppLifecycleManager;
import com.huawei.fastapp.core.R;
import com.huawei.fastapp.executor.FastAPPExecutor;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastsdk.IFastAppWhiteList;
import com.huawei.quickapp.framework.utils.QAFileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * I18n provider can access i18n resources provided by package.
 * And parse these data.
 * 
 */
public class I18nProvider {
    /**
     * the key of language
     */
    public static final String KEY_LANGUAGE = "language";

    /**
     * the key of country or Region
     */
    public static final String KEY_COUNTRY_OR_REGION = "countryOrRegion";

    /**
     * the key of languageRegion
     */
    public static final String KEY_LANGUAGE_REGION = "languageRegion";

    /**
     * the key of locale
     */
    public static final String KEY_LOCALE = "locale";

    private static final String I18N_DIR = "i18n";

    private static final String TAG = "I18nProvider";

    /**
     * The package used when no name is passed. It is set by initialize and setLastPkgName.
     */
    private static String lastPkgName;

    /**
     * Used only for icon lookups. It stays null until initialize or setContext runs.
     */
    private static Context appContext = null;

    /**
     * The key is the JSON text of the locale data. The value is the ordered list of language files
     * for that locale. Access it only while holding cacheLock.
     */
    private static Map<String, List<JSONObject>> listCache = new HashMap<>();

    /**
     * The package whose language files are held in listCache. Access it only while holding cacheLock.
     */
    private static String cachedPkgName;

    private static Ii18nChangeNotify changeNotify = null;

    private static final Object cacheLock = new Object();

    /**
     * Package Name.
     */
    protected String packageName;

    /**
     * Create a I18nProvider object.
     */
    public I18nProvider() {
        // This binds to the current lastPkgName. Through the other constructor, it also stores the
        // system locale for that package if none is stored yet.
        this(lastPkgName);
    }

    /**
     * Each time when the trans I18Nstring, it need to update the pkgName first
     *
     * @param pkg package name
     */
    public static void setLastPkgName(String pkg) {
        lastPkgName = pkg;
    }

    /**
     * I18n string translate string to system language.
     *
     * @param i18nString translated string.
     * @param forceSysLocale use the current system locale instead of the stored locale data
     * @param isIcon the icon flag
     * @return translated string.
     */
    public static String translateString(String i18nString, boolean forceSysLocale, boolean isIcon) {
        return transformI18nString(i18nString, forceSysLocale, isIcon, null, false);
    }

    /**
     * I18n string translate string to system language.
     *
     * @param i18nString translated string.
     * @param forceSysLocale use the current system locale instead of the stored locale data
     * @param isIcon the icon flag
     * @param pkgName the package name
     * @return translated string.
     */
    public static String translateStringForPackage(String i18nString, boolean forceSysLocale, boolean isIcon,
        String pkgName) {
        return transformI18nString(i18nString, forceSysLocale, isIcon, pkgName, false);
    }

    /**
     * 此方法是针对获取默认 i18n 配置用的
     *
     * @param i18nString translated string.
     * @param forceSysLocale use the current system locale instead of the stored locale data
     * @param isIcon the icon flag
     * @param isDefault the default icon flag
     * @return translated string.
     */
    public static String translateStringWithDefault(String i18nString, boolean forceSysLocale, boolean isIcon,
        boolean isDefault) {
        // With isDefault true, whitelisted icons are not swapped for the app icon. Only the
        // "{_inner_appicon_}" placeholder still is.
        return transformI18nString(i18nString, forceSysLocale, isIcon, null, isDefault);
    }

    private static String transformI18nString(String i18nString, boolean forceSysLocale, boolean isIcon,
                                              String pkgName, boolean isDefault) {
        FastLogUtils.iF(TAG, "transformI18nString:" + i18nString);
        // Null or empty input is returned unchanged.
        if (TextUtils.isEmpty(i18nString)) {
            return i18nString;
        }
        // The whitelist check uses pkgName when one is given, otherwise lastPkgName.
        IFastAppWhiteList impl = WhitelistUtilProxy.getWhitelistUtil();
        boolean isInWhiteList = false;
        if (impl != null) {
            if (!TextUtils.isEmpty(pkgName)) {
                isInWhiteList = impl.checkInListByKey("f_r_a_i", pkgName);
            } else {
                isInWhiteList = impl.checkInListByKey("f_r_a_i", lastPkgName);
            }
        }

        // the inner app icon placeholder and whitelisted icons resolve to the locale's app icon
        if ("{_inner_appicon_}".equals(i18nString) || (!isDefault && isIcon && isInWhiteList)) {
            // With no package given, the icon is looked up for lastPkgName.
            if (TextUtils.isEmpty(pkgName)) {
                return getDefaultIcon();
            } else {
                return getIcon(pkgName);
            }
        }

        // All whitespace is removed before matching, so "{{ $t('a.b') }}" is read as
        // "{{$t('a.b')}}".
        String regularStr = i18nString.replaceAll("\\s", "");
        String i18nKey = null;

        if ((regularStr.startsWith("{{$t('") && regularStr.endsWith("')}}"))
            || (regularStr.startsWith("{{$t(\"") && regularStr.endsWith("\")}}"))) {
            // This cuts the 6-char "{{$t('" and the 4-char "')}}": "{{$t('menu.title')}}" gives
            // "menu.title".
            i18nKey = regularStr.substring(6, regularStr.length() - 4);
        } else if ((regularStr.startsWith("${") && regularStr.endsWith("}"))) {
            // "${menu.title}" gives "menu.title".
            i18nKey = regularStr.substring(2, regularStr.length() - 1);
        } else {
            // Text without a template is returned as-is. For icons it is resolved as an app icon
            // resource name instead.
            return isIcon ? ImageUtil.findAppIconFromRes(appContext, TextUtils.isEmpty(pkgName) ?
                    lastPkgName : pkgName, i18nString) : i18nString;
        }
        // The dotted key becomes path segments: "a.b.c" gives ["a","b","c"]. A key of only dots,
        // such as "...", splits into zero segments and returns "".
        String[] steps = i18nKey.split("\\.");
        if (steps.length == 0) {
            return "";
        }
        // This constructor reads lastPkgName and stores system locale data for it if none is
        // stored.
        I18nProvider cur = forceSysLocale ? new I18nProvider() {
            @Override
            public JSONObject getLocaleData() {
                return getSystemLocaleData();
            }
        } : new I18nProvider();
        JSONObject localeData = cur.getLocaleData();
        // The locale JSON text is the cache key, so a changed locale selects a different cache
        // entry.
        String curId = localeData.toJSONString();
        List<JSONObject> languageFilesJsonObject;

        // an explicit package name loads the files directly, without the cache
        if (!TextUtils.isEmpty(pkgName)) {
            cur.setPackageName(pkgName);
            languageFilesJsonObject = cur.getLanguageFiles();
        } else {
            synchronized (cacheLock) {
                // When the cached files belong to a package other than the one this provider was
                // built with, the cache is cleared, so files of one package are never served for another.
                if (!TextUtils.equals(cachedPkgName, cur.packageName)) {
                    listCache.clear();
                    cachedPkgName = cur.packageName;
                }
                languageFilesJsonObject = listCache.get(curId);
                if (languageFilesJsonObject == null) {
                    languageFilesJsonObject = cur.getLanguageFiles();
                    // refreshCache runs before the put. After a miss the cache holds at most the
                    // system-locale entry plus the new one.
                    refreshCache();
                    listCache.put(curId, languageFilesJsonObject);
                }
            }
        }

        // With no language file at all, the result is "" rather than the template text.
        if (languageFilesJsonObject.isEmpty()) {
            return "";
        }
        String result = null;
        // Files are searched in priority order: language-country, language, other variants, then
        // defaults. The first non-null hit wins.
        for (JSONObject languageFile : languageFilesJsonObject) {
            result = lookupString(languageFile, steps);
            if (result != null) {
                break;
            }
        }
        // A key found in no file yields "", not the template text.
        if (result == null) {
            return "";
        }

        return isIcon ? ImageUtil.findAppIconFromRes(appContext, TextUtils.isEmpty(pkgName) ?
                lastPkgName : pkgName, result) : result;
    }

    /**
     * Used by the initialize task. Callers must hold getCacheLock() while using the map.
     */
    static Map getListCache() {
        return listCache;
    }

    static Object getCacheLock() {
        return cacheLock;
    }

    /**
     * removeEmptyEntries
     *
     * @param list   list
     */
    private void removeEmptyEntries(List<JSONObject> list) {
        // Null entries come from files that were missing or could not be parsed.
        list.removeAll(Collections.singleton(null));
        list.removeAll(Collections.singleton(""));
    }

    private JSONObject buildLocaleJson(boolean loadDefaults) {
        JSONObject resultJson = new JSONObject();
        // This is the shape handed to the JS side, with the keys _isStandard, locale and
        // resources.
        resultJson.put("_isStandard", hasI18nFiles());
        resultJson.put(KEY_LOCALE, getLocaleData());
        resultJson.put("resources", collectLanguageFiles(loadDefaults));
        return resultJson;
    }

    /**
     * Load I18n file.
     * Search package i18n directory, load files and save to json object.
     *
     * @param fileName i18n's name.
     * @return null if file not found, else return JSONObject of file's content.
     */
    @Nullable
    private JSONObject loadI18nFile(String fileName) {
        String rpkPath = RpkUtils.getRpkPath(packageName);
        String fileFullName;

        // An empty rpk path means there is no package directory, and the result is null.
        if (!rpkPath.equals("")) {
            fileFullName = rpkPath + File.separator + I18N_DIR + File.separator + fileName;
            if (new File(fileFullName).exists()) {
                String jsonString = QAFileUtils.loadFileOrAsset(fileFullName, null);
                // A blank file gives null, the same as a missing file.
                if (!isBlank(jsonString)) {
                    try {
                        return JSON.parseObject(jsonString);
                    } catch (JSONException | com.alibaba.fastjson2.JSONException e) {
                        FastLogUtils.e(TAG, "i18n file content can not cast to JSONObject.");
                    }
                }
            }
        }
        return null;
    }

    /**
     * getLocaleString.
     *
     * @return locale
     */
    public static String getLocaleString() {
        String language = Locale.getDefault().getLanguage();
        String country = Locale.getDefault().getCountry();
        String languageScript = Locale.getDefault().toLanguageTag();
        // Traditional Chinese keeps its script: "zh-Hant-TW" becomes "zh_Hant_TW". Other locales
        // give language_country, for example "en_US".
        if (!TextUtils.isEmpty(languageScript) && languageScript.contains("zh-Hant")) {
            return languageScript.replaceAll("-", "_");
        }
        // The internal key of the region and country of the country needs to be seperated by underscores.
        return language + "_" + country;
    }

    private static String getDefaultIcon() {
        return ImageUtil.findAppIcon(appContext, lastPkgName, getLocaleString());
    }

    private static String getIcon(String pkgName) {
        return ImageUtil.findAppIcon(appContext, pkgName, getLocaleString());
    }

    /**
     * The result only affects which file names are tried.
     */
    private String mapCountry(String country) {
        String script = Locale.getDefault().getScript();
        String language = Locale.getDefault().getLanguage();
        if ("Qaag".equals(script) && "my".equals(language)) {
            // Burmese in the Qaag script uses the ZG country code
            return "ZG";
        }
        return country;
    }

    /**
     * Load data file i18n/${language}-${country}.json.
     *
     * @param language chat language.
     * @param country  country.
     * @return JSONObject format
     */
    private JSONObject loadLanguageCountryFile(String language, String country) {
        if (isBlank(language)) {
            FastLogUtils.w(TAG, "language is empty when get i18n data.");
        }
        if (isBlank(country)) {
            FastLogUtils.w(TAG, "country is empty when get i18n data.");
        }
        // For example, "en" and "US" give "en-US.json". Blank parts are only logged, not rejected.
        String fileName = language + "-" + country + ".json";
        FastLogUtils.w(TAG, "fileName." + fileName);
        return loadI18nFile(fileName);
    }

    /**
     * Load data file i18n/${language}.json
     *
     * @param language chat language.
     * @return JSONObject format
     */
    private JSONObject loadLanguageFile(String language) {
        if (isBlank(language)) {
            FastLogUtils.w(TAG, "language is empty when get i18n data.");
        }
        // For example, "zh" gives "zh.json".
        String fileName = language + ".json";
        return loadI18nFile(fileName);
    }

    /**
     * Loads every other "language-*.json" in the i18n directory and skips the exact
     * language-country file, which is loaded separately. For en/US this takes en-GB.json but not
     * en-US.json.
     */
    private List<JSONObject> loadLanguageVariantFiles(String language, String country) {
        List<JSONObject> languagePreDataList = new ArrayList<>();
        List<String> languageDataPathList = new ArrayList<>();

        String variantFilePath = RpkUtils.getRpkPath(packageName) + File.separator + I18N_DIR;
        File variantFile = new File(variantFilePath);
        if (!variantFile.exists()) {
            return languagePreDataList;
        }

        File[] preFile = variantFile.listFiles();
        if (preFile != null) {
            String searchName = language + "-" + country + ".json";
            for (File file : preFile) {
                if (!file.isFile()) {
                    continue;
                }
                // The trailing dash keeps "en.json" itself out of the variants.
                if (!file.getName().startsWith(language + "-")) {
                    continue;
                }
                if (file.getName().equals(searchName)) {
                    continue;
                }
                try {
                    languageDataPathList.add(file.getCanonicalPath());
                } catch (IOException e) {
                    FastLogUtils.e(TAG, "getLanguagePreData i18n file path fail.");
                }
            }
        }

        // 根据路径， 字符排序
        Collections.sort(languageDataPathList, String.CASE_INSENSITIVE_ORDER);
        // Sorting keeps the fallback order independent of listing order. Only the file name is
        // passed on, and loadI18nFile rebuilds the path under the i18n directory.
        for (int i = 0; i < languageDataPathList.size(); i++) {
            JSONObject languageJsonData = loadI18nFile(new File(languageDataPathList.get(i)).getName());
            if (languageJsonData != null) {
                languagePreDataList.add(languageJsonData);
            }
        }
        return languagePreDataList;
    }

    /**
     * getLanguageRegion
     *
     * @return content
     */
    public static String getLanguageRegion() {
        // Returns "" when no application or resources exist, so callers can call equals on the
        // result.
        Context context = AppLifecycleManager.instance.getApplication();
        if (context == null) {
            FastLogUtils.e(TAG, "context == null");
            return "";
        }
        Resources resources = context.getResources();
        if (resources == null) {
            FastLogUtils.e(TAG, "resources == null");
            return "";
        }
        FastLogUtils.i(TAG, "getLanguageRegion " + resources.getString(R.string.language_region));
        return resources.getString(R.string.language_region);
    }

    private String resolvePackageName() {
        // An empty packageName falls back to the package that is currently running.
        return TextUtils.isEmpty(packageName) ? RpkUtils.getCurrentPackageName() : packageName;
    }

    /**
     * getSystemLocaleData
     *
     * @return jsonObject the jsonObject
     */
    public static JSONObject getSystemLocaleData() {
        // A new object is built on each call, so callers may change it.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(KEY_LANGUAGE, Locale.getDefault().getLanguage());
        jsonObject.put(KEY_COUNTRY_OR_REGION, Locale.getDefault().getCountry());
        jsonObject.put(KEY_LANGUAGE_REGION, getLanguageRegion());
        return jsonObject;
    }

    /**
     * 将keys数组中的字符串作为key，遍历JSONObject，找到对应value并返回。
     * @param languageFileJsonObject 目标JSONObject
     * @param keys 有序key数组，每个元素为key中的一段
     * @return 找到value字符串并返回，未找到返回null
     */
    protected static String lookupString(JSONObject languageFileJsonObject, String[] keys) {
        if (languageFileJsonObject == null || keys == null) {
            return null;
        }
        JSONObject tmp = languageFileJsonObject;
        // Walks the nested objects. A missing intermediate object ends the loop and the result is
        // null.
        for (int i = 0; i < keys.length && tmp != null; i++) {
            String key = keys[i];
            if (i == keys.length - 1) {
                return tmp.getString(key);
            }
            try {
                tmp = tmp.getJSONObject(key);
            } catch (Exception e) {
                tmp = null;
            }
        }
        return null;
    }

    /**
     * Initializes the provider with the application context and package name, and preloads the language files.
     *
     * @param context context of application
     * @param pkgName package name of application
     */
    public static void initialize(Context context, final String pkgName) {
        // For detecting the package name of the currently loaded fast applet
        // It is used to get icons configured by the applet
        lastPkgName = pkgName;
        appContext = context;
        // The files are loaded on the executor. Until the task runs, transformI18nString may miss
        // the cache and load them itself.
        FastAPPExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                I18nProvider cur = new I18nProvider(pkgName);
                String curId = cur.getLocaleData().toJSONString();
                List<JSONObject> languageFilesJsonObject = cur.getLanguageFiles();
                synchronized (getCacheLock()) {
                    // Entries of any previous package are dropped, and only the entry for this
                    // app's locale is kept.
                    getListCache().clear();
                    getListCache().put(curId, languageFilesJsonObject);
                    cachedPkgName = pkgName;
                }
            }
        });
    }

    /**
     * if(data == null || "".equals(data.trim())
     *
     * @param data string
     * @return boolean
     */
    public static boolean isBlank(String data) {
        // A string of only whitespace counts as blank.
        return data == null || data.trim().equals("");
    }

    /**
     * isLocaleChanged
     *
     * @param newLocale newlocale
     * @return boolean
     */
    public static boolean isLocaleChanged(Locale newLocale) {
        boolean isLocaleChanged = false;

        // With no stored data (null) the result is false. With an empty current package name, the
        // empty object makes the result true.
        JSONObject curData = I18nData.getLocaleData(RpkUtils.getCurrentPackageName());
        String languageRegion = I18nProvider.getLanguageRegion();
        if (curData != null) {
            isLocaleChanged = !newLocale.getCountry().equals(curData.get(KEY_COUNTRY_OR_REGION))
                    || !newLocale.getLanguage().equals(curData.get(KEY_LANGUAGE))
                    || !languageRegion.equals(curData.get(KEY_LANGUAGE_REGION));
        }

        return isLocaleChanged;
    }

    /**
     * Must run under cacheLock. Its only caller holds the lock.
     */
    private static void refreshCache() {
        // keep only the cached entry of the current system locale
        String newSystemId = getSystemLocaleData().toJSONString();
        List<JSONObject> sysLanList = listCache.get(newSystemId);
        listCache.clear();
        if (null != sysLanList && !sysLanList.isEmpty()) {
            listCache.put(newSystemId, sysLanList);
        }
    }

    /**
     * set appContext
     *
     * @param context context
     */
    public static void setContext(Context context) {
        appContext = context;
    }

    /**
     * setChangeNotify
     *
     * @param ii18nChangeCB callback
     */
    public static void setChangeNotify(Ii18nChangeNotify ii18nChangeCB) {
        // There is one listener. A later call replaces the earlier one.
        changeNotify = ii18nChangeCB;
    }

    /**
     * Set package's name.
     *
     * @param packageName package's name.
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * When Activity configuration change.
     *
     * @param instanceId instanceId
     * @param newConfig new Configuration.
     */
    public void onActivityConfigurationChanged(String instanceId, Configuration newConfig) {
        String packageName = resolvePackageName();
        if (isBlank(packageName)) {
            FastLogUtils.w(TAG, "Package name is empty.");
            return;
        }
        FastLogUtils.i(TAG, "onActivityConfigurationChanged");

        Locale locale = newConfig.locale;
        String newLanguage = locale.getLanguage();
        String newCountry = locale.getCountry();
        String newLangRegion = I18nProvider.getLanguageRegion();

        // Stored data or the system locale, with languageRegion filled in.
        JSONObject oldJsonObj = getLocaleData();
        String oldLanguage = oldJsonObj.getString(KEY_LANGUAGE);
        String oldCountry = oldJsonObj.getString(KEY_COUNTRY_OR_REGION);
        String oldLangRegion = oldJsonObj.getString(KEY_LANGUAGE_REGION);

        // if language changed
        if (!oldLanguage.equals(newLanguage) || !oldCountry.equals(newCountry)
            || !oldLangRegion.equals(newLangRegion)) {
            // The listener is called before the stored locale and the JS side are updated, so it
            // still sees the old values.
            if (changeNotify != null) {
                changeNotify.onLocaleChanged();
            }
            // The stored data is updated first, because buildFullLocaleJson reads it through
            // getLocaleData.
            I18nData.updateLocale(packageName, newLanguage, newCountry, newLangRegion);
            JSONObject newLocaleJson = buildFullLocaleJson();
            FastBridgeManager fastBridgeManager = FastBridgeManager.getInstance();
            fastBridgeManager.updateLocale(instanceId, packageName, newLocaleJson);
        }
    }

    /**
     * Get the stored locale data of the package, or the system locale data if none is stored.
     *
     * @return locale data
     */
    public JSONObject getLocaleData() {
        JSONObject localeData = I18nData.getLocaleData(resolvePackageName());
        if (localeData == null || localeData.isEmpty()) {
            localeData = getSystemLocaleData();
        } else {
            // Stored data without languageRegion is filled in place. This also changes the
            // I18nData entry, because it is the same object.
            if (TextUtils.isEmpty(localeData.getString(KEY_LANGUAGE_REGION))) {
                localeData.put(KEY_LANGUAGE_REGION, getLanguageRegion());
            }
        }
        return localeData;
    }

    /**
     * 加载默认翻译配置
     *
     * @return JSONObject format default i18n data.
     */
    public JSONObject loadDefaultLocaleData() {
        return loadI18nFile("defaults.json");
    }

    /**
     * Auto load data file depend on application's language.
     *
     * @return JSONObject format i18n data.
     */
    public List<JSONObject> getLanguageFiles() {
        // Includes defaults.json as the last fallback.
        return collectLanguageFiles(true);
    }

    /**
     * To load all the translated files, language+country, language, and its variations are loaded
     *
     * @param loadDefault load default resource
     * @return return the list of all resource file
     */
    public List<JSONObject> collectLanguageFiles(boolean loadDefault) {
        JSONObject json = getLocaleData();
        String language = json.getString(KEY_LANGUAGE);
        String country = json.getString(KEY_COUNTRY_OR_REGION);
        FastLogUtils.w(TAG, "language." + language + " country " + country);

        List<JSONObject> ret = new ArrayList<JSONObject>();
        if (!isBlank(language) && !isBlank(country)) {
            // For en/US the order is en-US.json, then en.json, then other en-*.json files, then
            // defaults.json. This order is the lookup priority.
            ret.add(loadLanguageCountryFile(language, mapCountry(country)));
        }
        if (!isBlank(language)) {
            ret.add(loadLanguageFile(language));
            // also load the other country variants of the language
            ret.addAll(loadLanguageVariantFiles(language, mapCountry(country)));
        }
        if (loadDefault) {
            ret.add(loadDefaultLocaleData());
        }
        // Files that failed to load leave null entries. They are removed so the list holds only
        // loaded data.
        removeEmptyEntries(ret);
        return ret;
    }

    /**
     * Convert locale data provided by this provider to json which is available for js.
     * 
     * @return {@link JSONObject}
     */
    public JSONObject buildFullLocaleJson() {
        return buildLocaleJson(true);
    }

    /**
     * getDefaultPackageName
     *
     * @return packageName
     */
    public String getDefaultPackageName() {
        return RpkUtils.getCurrentPackageName();
    }

    /**
     * getPackageName
     *
     * @return packageName
     */
    public String getPackageName() {
        return packageName;
    }

    /**
     * Convert locale to json without loading default locale data from package.
     *
     * @return {@link JSONObject}
     */
    public JSONObject buildLocaleJsonWithoutDefaults() {
        return buildLocaleJson(false);
    }

    /**
     * Does the application use standard internationalization ? Standard i18n means there are files in Package i18n
     * directory.
     *
     * @return true if standard else false
     */
    public boolean hasI18nFiles() {
        String rpkPath = RpkUtils.getRpkPath(this.packageName);
        String fileFullName = rpkPath + File.separator + I18N_DIR;
        File i18nDir = new File(fileFullName);
        if (i18nDir.exists() && i18nDir.isDirectory() && i18nDir.isDirectory()) {
            File[] files = i18nDir.listFiles();
            if (files == null) {
                return false;
            }
            for (File file : files) {
                // Any .json file counts, including a lone defaults.json.
                if (file.getName().endsWith(".json")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Modify and save the locale data of the package.
     *
     * @param newLocaleObj new JSONObject data to storage.
     */
    public void saveLocaleData(JSONObject newLocaleObj) {
        if (newLocaleObj != null) {
            // A missing languageRegion is filled so that stored data always has all three keys
            // compared in onActivityConfigurationChanged.
            if (TextUtils.isEmpty(newLocaleObj.getString(KEY_LANGUAGE_REGION))) {
                newLocaleObj.put(KEY_LANGUAGE_REGION, getLanguageRegion());
            }
            I18nData.putLocaleData(resolvePackageName(), newLocaleObj);
        }
    }

    /**
     * I18nProvider constructor
     *
     * @param pkgName package name
     */
    public I18nProvider(String pkgName) {
        this.packageName = pkgName;
        // Stores the system locale unless this package already has data. An empty pkgName stores
        // nothing.
        I18nData.putLocaleDataIfAbsent(pkgName, getSystemLocaleData());
    }
}
