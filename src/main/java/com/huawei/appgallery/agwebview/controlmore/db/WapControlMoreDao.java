/*
 * Keeps control records in a database table named after WapControlMore and looks them up by URL.
 * saveControlMores sorts incoming entries by status: status 1 entries are merged in, status 0
 * entries are deleted by path, and any other status is ignored. queryByUrlPath walks the stored
 * rows and returns the first whose path WebViewDispatcher.startsWithIgnoreScheme accepts for the
 * given URL.
 */
package com.huawei.appgallery.agwebview.controlmore.db;

import android.database.Cursor;

import com.huawei.appgallery.agwebview.whitelist.bean.DomainWhiteListResponse;
import com.huawei.appgallery.agwebview.whitelist.WebViewDispatcher;
import com.huawei.appgallery.foundation.storage.db.RecordBean;
import com.huawei.appmarket.support.storage.DbHelper;
import com.tortetia.litegames.AgWebViewSingleton;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class WapControlMoreDao {
    /**
     * Evaluates to "WapControlMore" and is passed to DbHelper as the table name in every query.
     */
    public static final String TAG = WapControlMore.class.getSimpleName();
    private static WapControlMoreDao instance = null;

    private WapControlMoreDao() {
    }

    private void deleteByUrlPaths(List<DomainWhiteListResponse.ControlMore> listInsert) {
        for (DomainWhiteListResponse.ControlMore wapControlMore : listInsert) {
            // Deletes one path at a time; a delete that removes no rows only logs a warning.
            if (DbHelper.getInstance().delete(TAG, "urlPath_=?", new String[]{wapControlMore.getUrlPath_()}) == 0) {
                AgWebViewSingleton.INSTANCE.w("WapControlMoreDAO", "delete error.");
            }
        }
    }

    /**
     * Creates the single instance lazily on first call and returns that same instance afterwards.
     */
    public static synchronized WapControlMoreDao getInstance() {
        WapControlMoreDao wapControlMoreDao;
        synchronized (WapControlMoreDao.class) {
            if (instance == null) {
                instance = new WapControlMoreDao();
            }
            wapControlMoreDao = instance;
        }
        return wapControlMoreDao;
    }

    private void insertControlMores(List<DomainWhiteListResponse.ControlMore> listInsert) {
        List<RecordBean> insertBeans = new ArrayList<>();
        List<String> wheres = new ArrayList<>();
        List<String[]> selectionArgs = new ArrayList<>();
        for (DomainWhiteListResponse.ControlMore controlMore : listInsert) {
            WapControlMore wapControlMore = new WapControlMore();
            wapControlMore.setUrlPath_(controlMore.getUrlPath_());
            // Null control values are stored as empty strings so the columns are never null for
            // rows written here.
            wapControlMore.setControlLeft_(controlMore.getControlLeft_() == null ? "" : controlMore.getControlLeft_());
            wapControlMore.setControlRight_(controlMore.getControlRight_() == null ? "" : controlMore.getControlRight_());
            insertBeans.add(wapControlMore);
            wheres.add("urlPath_=?");
            // Each bean is paired by index with a where clause and argument that select rows with
            // its urlPath_.
            selectionArgs.add(new String[]{controlMore.getUrlPath_()});
        }
        DbHelper.getInstance().mergeBatch(TAG, insertBeans, wheres, selectionArgs);
    }

    public WapControlMore queryByUrlPath(String urlPath) {
        if (StringUtils.isEmpty(urlPath)) {
            return null;
        }
        Cursor cursor = null;
        WapControlMore wapControlMore = null;
        try {
            // Longest url paths first, so the most specific match wins.
            cursor = DbHelper.getInstance().query(TAG, new String[]{"urlPath_", "controlLeft_", "controlRight_"}, null, null, "length(urlPath_) DESC");
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String deployUrlPath = cursor.getString(cursor.getColumnIndex("urlPath_"));
                    if (WebViewDispatcher.startsWithIgnoreScheme(urlPath, deployUrlPath)) {
                        String controlLeft = cursor.getString(cursor.getColumnIndex("controlLeft_"));
                        String controlRight = cursor.getString(cursor.getColumnIndex("controlRight_"));
                        wapControlMore = new WapControlMore();
                        // The returned record carries the queried URL, not the stored path that
                        // matched it.
                        wapControlMore.setUrlPath_(urlPath);
                        wapControlMore.setControlLeft_(controlLeft);
                        wapControlMore.setControlRight_(controlRight);
                        break;
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // On any query error the method returns null, because a record is only assigned right
            // before the loop breaks.
            AgWebViewSingleton.INSTANCE.i("WapControlMoreDAO", "query error");
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    AgWebViewSingleton.INSTANCE.w("WapControlMoreDAO", "close error.");
                }
            }
        }
        return wapControlMore;
    }

    public void saveControlMores(List<DomainWhiteListResponse.ControlMore> listControlMores) {
        // A null or empty list is ignored and leaves the table unchanged.
        if (listControlMores != null && listControlMores.size() != 0) {
            List<DomainWhiteListResponse.ControlMore> listInsert = new ArrayList<>();
            List<DomainWhiteListResponse.ControlMore> listDelete = new ArrayList<>();
            for (DomainWhiteListResponse.ControlMore controlMore : listControlMores) {
                // Entries without a path are skipped, since both the merge and the delete key on
                // it.
                if (!StringUtils.isEmpty(controlMore.getUrlPath_())) {
                    if (1 == controlMore.getStatus_()) {
                        listInsert.add(controlMore);
                    } else if (controlMore.getStatus_() == 0) {
                        listDelete.add(controlMore);
                    }
                }
            }
            // Merges run before deletes, so if one list holds the same path with status 1 and then
            // status 0, that path ends up removed.
            if (listInsert.size() > 0) {
                insertControlMores(listInsert);
            }
            if (listDelete.size() > 0) {
                deleteByUrlPaths(listDelete);
            }
        }
    }
}
