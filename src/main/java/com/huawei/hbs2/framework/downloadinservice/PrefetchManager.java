/*
 * Tracks, per host package, which URL is opened first in each session and promotes that URL to the
 * prefetch URL once it keeps repeating; the state lives in one row per package of a PREFETCH
 * SQLite table. analyzeUrl reads the row through queryInfo, then either inserts a new row or runs
 * the stored state through getAnalyzedAppInfoWithoutEncrypt and writes the result back, and
 * getPrefetchUrl reads the promoted URL. On API level M and above URLs go through HbsCryptoEngine
 * into the *_ENCRYPT columns; below it they go into the plain columns. All database access is
 * serialized on one static lock, while isFirstUrl limits analysis to a single URL until reset is
 * called.
 */
package com.huawei.hbs2.framework.downloadinservice;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.hbs2.framework.helpers.LogUtil;
import com.huawei.quickapp.framework.security.HbsCryptoEngine;

public class PrefetchManager {

    /**
     * Static, so every instance, whatever context built it, serializes its queries, writes and
     * closing on the same monitor.
     */
    private static final Object DATABASE_LOCK = new Object();

    private static final int MAX_ANALYZE_TIMES = 3;
    
    private static final String TAG = "PrefetchManager";

    private PrefetchDBHelper prefetchDBHelper;
    
    /**
     * Gate that lets only the first URL after construction or reset be analyzed; analyzeUrl clears
     * it and reset sets it again, both synchronized on the instance.
     */
    private boolean isFirstUrl = true;

    public PrefetchManager(Context context) {
        prefetchDBHelper = new PrefetchDBHelper(context);
    }

    /**
     * Builds the next row state from the stored one, which must already hold plain URLs. A url
     * equal to the prefetch URL keeps it and clears analysis. A url equal to the analyze URL
     * raises its count and may promote it. Any other url starts a new analysis at zero.
     */
    private PrefetchAppInfo getAnalyzedAppInfoWithoutEncrypt(String packageName, String url,
            @NonNull PrefetchAppInfo prefetchAppInfo) {
        PrefetchAppInfo analyzedAppInfo = new PrefetchAppInfo();
        analyzedAppInfo.setPackageName(packageName);
        String prefetchUrl = prefetchAppInfo.getPrefetchUrl();
        String analyzeUrl = prefetchAppInfo.getAnalyzeUrl();
        int analyzeTimes = prefetchAppInfo.getAnalyzeTimes();
        if (!url.equals(prefetchUrl)) {
            LogUtil.debug("analyzeUrl update db not equal prefetch url");
            if (url.equals(analyzeUrl)) {
                LogUtil.debug("analyzeUrl update db equal analyze url");
                analyzeTimes += 1;
                // The threshold is MAX_ANALYZE_TIMES - 1 = 2 after the increment. A stored count
                // of 1 becomes 2 and promotes the URL; a stored count of 0 becomes 1 and counting
                // continues.
                if (analyzeTimes >= MAX_ANALYZE_TIMES - 1) {
                    LogUtil.error("analyzeUrl update prefetch url");
                    analyzedAppInfo.setAnalyzeUrl("");
                    analyzedAppInfo.setPrefetchUrl(url);
                    analyzedAppInfo.setAnalyzeTimes(0);
                } else {
                    LogUtil.debug("analyzeUrl update analyze times");
                    analyzedAppInfo.setAnalyzeUrl(url);
                    // While a URL is being counted the prefetch URL is blanked, so getPrefetchUrl
                    // returns no stored prefetch URL until promotion.
                    analyzedAppInfo.setPrefetchUrl("");
                    analyzedAppInfo.setAnalyzeTimes(analyzeTimes);
                }
            } else {
                // A different first URL restarts the count and also drops any previously promoted
                // prefetch URL.
                LogUtil.debug("analyzeUrl not equal analyze url, update it");
                analyzedAppInfo.setAnalyzeUrl(url);
                analyzedAppInfo.setPrefetchUrl("");
                analyzedAppInfo.setAnalyzeTimes(0);
            }
        } else {
            LogUtil.debug("analyzeUrl equal prefetch url, ignore");
            analyzedAppInfo.setAnalyzeUrl("");
            analyzedAppInfo.setPrefetchUrl(url);
            analyzedAppInfo.setAnalyzeTimes(0);
        }
        return analyzedAppInfo;
    }

    /**
     * Returns false when no database is available or the insert call throws.
     */
    private boolean insert(ContentValues values) {
        synchronized (DATABASE_LOCK) {
            SQLiteDatabase db = prefetchDBHelper.getDatabase();
            if (db == null) {
                return false;
            }
            try {
                db.insert("PREFETCH", null, values);
                return true;
            } catch (Exception e) {
                LogUtil.error("url insert failed.");
                return false;
            }
        }
    }

