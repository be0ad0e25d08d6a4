package com.tortetia.litegames;

import com.huawei.appgallery.agwebview.controlmore.db.WapControlMore;
import com.huawei.appgallery.agwebview.controlmore.db.WapControlMoreDao;
import com.huawei.appgallery.agwebview.whitelist.WapDomainInfoSp;
import com.huawei.appgallery.agwebview.whitelist.bean.DomainWhiteListResponse;
import com.huawei.appmarket.support.storage.StorageManager;

import java.util.List;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;

/**
 * Looks up and stores the left and right control-bar keys for web pages by URL path.
 * getControlMore reads one row through WapControlMoreDao and falls back to default keys.
 * saveControlMore writes all rows and then the version, and getWhiteList returns that version.
 * Each database access is wrapped between StorageManager init and release.
 */
public class ControlMoreManager {
    /**
     * Used as the fallback when the path is empty, when no row exists, or when the query throws.
     */
    private ShowControlMore createDefaultControlMore() {
        ShowControlMore defaultControlMore = new ShowControlMore();
        defaultControlMore.setIconKey("01");
        defaultControlMore.setItemKeys("00");
        return defaultControlMore;
    }

    /**
     * 查询白名单中指定父路径的控制栏信息
     */
    public ShowControlMore getControlMore(String parentUrl) {
        ShowControlMore showControlMore = null;
        if (!StringUtils.isEmpty(parentUrl)) {
            try {
                // init sits outside the inner try, so release runs only after init has returned;
                // an exception from any step is logged and the default result is used.
                StorageManager.getInstance().init();
                WapControlMore controlMore;
                try {
                    controlMore = WapControlMoreDao.getInstance().queryByUrlPath(parentUrl);
                } finally {
                    StorageManager.getInstance().release();
                }
                if (controlMore != null) {
                    showControlMore = new ShowControlMore();
                    showControlMore.setIconKey(controlMore.getControlLeft_());
                    showControlMore.setItemKeys(controlMore.getControlRight_());
                }
            } catch (Exception exception) {
                AgWebViewSingleton.INSTANCE.e("WapControlMoreManager", "query controlmore error", exception);
            }
        }
        if (showControlMore == null) {
            showControlMore = createDefaultControlMore();
        }
        // The tag is set on every result, including the default, and even when parentUrl is null
        // or empty, so callers can always match a result to the path they asked for.
        showControlMore.setTag(parentUrl);
        return showControlMore;
    }

    /**
     * 查询下发白名单的版本号
     */
    public String getWhiteList() {
        return WapDomainInfoSp.getControlVersion();
    }

    /**
     * 保存下发的所有顶部栏对象
     */
    public void saveControlMore(List<DomainWhiteListResponse.ControlMore> controlMoreList, String version) {
        // As in getControlMore, init is outside the inner try, so release is called only after
        // init succeeded, and any exception ends in the log rather than the caller.
        try {
            StorageManager.getInstance().init();
            try {
                WapControlMoreDao.getInstance().saveControlMores(controlMoreList);
                // The version is written after the rows, inside the same database hold; if saving rows
                // throws, the old version stays.
                if (!StringUtils.isEmpty(version)) {
                    WapDomainInfoSp.saveControlVersion(version);
                }
            } finally {
                StorageManager.getInstance().release();
            }
        } catch (Exception exception) {
            AgWebViewSingleton.INSTANCE.e("WapControlMoreManager", "save controlmore error", exception);
        }
    }
}
