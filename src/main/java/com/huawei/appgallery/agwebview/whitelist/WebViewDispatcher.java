/*
 * Keeps the in-memory domain whitelist and checks URLs against it. The list is static, guarded by
 * lock, and sorted longest URL first. ensureLoaded fills it from WapDomainInfoSp when it is empty,
 * and saveDomainList replaces it when the server sends a new list. getUrlType returns the
 * WebViewType of the first entry that matches a URL. The isXxxUrl methods ask whether any entry of
 * one use type matches. Matching runs through matchUrl and matchUri, which compare host, port and
 * path prefix.
 */
package com.huawei.appgallery.agwebview.whitelist;

import android.text.TextUtils;
import android.util.Pair;

import com.huawei.appgallery.agwebview.api.WebViewType;
import com.huawei.secure.android.common.util.SafeString;
import com.tortetia.litegames.AgWebViewSingleton;
import com.tortetia.litegames.AppLogger2;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class WebViewDispatcher {
    private static final String TAG = "WebViewDispatcher";
    /**
     * A zero-length array used only as the monitor that guards domainList.
     */
    private static final byte[] lock = new byte[0];
    /**
     * Maps the use-type strings sent by the server to UseType. Entries whose string is not a key
     * here are dropped on save and on update.
     */
    private static final Map<String, WebViewDispatcher.UseType> useTypeMap = new HashMap<String, WebViewDispatcher.UseType>();
    // Use types that are excluded when resolving the WebView type of a URL.
    private static final Map<String, WebViewDispatcher.UseType> installUseTypeMap = new HashMap<String, WebViewDispatcher.UseType>();
    /**
     * Its contents are replaced and re-sorted, never the reference, so every reader synchronizes
     * on lock while using it.
     */
    private static List<WapDomainInfo> domainList = new ArrayList<WapDomainInfo>();

    public static boolean isHttpUrl(String url) {
        Pattern pattern = Pattern.compile("^(http://)", 2);
        Matcher matcher = pattern.matcher(url);
        return matcher.find();
    }

    public static boolean isHttpsUrl(String url) {
        Pattern pattern = Pattern.compile("^(https://)", 2);
        Matcher uni = pattern.matcher(url);
        return uni.find();
    }

    public static boolean isExtraType(String wapDomainUseType) {
        // An exact comparison, unlike parseUseType, which also maps "EXTRA_JS" to EXTRA by prefix.
        return "EXTRA".equals(wapDomainUseType);
    }

    public static boolean isActivitySecureUrl(String url) {
        return matchesUseType(UseType.ACTIVITY_SECURE, url);
    }

    public static boolean isInstallUrl(String url) {
        return matchesUseType(UseType.INSTALL, url);
    }

    public static boolean isInternalUrl(String url) {
        return matchesUseType(UseType.INTERNAL, url);
    }

    public static boolean isAppDetailUrl(String url) {
        return matchesUseType(UseType.APP_DETAIL, url);
    }

    /**
     * Returns false for a null type, an empty URL, or when no stored entry has that type.
     * Otherwise it returns true on the first listed URL that matchUrl accepts.
     */
    private static boolean matchesUseType(UseType useType, String url) {
        if (useType != null && !TextUtils.isEmpty(url)) {
            Pair<String, List<String>> typePair = collectUrls(useType);
            if (typePair != null && typePair.second != null) {
                if (((List)typePair.second).size() > 0) {
                    Iterator<String> it = ((List)typePair.second).iterator();

                    String domainUrl;
                    do {
                        if (!it.hasNext()) {
                            return false;
                        }

                        domainUrl = it.next();
                    } while(!matchUrl(domainUrl, url));

                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * The pair's first value is the use-type string of the last entry found, and the second holds
     * every matching URL. Returns null when the list can't be loaded or nothing has the type.
     */
    private static Pair<String, List<String>> collectUrls(UseType useType) {
        if (!ensureLoaded()) {
            return null;
        }

        List<String> urlList = new ArrayList<String>();
        String mDomainUseType = null;
        // URLs are copied out under the lock, so matchUrl later runs on the copy without holding
        // it.
        synchronized(lock) {
            Iterator dIt = domainList.iterator();

            while(dIt.hasNext()) {
                WapDomainInfo domain = (WapDomainInfo)dIt.next();
                if (domain != null
                        && !TextUtils.isEmpty(domain.getDomainUrl_())
                        && !TextUtils.isEmpty(domain.getDomainUseType_())) {
                    String mUseType = domain.getDomainUseType_();
                    // A use-type string missing from useTypeMap maps to null, which never equals
                    // the non-null useType, so such entries are skipped.
                    if (useTypeMap.get(mUseType) == useType) {
                        urlList.add(domain.getDomainUrl_());
                        mDomainUseType = mUseType;
                    }
                }
            }
        }

        return !TextUtils.isEmpty(mDomainUseType) && urlList.size() > 0 ? new Pair<String, List<String>>(mDomainUseType, urlList) : null;
    }

    public static List<WapDomainInfo> getDomainList() {
        if (!ensureLoaded()) {
            return null;
        }
        // Hands out a shallow copy: callers can change the returned list without touching the
        // shared one, though the entries are shared.
        synchronized(lock) {
            return new ArrayList<WapDomainInfo>(domainList);
        }
    }

    /**
     * Unlike the other readers, this does not trigger loading from storage.
     */
    public static boolean isDomainListEmpty() {
        synchronized(lock) {
            return domainList.size() <= 0;
        }
    }

    // Loads the saved list from storage when the in-memory list is empty.
    private static boolean ensureLoaded() {
        // Only the size check holds the lock. Reading from storage runs without it, and
        // updateDomainList takes the lock again to replace the contents.
        synchronized(lock) {
            if (domainList.size() > 0) {
                return true;
            }
        }
        List<WapDomainInfo> savedDomainList = WapDomainInfoSp.getSavedDomainList();
        if (savedDomainList != null && savedDomainList.size() > 0) {
            updateDomainList(savedDomainList);
            return true;
        }
        // Reached when memory and storage are both empty, and callers treat false as "no
        // whitelist".
        AgWebViewSingleton.INSTANCE.w(TAG, "no wap white list");
        return false;
    }

    public static WebViewType getUrlType(String url) {

        if (!isHttpsUrl(url)) {
            return WebViewType.EXPLOR;
        }

        if (!ensureLoaded()) {
            return null;
        }
        synchronized(lock) {
            Iterator it = domainList.iterator();

            while(it.hasNext()) {
                WapDomainInfo domain = (WapDomainInfo)it.next();
                if (domain != null && !TextUtils.isEmpty(domain.getDomainUrl_())
                        && !TextUtils.isEmpty(domain.getDomainUseType_())
                        && !installUseTypeMap.containsKey(domain.getDomainUseType_())
                        && matchUrl(domain.getDomainUrl_(), url)) {
                    return parseUseType(domain.getDomainUseType_());
                }
            }
        }

        return WebViewType.NOINLIST;
    }

    public static boolean matchUrl(String domainUrl, String url) {
        if (!StringUtils.isEmpty(domainUrl)) {
            if (domainUrl.contains("*")) {
                return false;
            }

            if (!StringUtils.isEmpty(url) && !url.contains("..\\") && !url.contains("../")) {
                String mDomainUrl = domainUrl;
                if (!domainUrl.startsWith("https://")) {
                    mDomainUrl = "https://" + domainUrl;
                }


                try {
                    return matchUri(url, mDomainUrl);
                } catch (Exception e) {
                    // Parse errors such as URISyntaxException end in false, not an exception.
                    AgWebViewSingleton.INSTANCE.w(TAG, "checkByURI  error");
                }
                return false;
            } else {
                AgWebViewSingleton.INSTANCE.w(TAG, "illegal url");
                return false;
            }
        } else {
            return false;
        }
    }

    // Matches when the host equals the domain host or is a subdomain of it,
    // the ports are equal and the path starts with the domain path.
    private static boolean matchUri(String url, String domainUrl) throws Exception {
        // The listed host must contain a dot, so single-label hosts never match. The URL's scheme
        // is not compared here.
        URI domainUri = new URI(domainUrl);
        String domainHost = domainUri.getHost();
        String domainPath = domainUri.getPath();
        int domainPort = domainUri.getPort();
        if (domainHost != null && domainHost.contains(".")) {
            URI urlUri = new URI(url);
            String urlHost = urlUri.getHost();
            String urlPath = urlUri.getPath();
            int urlPort = urlUri.getPort();
            if (urlHost == null) {
                return false;
            }

            // The decoded path must not climb out of the listed path.
            if (urlPath != null && (urlPath.contains("../") || urlPath.contains("..\\") || urlPath.endsWith("/.."))) {
                return false;
            }

            if (domainPort != urlPort) {
                return false;
            }

            // The leading dot lets m.example.com match example.com while badexample.com does not.
            if (urlHost.equals(domainHost) || urlHost.endsWith("." + domainHost)) {
                // A plain string prefix test: a listed URL without a path has path "", which every
                // path starts with, and "/a" also admits "/ab".
                if (domainPath != null && urlPath != null && urlPath.startsWith(domainPath)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static WebViewType parseUseType(String wapDomainUseType) {
        // Prefix test: "EXTRA_JS" maps to EXTRA, and "ST" and "APPDETAIL" fall through to
        // INTERNAL.
        return wapDomainUseType.startsWith("EXPLOR") ? WebViewType.EXPLOR : (wapDomainUseType.startsWith("EXTRA") ? WebViewType.EXTRA : WebViewType.INTERNAL);
    }

    public static boolean startsWithIgnoreScheme(String url, String prefix) {
        Pattern pattern = Pattern.compile("^(http://|https://)", 2);
        Matcher urlMatcher = pattern.matcher(url);
        Matcher prefixMatcher = pattern.matcher(prefix);
        boolean urlSchemed = urlMatcher.find();
        boolean prefixSchemed = prefixMatcher.find();
        if (urlSchemed && prefixSchemed) {
            return url.startsWith(prefix);
        } else if (urlSchemed) {
            url = SafeString.substring(url, urlMatcher.end(), url.length());
            return url.startsWith(prefix);
        } else if (prefixSchemed) {
            prefix = SafeString.substring(prefix, prefixMatcher.end(), prefix.length());
            return url.startsWith(prefix);
        } else {
            return url.startsWith(prefix);
        }
    }

    /**
     * Entries with a known use type are copied. Entries with an unknown type are removed from the
     * caller's list, which must therefore support Iterator.remove. Entries with an empty URL or
     * type stay in the caller's list but are not copied. When nothing is copied, neither memory
     * nor storage changes.
     */
    public static void saveDomainList(List<WapDomainInfo> list) {
        List<WapDomainInfo> savedList = new ArrayList<WapDomainInfo>();
        Iterator<WapDomainInfo> it = list.iterator();

        while (it.hasNext()) {
            WapDomainInfo domainInfo = it.next();
            if (!TextUtils.isEmpty(domainInfo.getDomainUrl_()) && !TextUtils.isEmpty(domainInfo.getDomainUseType_())) {
                if (useTypeMap.containsKey(domainInfo.getDomainUseType_())) {
                    WapDomainInfo toSave = new WapDomainInfo();
                    toSave.setDomainName_(domainInfo.getDomainName_());
                    toSave.setDomainUseType_(domainInfo.getDomainUseType_());
                    toSave.setDomainUrl_(domainInfo.getDomainUrl_());
                    savedList.add(toSave);
                } else {
                    if (AppLogger2.isEnabled()) {
                        AgWebViewSingleton.INSTANCE.i(TAG, "saveWapDomainList remove:" + domainInfo.getDomainUseType_());
                    }
                    it.remove();
                }
            }
        }

        if (savedList.size() > 0) {
            long lastUpdateTime = System.currentTimeMillis();
            updateDomainList(savedList);
            // Persists the caller's pruned list, not the copies. On load, parseDomainList and
            // updateDomainList filter out empty URLs and types again.
            WapDomainInfoSp.saveDomainList(list, lastUpdateTime);
        }
    }

    /**
     * Removes unknown-type entries from the given list in place, so it must be modifiable, then
     * replaces the shared contents under the lock. An exception is logged rather than thrown to
     * the caller.
     */
    private static void updateDomainList(List<WapDomainInfo> savedList) {
        try {
            synchronized(lock) {
                Iterator<WapDomainInfo> newListIt = savedList.iterator();

                while(newListIt.hasNext()) {
                    WapDomainInfo domainInfo = newListIt.next();
                    if (!useTypeMap.containsKey(domainInfo.getDomainUseType_())) {
                        if (AppLogger2.isEnabled()) {
                            AgWebViewSingleton.INSTANCE.w(TAG, "updateDomainList remove:" + domainInfo.getDomainUseType_());
                        }

                        newListIt.remove();
                    }
                }

                domainList.clear();
                domainList.addAll(savedList);
                // Orders by WapDomainInfo.compareTo, longest URL first, which makes getUrlType
                // pick the most specific match.
                Collections.sort(domainList);
            }
        } catch (Exception e) {
            AgWebViewSingleton.INSTANCE.e(TAG, "updateDomainList error", e);
        }
    }

    static {
        // Keys are the server's use-type strings, and "APPDETAIL" maps to APP_DETAIL.
        useTypeMap.put("ST", WebViewDispatcher.UseType.ST);
        useTypeMap.put("INTERNAL", WebViewDispatcher.UseType.INTERNAL);
        useTypeMap.put("APPDETAIL", WebViewDispatcher.UseType.APP_DETAIL);
        useTypeMap.put("EXTRA", WebViewDispatcher.UseType.EXTRA);
        useTypeMap.put("EXTRA_JS", WebViewDispatcher.UseType.EXTRA_JS);
        useTypeMap.put("EXPLOR", WebViewDispatcher.UseType.EXPLOR);
        useTypeMap.put("INSTALL", WebViewDispatcher.UseType.INSTALL);
        useTypeMap.put("AT_SMARTROBOT", WebViewDispatcher.UseType.AT_SMARTROBOT);
        useTypeMap.put("ACTIVITY_SECURE", WebViewDispatcher.UseType.ACTIVITY_SECURE);
        // A subset of useTypeMap listing the types getUrlType skips.
        installUseTypeMap.put("INSTALL", WebViewDispatcher.UseType.INSTALL);
        installUseTypeMap.put("AT_SMARTROBOT", WebViewDispatcher.UseType.AT_SMARTROBOT);
        installUseTypeMap.put("ACTIVITY_SECURE", WebViewDispatcher.UseType.ACTIVITY_SECURE);

    }

    public static enum UseType {
        ST,
        APP_DETAIL,
        INTERNAL,
        EXTRA,
        EXTRA_JS,
        EXPLOR,
        INSTALL,
        AT_SMARTROBOT,
        ACTIVITY_SECURE;

        private UseType() {
        }
    }
}
