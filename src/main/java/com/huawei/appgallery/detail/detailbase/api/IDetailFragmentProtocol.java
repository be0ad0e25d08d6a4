/*
 * A PojoObject contract for reading and writing the settings of a detail fragment. Implementations
 * keep the values that callers set and return them from the matching getters. Title, style and the
 * notification-jump flag can only be set through this interface, since it declares no getters for
 * them.
 */
package com.huawei.appgallery.detail.detailbase.api;

import com.huawei.hmf.services.ui.PojoObject;

public interface IDetailFragmentProtocol extends PojoObject {

    String getIconUrl();

    String getAppName();

    String getMode();

    String getUri();

    int getCurrentItem();

    boolean isOptimizedLoading();

    String getExtraParam();

    String getInitParam();

    String getChannelNo();

    String getDpRandomId();

    String getAccessId();

    String getGifIconUrl();

    String getInstalledVersionCode();

    String getReferrerParam();

    /**
     * Pinned and current item are plain ints, and nothing here limits their range.
     */
    int getPinned();

    String getDirectory();

    String getOperation();

    void setIconUrl(String iconUrl);

    void setAppName(String appName);

    void setTitle(String title);

    void setMode(String mode);

    void setUri(String uri);

    void setCurrentItem(int currentItem);

    void setStyle(int style);

    void setOptimizedLoading(boolean optimizedLoading);

    void setNotificationJump(boolean notificationJump);

    void setExtraParam(String extraParam);

    void setInitParam(String initParam);

    void setChannelNo(String channelNo);

    void setDpRandomId(String dpRandomId);

    void setAccessId(String accessId);

    void setGifIconUrl(String gifIconUrl);

    void setInstalledVersionCode(String installedVersionCode);

    void setReferrerParam(String referrerParam);

    void setPinned(int pinned);

    void setDirectory(String directory);

    void setOperation(String operation);
}