    private void insertValueWithEncrypt(String packageName, String url) {
        String analyzeUrl = HbsCryptoEngine.getInstance().encryptValue(url);
        // If encryption yields nothing, no row is written, so the next analysis treats the package
        // as new again.
        if (TextUtils.isEmpty(analyzeUrl)) {
            LogUtil.error("insertValueWithEncrypt: fail to encrypt url");
            return;
        }
        ContentValues values = new ContentValues();
        values.put("PACKAGE_NAME", packageName);
        values.put("ANALYZE_URL_ENCRYPT", analyzeUrl);
        // Only the package and the analyze URL are set; ANALYZE_TIMES and the prefetch columns are
        // left to whatever the table supplies.
        insert(values);
    }

    private void insertValueWithoutEncrypt(String packageName, String url) {
        ContentValues values = new ContentValues();
        values.put("PACKAGE_NAME", packageName);
        values.put("ANALYZE_URL", url);
        insert(values);
    }

    private boolean isNewApp(String packageName, PrefetchAppInfo prefetchAppInfo) {
        if (prefetchAppInfo == null) {
            return true;
        }
        // queryInfo copies its argument into the record it returns, so for such a record this
        // compares equal and the result depends on whether a row was found.
        return !packageName.equals(prefetchAppInfo.getPackageName());
    }

