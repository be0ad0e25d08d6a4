/*
 * Decides whether a search card made of ability items is filtered out, and prunes the items it
 * keeps. filter checks in order that the item list is non-empty, that a certain package is
 * installed and that total memory exceeds 3 GiB, then drops invalid items. isResultValid also
 * builds each accepted item's script parameter object, so surviving items leave filter ready for
 * use. The result is stored in isFiterCard for later reads through isFilterCard.
 */
package com.huawei.appgallery.search.ui.cardbean;

import static com.tortetia.litegames.AbilityCardUtil.SearchType.SEARCH_TYPE_CARD;
import static com.tortetia.litegames.AbilityCardUtil.SearchType.SEARCH_TYPE_CONTENT;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appgallery.search.SearchLog;
import com.huawei.appgallery.base.os.HwBuildEx;
import com.tortetia.litegames.ListUtils;
import com.tortetia.litegames.DeviceFeatureUtils;

import java.util.List;

public class SearchAbilityCardBean extends BaseCardBean {
    private static final String TAG = SearchAbilityCardBean.class.getSimpleName();

    private List<SearchAbilityItemBean> list_;

    /**
     * 3 * 1024^3 = 3,221,225,472 bytes, compared with what HwBuildEx.getTotalMemory reports.
     */
    private static final long MEM_3G = 3L * 1024 * 1024 * 1024;

    /**
     * Only filter writes this, so it stays false until filter has run.
     */
    private boolean isFiterCard = false;

    private boolean isSdkInited = false;

    /**
     * Check if the result is valid.
     *
     * @param itemBean Card bean.
     * @return Whether it is valid boolean.
     */
    private boolean isResultValid(SearchAbilityItemBean itemBean) {
        // An item is valid only if its type matches one of the two SearchType values and both
        // template URL and package name are non-empty. setJsParamsObj runs only on accepted items.
        if (itemBean == null) {
            return false;
        }
        if (!SEARCH_TYPE_CARD.getValue().equals(itemBean.getType_())
            && !SEARCH_TYPE_CONTENT.getValue().equals(itemBean.getType_())) {
            SearchLog.LOG.i(TAG, "Card type is unsupported.");
            return false;
        }
        if (TextUtils.isEmpty(itemBean.getCardTemplateUrl_()) || TextUtils.isEmpty(itemBean.getAppPkgName_())) {
            SearchLog.LOG.i(TAG, "Card data is invalid.");
            return false;
        }
        itemBean.setJsParamsObj();
        return true;
    }

    @Override
    public boolean filter(int versionCode) {
        // These early exits leave the list untouched and skip the remaining checks.
        if (ListUtils.isEmpty(getList_())) {
            isFiterCard = true;
            SearchLog.LOG.i(TAG, "List is isEmpty. ");
            return true;
        }
        // check whether fastapp is available
        Context context = ApplicationWrapper.getInstance().getContext();
        if (!DeviceFeatureUtils.isAppInstalled(context, "com.huawei.fastapp")) {
            isFiterCard = true;
            SearchLog.LOG.i(TAG, "Fast app not install. ");
            return true;
        }
        // 仅在总内存大于3G时展示
        long totalMemory = HwBuildEx.getTotalMemory(context);
        SearchLog.LOG.i(TAG, "The total memory is " + totalMemory);
        // Exactly 3 GiB also filters: 3,221,225,472 <= MEM_3G returns true.
        if (totalMemory <= MEM_3G) {
            isFiterCard = true;
            return true;
        }
        // Walks backwards so that removing index i does not shift items not yet visited; list_
        // must be modifiable.
        for (int i = getList_().size() - 1; i >= 0; i--) {
            SearchAbilityItemBean cardBean = getList_().get(i);
            if (!isResultValid(cardBean)) {
                list_.remove(i);
            }
        }
        // The card is filtered if every item was removed, even when super.filter would keep it.
        isFiterCard = ListUtils.isEmpty(list_) || super.filter(versionCode);
        return isFiterCard;
    }

    public List<SearchAbilityItemBean> getList_() {
        return list_;
    }

    public boolean isFilterCard() {
        return isFiterCard;
    }

    public boolean isSdkInited() {
        return isSdkInited;
    }

    public void setList_(List<SearchAbilityItemBean> list_) {
        this.list_ = list_;
    }

    public void setSdkInited(boolean sdkInited) {
        isSdkInited = sdkInited;
    }
}
