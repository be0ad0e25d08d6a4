/*
 * Tracks paging for a query that spans several packages. It keeps a shared page number and size,
 * an overall total page count equal to the largest per-package total seen, and a list of
 * per-package totals. getAvailablePackages filters that list down to the packages that still have
 * the current page, and hasMore compares the page number with the overall total. reset saves the
 * current state into a single backup and starts again at page 1, and restore brings that backup
 * back once.
 */
package com.huawei.fastapp.app.management.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 在不同的包名间共享分页信息
 *
 */
public class Paging {

    private static final String TAG = "Paging";

    private static final int DEFAULT_PAGE_SIZE = 10;

    private static final String PAGE_NUMBER_KEY = "pageNumber";
    private static final String PAGE_SIZE_KEY = "pageSize";
    private static final int MAX_TOTAL_PAGE = 20;
    /**
     * Holds at most one backup, made by reset. A second reset before restore overwrites it, and
     * restore clears it.
     */
    private Paging savedPaging;
    private int pageNumber = 1;
    private int pageSize = DEFAULT_PAGE_SIZE;
    /**
     * Zero means no package total has been set, which makes hasMore return false.
     */
    private int totalPage = 0;
    private int totalCount = 0;

    private List<PageBean> pageBeans = new ArrayList<>();

    /**
     * Updates the entry for a package that is already listed, or appends a new one, so each
     * non-empty package name appears at most once. Null or empty names are ignored.
     */
    private void updatePageBean(String pkgName, int total) {
        if (TextUtils.isEmpty(pkgName)) {
            return;
        }
        if (pageBeans == null) {
            pageBeans = new ArrayList<>();
        }
        for (int i = 0; i < pageBeans.size(); i++) {
            PageBean item = pageBeans.get(i);
            if (pkgName.equals(item.packageName)) {
                item.totalPage = total;
                return;
            }
        }
        PageBean pageBean = new PageBean();
        pageBean.packageName = pkgName;
        pageBean.totalPage = total;
        pageBeans.add(pageBean);
    }


    public int getPageSize() {
        return this.pageSize;
    }

    public List<String> getAvailablePackages() {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < pageBeans.size(); i++) {
            PageBean item = pageBeans.get(i);
            FastLogUtils.d(TAG, "filter   pageBean.packageName:" + item.packageName + "  pageBean.totalPage:"
                    + item.totalPage);
            // A package stays in the result while the current page is within its total. For
            // example, at page 3 a package with total 2 is dropped and one with total 5 is kept.
            if (this.pageNumber <= item.totalPage) {
                list.add(item.packageName);
            }
        }
        return list;
    }

    /**
     * Writes pageNumber and pageSize into the given object and returns that same object, or
     * returns null when given null.
     */
    public JSONObject putPagingParams(JSONObject json) {
        if (json != null) {
            json.put(PAGE_NUMBER_KEY, pageNumber);
            json.put(PAGE_SIZE_KEY, pageSize);
        }
        return json;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getTotalPage() {
        return this.totalPage;
    }

    public int getPageNumber() {
        return this.pageNumber;
    }

    /**
     * Has no upper bound check, so callers use hasMore afterwards to see whether the new page
     * exists.
     */
    public void incrementPage() {
        this.pageNumber++;
        FastLogUtils.d(TAG,
                "incrementPage:" + "   pageNumber:" + pageNumber + "   totalPage:" + totalPage);
    }

    public boolean hasMore() {
        FastLogUtils.d(TAG, "isHasMore:" + "   pageNumber:" + pageNumber + "   totalPage:"
                + totalPage);
        // With no totals set, even page 1 reports that there are no more pages.
        if (totalPage <= 0) {
            return false;
        }
        return this.pageNumber <= totalPage;
    }

    public void restore() {
        if (savedPaging != null) {
            this.pageNumber = savedPaging.pageNumber;
            this.pageSize = savedPaging.pageSize;
            this.totalPage = savedPaging.totalPage;
            this.totalCount = savedPaging.totalCount;
            // The backed-up list object itself comes back, because reset moved it aside without
            // copying it.
            this.pageBeans = savedPaging.pageBeans;
            this.savedPaging = null;
        }
    }

    public void reset() {
        FastLogUtils.d(TAG, "paging reset");
        // The backup is a new Paging whose own backup is null, so only one level of undo exists.
        savedPaging = new Paging();
        savedPaging.pageNumber = this.pageNumber;
        savedPaging.pageSize = this.pageSize;
        savedPaging.totalPage = this.totalPage;
        savedPaging.totalCount = this.totalCount;
        savedPaging.pageBeans = this.pageBeans;

        this.pageNumber = 1;
        this.pageSize = DEFAULT_PAGE_SIZE;

        this.totalPage = 0;
        this.totalCount = 0;

        // 使用新列表，保留已保存的列表以便恢复
        this.pageBeans = new ArrayList<>();
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;

    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * 设置每个包对应的总页数
     *
     * @param totalPage 每个包对应的总页数
     */
    public void setPackageTotalPage(String packageName, int totalPage) {
        // Clamps the package total to the range 0 to 20 before using it. For example, -3 becomes 0
        // and 35 becomes 20.
        if (totalPage < 0) {
            totalPage = 0;
        }
        if (totalPage > MAX_TOTAL_PAGE) {
            totalPage = MAX_TOTAL_PAGE;
        }
        // Here the overall total only grows, to the largest clamped package total. For example,
        // totals 4 and then 2 leave it at 4, while the package entry takes 2.
        if (this.totalPage < totalPage) {
            this.totalPage = totalPage;
        }
        this.updatePageBean(packageName, totalPage);

        FastLogUtils.d(TAG, "set total page" + "    packageName:" + packageName + "   totalPage:"
                + totalPage + "   this.totalPage:" + this.totalPage);
    }

    /**
     * One package's clamped total page count. Paging reads and writes these fields directly.
     */
    static class PageBean {
        public String packageName;
        public int totalPage;
    }
}
