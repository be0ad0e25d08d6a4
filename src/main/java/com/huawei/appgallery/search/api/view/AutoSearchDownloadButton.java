/*
 * Extends the download button so that a click, after the normal download handling, can also start
 * a search for the app. onClick runs the parent click first. If a search listener is set and
 * canAutoSearch accepts the current state, it builds a query from the attached AppInfoBean or the
 * card bean and hands it to the listener. The package of the last app searched this way is kept in
 * a static field that every instance shares.
 */
package com.huawei.appgallery.search.api.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.appgallery.foundation.ui.framework.widget.button.ButtonState;
import com.huawei.appgallery.foundation.ui.framework.widget.button.DownloadButton;
import com.huawei.appgallery.search.impl.bean.AppInfoBean;
import com.huawei.appgallery.search.ui.widget.NormalSearchView;
import com.tortetia.litegames.SearchCategory;

public class AutoSearchDownloadButton extends DownloadButton {
    private AppInfoBean appInfoBean;
    NormalSearchView.SearchActionListener searchListener;
    /**
     * Shared by every button in the process; it is null until the first auto search and each later
     * auto search overwrites it.
     */
    private static String currentAutoSearchPkg = null;

    public AutoSearchDownloadButton(Context context) {
        this(context, null);
    }

    public AutoSearchDownloadButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoSearchDownloadButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public static String getCurrentAutoSearchPkg() {
        return currentAutoSearchPkg;
    }

    public static void setCurrentAutoSearchPkg(String currentAutoSearchPkg) {
        AutoSearchDownloadButton.currentAutoSearchPkg = currentAutoSearchPkg;
    }

    /**
     * Allows a search only for the five listed download or upgrade states, and never for a paid
     * app. It reads cardBean without a null check, so it must only run after the guard at the top
     * of onClick.
     */
    private boolean canAutoSearch() {
        boolean result = status == ButtonState.DOWNLOAD_APP
                || status == ButtonState.SMART_UPGRADE_APP
                || status == ButtonState.UPGRADE_APP
                || status == ButtonState.RESUME_DONWLOAD_APP
                || status == ButtonState.RESERVE_DOWNLOAD_APP;
        return !cardBean.isPayApp() && result;
    }

    @Override
    public void onClick(View view) {
        // With no card bean, the click does nothing at all, not even the parent's download
        // handling.
        if (cardBean == null) {
            return;
        }
        super.onClick(view);
        if (searchListener != null && canAutoSearch()) {
            String name = appInfoBean == null ? "" : appInfoBean.getSearchWord_();
            name = TextUtils.isEmpty(name) ? cardBean.getName_() : name;
            if (!TextUtils.isEmpty(name)) {
                // For example, with no search word, card name "Foo" and no forward id, the query
                // is "Foo" and the URL is "Foo?searchFlag=qSearch_app". A non-empty forward id
                // replaces that URL.
                String searchUrl = (appInfoBean != null && !TextUtils.isEmpty(appInfoBean.getSearchForwardId()))
                        ? appInfoBean.getSearchForwardId()
                        : (name + "?searchFlag=qSearch_app");
                searchListener.onSearch(name, searchUrl, false, false);
                setCurrentAutoSearchPkg(cardBean.getPackage_());
            }
        } else {
            // Reached when no listener is set or the state or price rules reject the search; the
            // parent click has already run.
            SearchCategory.SEARCH.d("AutoSearchDownloadButton", "no need to search result." + " button status: " + status);
        }
    }

    public void setAppInfoBean(AppInfoBean appInfoBean) {
        this.appInfoBean = appInfoBean;
    }

    public void setSearchListener(NormalSearchView.SearchActionListener searchListener) {
        this.searchListener = searchListener;
    }
}
