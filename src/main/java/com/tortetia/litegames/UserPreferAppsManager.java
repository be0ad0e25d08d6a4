/*
 * Loads app tags and kinds from the server and orders them for display. requestTags sends an
 * AppTagsRequest through ServerAgent with an AppTagsCallback, which hands tags and kinds to the
 * listener on success and empty lists on a failure return code. sortAndLimit sorts entries by app
 * count, keeps the top six and moves the entries named in stored user preferences to the end of
 * that list.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.litegames.service.guidepage.bean.AppKindInfo;
import com.huawei.litegames.service.guidepage.bean.AppTagInfo;
import com.huawei.litegames.service.guidepage.bean.AppTagsRequest;
import com.huawei.litegames.service.guidepage.bean.AppTagsResponse;
import com.huawei.litegames.service.guidepage.bean.SelectableEntry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import com.huawei.appgallery.foundation.store.ServerAgent;

public class UserPreferAppsManager {
    public interface TagsLoadedListener {
        void onTagsLoaded(List<AppTagInfo> tags, List<AppKindInfo> kinds);
    }

    /**
     * Orders entries by descending app count, so the highest counts come first after
     * Collections.sort.
     */
    private static class AppCountComparator implements Comparator<SelectableEntry>, Serializable {
        private static final long serialVersionUID = -6751718706196265518L;

        private AppCountComparator() {
        }

        @Override
        public int compare(SelectableEntry first, SelectableEntry second) {
            return second.getAppCount() - first.getAppCount();
        }
    }

    private static class AppTagsCallback implements IServerCallBack {
        private final TagsLoadedListener listener;

        private AppTagsCallback(TagsLoadedListener tagsLoadedListener) {
            this.listener = tagsLoadedListener;
        }

        @Override
        public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {
            // Return code 0 is the only success path; any other code still notifies the listener,
            // with empty lists.
            if (responseBean.getRtnCode_() == 0) {
                AppTagsResponse appTagsResponse = (AppTagsResponse) responseBean;
                List kinds = appTagsResponse.getKinds();
                List tags = appTagsResponse.getTags();
                StringBuilder sb = new StringBuilder();
                sb.append("requestUserPreferTagData AppKindInfo size:");
                sb.append(kinds == null ? 0 : kinds.size());
                AppLogger2.logVerbose("UserPreferAppsManager", sb.toString());
                sb = new StringBuilder();
                sb.append("requestUserPreferTagData AppTagInfo size:");
                sb.append(tags == null ? 0 : tags.size());
                AppLogger2.logVerbose("UserPreferAppsManager", sb.toString());
                // Empty lists replace nulls only when both are missing; if just one is null it is
                // passed on as null.
                if (kinds == null && tags == null) {
                    notifyListener(new ArrayList(), new ArrayList());
                } else {
                    notifyListener(tags, kinds);
                }
            } else {
                AppLogger2.logWarning("UserPreferAppsManager", "requestUserPreferTagData failed, rtncode:" + responseBean.getRtnCode_());
                notifyListener(new ArrayList(), new ArrayList());
            }
        }

        @Override
        public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {
        }

        private void notifyListener(List<AppTagInfo> tags, List<AppKindInfo> kinds) {
            if (this.listener != null) {
                this.listener.onTagsLoaded(tags, kinds);
            }
        }
    }

    // Marks the entries the user chose before as selected and returns only those.
    private List<SelectableEntry> selectPreferred(List<SelectableEntry> list) {
        // Stored preferences are comma-separated id strings, split into lists for contains checks
        // against each entry's id.
        List preferredKindIds = Arrays.asList(UserConfigStore.getInstance().getUserString("prefer_kind_data", "").split(","));
        List preferredTagIds = Arrays.asList(UserConfigStore.getInstance().getUserString("prefer_tag_data", "").split(","));
        List preferred = new ArrayList();
        for (SelectableEntry selectableEntry : list) {
            if (selectableEntry instanceof AppKindInfo) {
                AppKindInfo appKindInfo = (AppKindInfo) selectableEntry;
                if (preferredKindIds.contains(appKindInfo.getKindId())) {
                    appKindInfo.setSelected(true);
                    preferred.add(selectableEntry);
                    // continue stops a kind that matched from also being tested as a tag, so no
                    // entry is added twice.
                    continue;
                }
            }
            if (selectableEntry instanceof AppTagInfo) {
                AppTagInfo appTagInfo = (AppTagInfo) selectableEntry;
                if (preferredTagIds.contains(appTagInfo.getTagId())) {
                    appTagInfo.setSelected(true);
                    preferred.add(selectableEntry);
                }
            }
        }
        return preferred;
    }

    public List<SelectableEntry> sortAndLimit(List<SelectableEntry> list) {
        if (list == null || list.isEmpty()) {
            return list;
        }
        // Sorts the caller's list in place, so the caller sees the new order too.
        Collections.sort(list, new AppCountComparator());
        // subList is a view of the caller's list, so the removeAll and addAll below also change
        // that list.
        List topEntries = list.size() > 6 ? list.subList(0, 6) : list;
        List preferred = selectPreferred(list);
        if (preferred.size() > 0) {
            // Preferred entries are removed and re-added at the end, and those ranked below six
            // are appended too, so the result can exceed six: sorted A to H with B and G preferred
            // gives A, C, D, E, F, B, G.
            topEntries.removeAll(preferred);
            topEntries.addAll(preferred);
        }
        return topEntries;
    }

    public void requestTags(TagsLoadedListener tagsLoadedListener) {
        if (tagsLoadedListener != null) {
            // A null listener sends no request at all.
            ServerAgent.invokeServer(new AppTagsRequest(), new AppTagsCallback(tagsLoadedListener));
        }
    }
}
