/*
 * Finds the language splits that an installed package declares. It reads the package's
 * com.android.vending.splits meta-data and resolves that string as an xml resource name inside the
 * package. It then walks the parsed document for entries under the language element. Failures at
 * any step are caught and return whatever set was built so far, usually empty. The package Context
 * is cached weakly for the last package used.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

import org.xmlpull.v1.XmlPullParserException;

public class PackageManagerUtils {
    private static final String TAG = "PackageManagerUtils";

    /**
     * Null input returns an empty set. If the meta-data is absent, the resource name is empty,
     * getIdentifier returns 0 and getXml throws Resources.NotFoundException, which is caught. The
     * parser is closed in finally even when parsing fails.
     */
    public static Set<String> getSplitLanguages(@Nullable Context context, @Nullable String packageName) {
        Set<String> resultList = new HashSet<>();
        if (context == null || packageName == null) {
            return resultList;
        }
        try {
            Context packageContext = getPackageContext(context, packageName);
            String splitsInfo = getSplitsPath(context, packageName);
            int splitResId = packageContext.getResources().getIdentifier(splitsInfo, "xml", packageName);
            XmlResourceParser xmlResourceParser = packageContext.getResources().getXml(splitResId);
            try {
                // loadSupportLanguages fills and returns the same set, so assigning the result
                // back keeps the same reference.
                resultList = loadSupportLanguages(resultList, xmlResourceParser);
            } finally {
                xmlResourceParser.close();
            }
        } catch (PackageManager.NameNotFoundException e) {
            DeviceKit.INSTANCE.e(TAG, "Exception when getSplitsInfo resource: " + e.toString());
        } catch (Resources.NotFoundException e) {
            DeviceKit.INSTANCE.e(TAG, "Exception when getSplitsInfo resource: " + e.toString());
        } catch (Exception e) {
            DeviceKit.INSTANCE.e(TAG, "Exception when getSplitsInfo resource: " + e.toString());
        }
        return resultList;
    }

    /**
     * Returns empty text when the package, its meta-data or the key is missing; the value is taken
     * through toString.
     */
    private static String getSplitsPath(@Nullable Context context, @Nullable String packageName) {
        if (context == null || packageName == null) {
            return "";
        }
        String value = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            Bundle aBundle = appInfo.metaData;
            if (null != aBundle) {
                Object splits = aBundle.get("com.android.vending.splits");
                if (null != splits) {
                    value = splits.toString();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            DeviceKit.INSTANCE.w(TAG, "getSplitsPath NameNotFoundException: " + e.toString());
        } catch (Exception e) {
            DeviceKit.INSTANCE.w(TAG, "getSplitsPath Exception: " + e.toString());
        }
        return value;
    }

    /**
     * A null set or parser returns the set unchanged. Parse errors stop reading but keep the
     * entries already added.
     */
    private static Set<String> loadSupportLanguages(@Nullable Set<String> languageList, @Nullable XmlResourceParser xmlResourceParser) {
        if (languageList == null || xmlResourceParser == null) {
            return languageList;
        }
        try {
            parseLanguages(languageList, xmlResourceParser);
        } catch (XmlPullParserException e) {
            DeviceKit.INSTANCE.e(TAG, "Exception when getSupportlanguages resource: " + e.toString());
        } catch (IOException e) {
            DeviceKit.INSTANCE.e(TAG, "Exception when getSupportlanguages resource: " + e.toString());
        } catch (Exception e) {
            DeviceKit.INSTANCE.e(TAG, "Exception when getSupportlanguages resource: " + e.toString());
        }
        return languageList;
    }

    /**
     * Walks events until the document ends or until the first closing language tag. Only entry
     * tags that come after a language start tag count, and their attributes are read by position
     * rather than by name. Example: an entry whose first attribute is fr and second is config.fr
     * adds fr. A second attribute of base, or an empty value, adds nothing.
     */
    private static void parseLanguages(@Nullable Set<String> languageList, @NonNull XmlResourceParser xmlResourceParser) throws XmlPullParserException, IOException {
        int eventType = xmlResourceParser.getEventType();
        boolean isInLanguage = false;
        while (eventType != XmlResourceParser.END_DOCUMENT) {
            String labelName = xmlResourceParser.getName();
            boolean endOfXml = false;
            switch (eventType) {
                case XmlResourceParser.START_TAG: {
                    if (labelName.equals("language")) {
                        isInLanguage = true;
                    }
                    if (labelName.equals("entry") && isInLanguage) {
                        String language = xmlResourceParser.getAttributeValue(0);
                        String configAttr = xmlResourceParser.getAttributeValue(1);
                        if (!TextUtils.isEmpty(language) && !TextUtils.isEmpty(configAttr)
                                && configAttr.startsWith("config.")) {
                            languageList.add(language);
                        }
                    }
                    break;
                }
                case XmlResourceParser.END_TAG: {
                    if (labelName.equals("language")) {
                        isInLanguage = false;
                        // The first closing language tag ends the walk, so any later elements are
                        // skipped.
                        endOfXml = true;
                    }
                    break;
                }
                default:
                    break;
            }
            if (endOfXml) {
                break;
            }
            eventType = xmlResourceParser.next();
        }
    }

    /**
     * Holds the last created package context weakly so it can be collected. volatile makes a newly
     * stored reference visible to other threads.
     */
    private static volatile WeakReference<Context> contextRef;

    /**
     * 获取packageName包对应的Context
     *
     * @param context     上下文
     * @param packageName 包名
     * @return 获取 Context
     * @throws PackageManager.NameNotFoundException 包名找不到异常
     */
    @NonNull
    private static Context getPackageContext(@NonNull Context context, @NonNull String packageName) throws PackageManager.NameNotFoundException {
        // Reuse requires the cached context to still be alive and to belong to the requested
        // package; otherwise a new context replaces the cache.
        if (contextRef != null) {
            Context cacheContext = contextRef.get();
            if (cacheContext != null && packageName.equals(cacheContext.getPackageName())) {
                return cacheContext;
            }
        }
        // CONTEXT_IGNORE_SECURITY lets the context be loaded regardless of security restrictions.
        Context newContext = context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
        contextRef = new WeakReference<>(newContext);
        return newContext;
    }
}