    /**
     * Returns null when there is no database, the name is empty, no row matches, or the query
     * throws SQLiteException; otherwise returns only the first matching row.
     */
    private PrefetchAppInfo queryInfo(String packageName) {
        synchronized (DATABASE_LOCK) {
            SQLiteDatabase db = prefetchDBHelper.getDatabase();
            if (db == null || TextUtils.isEmpty(packageName)) {
                return null;
            }
            PrefetchAppInfo prefetchAppInfo = null;
            String[] columns = new String[]{"PREFETCH_URL",
                    "ANALYZE_URL", "PREFETCH_URL_ENCRYPT",
                    "ANALYZE_URL_ENCRYPT", "ANALYZE_TIMES"};
            Cursor cursor = null;
            try {
                cursor = db.query("PREFETCH", columns, "PACKAGE_NAME=?",
                        new String[]{packageName}, null, null, null);
                if (cursor != null && cursor.moveToNext()) {
                    String prefetchUrl = cursor.getString(cursor.getColumnIndex(
                            "PREFETCH_URL"));
                    String analyzeUrl = cursor.getString(cursor.getColumnIndex(
                            "ANALYZE_URL"));
                    String prefetchUrlEncrypt = cursor.getString(cursor.getColumnIndex(
                            "PREFETCH_URL_ENCRYPT"));
                    String analyzeUrlEncrypt = cursor.getString(cursor.getColumnIndex(
                            "ANALYZE_URL_ENCRYPT"));
                    int analyzeTimes = cursor.getInt(cursor.getColumnIndex(
                            "ANALYZE_TIMES"));
                    prefetchAppInfo = new PrefetchAppInfo();
                    prefetchAppInfo.setPackageName(packageName);
                    prefetchAppInfo.setPrefetchUrl(prefetchUrl);
                    prefetchAppInfo.setAnalyzeUrl(analyzeUrl);
                    prefetchAppInfo.setPrefetchUrlEncrypt(prefetchUrlEncrypt);
                    prefetchAppInfo.setAnalyzeUrlEncrypt(analyzeUrlEncrypt);
                    prefetchAppInfo.setAnalyzeTimes(analyzeTimes);
                }
            } catch (SQLiteException e) {
                LogUtil.error("PrefetchManager get prefetch url exception.");
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return prefetchAppInfo;
        }
    }

    private boolean update(String packageName, ContentValues values) {
        synchronized (DATABASE_LOCK) {
            SQLiteDatabase db = prefetchDBHelper.getDatabase();
            if (db == null) {
                LogUtil.error("update info, db is null, return.");
                return false;
            }
            try {
                db.update("PREFETCH", values,
                        "PACKAGE_NAME=?", new String[]{packageName});
                return true;
            } catch (Exception e) {
                LogUtil.error("url update failed.");
                return false;
            }
        }
    }

    private void updateValueWithEncrypt(String packageName, String url,
            @NonNull PrefetchAppInfo prefetchAppInfo) {
        // Decrypted values replace the plain fields only when an encrypted column is non-empty, so
        // a row that still holds plain-column values is analyzed with those.
        String prefetchUrl = prefetchAppInfo.getPrefetchUrlEncrypt();
        String analyzeUrl = prefetchAppInfo.getAnalyzeUrlEncrypt();
        if (!TextUtils.isEmpty(prefetchUrl)) {
            prefetchAppInfo.setPrefetchUrl(HbsCryptoEngine.getInstance().decryptValue(prefetchUrl));
        }
        if (!TextUtils.isEmpty(analyzeUrl)) {
            prefetchAppInfo.setAnalyzeUrl(HbsCryptoEngine.getInstance().decryptValue(analyzeUrl));
        }

        PrefetchAppInfo analyzedAppInfo = getAnalyzedAppInfoWithoutEncrypt(packageName, url,
                prefetchAppInfo);
        String analyzeUrlEn = "";
        String prefetchEn = "";
        if (!TextUtils.isEmpty(analyzedAppInfo.getPrefetchUrl())) {
            prefetchEn = HbsCryptoEngine.getInstance().encryptValue(
                    analyzedAppInfo.getPrefetchUrl());
            // A null encryption result is stored as an empty string rather than null.
            if (prefetchEn == null) {
                prefetchEn = "";
            }
        }
        if (!TextUtils.isEmpty(analyzedAppInfo.getAnalyzeUrl())) {
            analyzeUrlEn = HbsCryptoEngine.getInstance().encryptValue(
                    analyzedAppInfo.getAnalyzeUrl());
            if (analyzeUrlEn == null) {
                analyzeUrlEn = "";
            }
        }
        ContentValues values = new ContentValues();
        values.put("PACKAGE_NAME", analyzedAppInfo.getPackageName());
        // Plain columns are blanked so that after this update the row keeps its URLs only in
        // encrypted form.
        values.put("PREFETCH_URL", "");
        values.put("ANALYZE_URL", "");
        values.put("PREFETCH_URL_ENCRYPT", prefetchEn);
        values.put("ANALYZE_URL_ENCRYPT", analyzeUrlEn);
        values.put("ANALYZE_TIMES", analyzedAppInfo.getAnalyzeTimes());
        update(packageName, values);
    }

    /**
     * Path for API levels below M: the stored plain values feed the analysis directly and results
     * go back to the plain columns.
     */
    private void updateValueWithoutEncrypt(String packageName, String url,
            @NonNull PrefetchAppInfo prefetchAppInfo) {
        PrefetchAppInfo analyzedAppInfo = getAnalyzedAppInfoWithoutEncrypt(packageName, url,
                prefetchAppInfo);
        ContentValues values = new ContentValues();
        values.put("PACKAGE_NAME", analyzedAppInfo.getPackageName());
        values.put("PREFETCH_URL", analyzedAppInfo.getPrefetchUrl());
        values.put("ANALYZE_URL", analyzedAppInfo.getAnalyzeUrl());
        values.put("ANALYZE_TIMES", analyzedAppInfo.getAnalyzeTimes());
        update(packageName, values);
    }

    /**
     * when the same url is analyzed repeatedly, it is regarded as prefetch url
     * 
     * @param packageName package name of host app
     * @param url url to analyze
     */
    public synchronized void analyzeUrl(String packageName, String url) {
        LogUtil.debug("analyze url");
        if (!isFirstUrl || TextUtils.isEmpty(packageName) || TextUtils.isEmpty(url)) {
            LogUtil.debug("not first url, return");
            return;
        }
        // Cleared before any database work, so a failed lookup or write still uses up this
        // session's single analysis.
        isFirstUrl = false;
        PrefetchAppInfo prefetchAppInfo = queryInfo(packageName);
        
        // A missing row leads to an insert; an existing row is updated with the analyzed state.
        if (isNewApp(packageName, prefetchAppInfo)) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                insertValueWithoutEncrypt(packageName, url);
            } else {
                insertValueWithEncrypt(packageName, url);
            }
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                updateValueWithoutEncrypt(packageName, url, prefetchAppInfo);
            } else {
                updateValueWithEncrypt(packageName, url, prefetchAppInfo);
            }
        }
    }

    /**
     * Taken under DATABASE_LOCK so the database is not closed while a query, insert or update on
     * the shared lock is running.
     */
    public void closeDatabase() {
        LogUtil.warn("prefetch clean .");
        synchronized (DATABASE_LOCK) {
            if (prefetchDBHelper != null) {
                prefetchDBHelper.closeDatabase();
            }
        }
    }

    /**
     * get url to be prefetched
     * 
     * @return prefetch url, or empty string if no record exists
     */
    public String getPrefetchUrl(String packageName) {
        LogUtil.debug("get prefetch url");
        PrefetchAppInfo prefetchAppInfo = queryInfo(packageName);
        if (prefetchAppInfo == null) {
            return "";
        }
        // Prefers the decrypted encrypted column; falls back to the plain column when that column
        // is empty or decryption returns nothing.
        if (!TextUtils.isEmpty(prefetchAppInfo.getPrefetchUrlEncrypt())) {
            String url = HbsCryptoEngine.getInstance().decryptValue(
                    prefetchAppInfo.getPrefetchUrlEncrypt());
            if (!TextUtils.isEmpty(url)) {
                return url;
            }
        }
        return prefetchAppInfo.getPrefetchUrl();
    }

    /**
     * Re-opens the gate so the next analyzeUrl call is analyzed again.
     */
    public synchronized void reset() {
        isFirstUrl = true;
    }
}
