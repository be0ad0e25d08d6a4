/*
 * Looks up the stored title-bar control settings for a URL and turns them into a ShowControlMore,
 * falling back to a back button with no right-hand menu. It also stores new control records
 * together with their version. Every database access is wrapped in DbHelper acquireDB and
 * releaseDB, with the release in a finally block.
 */
package com.huawei.appgallery.agwebview.controlmore;

import com.huawei.appgallery.agwebview.AGWebViewLog;
import com.huawei.appgallery.agwebview.controlmore.db.WapControlMore;
import com.huawei.appgallery.agwebview.controlmore.db.WapControlMoreDao;
import com.huawei.appgallery.agwebview.whitelist.WapDomainInfoSp;
import com.huawei.appgallery.agwebview.whitelist.bean.DomainWhiteListResponse;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.huawei.appmarket.support.storage.DbHelper;

import java.util.List;

public class WapControlMoreManager {

    private static final String TAG = "WapControlMoreManager";
    public WapControlMoreManager() {
    }

    /**
     * Passing CONTROL_GONE as the right string makes the parsed key list empty.
     */
    private ShowControlMore getDefault() {
        ShowControlMore controlMore = new ShowControlMore();
        controlMore.setControlLeft(ShowControlMore.LEFT_CONTROL_BACK);
        controlMore.setControlRight(ShowControlMore.CONTROL_GONE);
        return controlMore;
    }

    /**
     * A blank URL, a missing record and a query error all lead to the default. The URL is set on
     * the result in every case, including a blank one.
     */
    public ShowControlMore getControlMore(String url) {
        ShowControlMore controlMore = null;
        if (StringUtils.isBlank(url) == false) {
            try {
                DbHelper.getInstance().acquireDB();
                WapControlMore wapControlMore;
                try {
                    wapControlMore = WapControlMoreDao.getInstance().queryByUrlPath(url);
                } finally {
                    DbHelper.getInstance().releaseDB();
                }
                // The stored strings go through the same parsing as live input, so invalid codes
                // in the database degrade to back or to no menu item.
                if (wapControlMore != null) {
                    controlMore = new ShowControlMore();
                    controlMore.setControlLeft(wapControlMore.getControlLeft_());
                    controlMore.setControlRight(wapControlMore.getControlRight_());
                }
            } catch (Exception e) {
                AGWebViewLog.LOG.e(TAG,"query controlmore error",e);
            }
        }
        if (controlMore == null) {
            controlMore = getDefault();
        }
        controlMore.setUrl(url);
        return controlMore;
    }

    /**
     * Reads the stored version through WapDomainInfoSp; save writes it back only after a
     * successful save.
     */
    public String getVersion() {
        return WapDomainInfoSp.getControlVersion();
    }

    public void save(List<DomainWhiteListResponse.ControlMore> controlMores, String version) {
        try {
            DbHelper.getInstance().acquireDB();
            try {
                WapControlMoreDao.getInstance().saveControlMores(controlMores);
                // The version is written only after the records are saved, so if saveControlMores
                // throws, the old version stays. A blank version leaves the stored one unchanged.
                if (StringUtils.isBlank(version) == false) {
                    WapDomainInfoSp.saveControlVersion(version);
                }
            } finally {
                DbHelper.getInstance().releaseDB();
            }
        } catch (Exception e) {
            AGWebViewLog.LOG.e(TAG,"save controlmore error",e);
        }
    }
}
