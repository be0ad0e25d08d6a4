/*
 * Converts between an ordered list of media beans and a map of selections keyed by media id, where
 * each selection carries its 1-based position. toMediaList rebuilds a list by sorting the
 * selections.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.common.media.api.OriginalMediaBean;
import com.huawei.appgallery.common.media.bean.SelectedMediaInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MediaSelectionConverter {
    public MediaSelectionConverter() {
    }

    /**
     * A null list yields an empty map. For example, beans with ids 7 and 3 give {7 → index 1, 3 →
     * index 2}. A repeated id keeps only its last bean and index.
     */
    public static HashMap<Integer, SelectedMediaInfo> toSelectedMap(List<OriginalMediaBean> mediaList) {
        HashMap<Integer, SelectedMediaInfo> selectedMap = new HashMap<>();
        if (mediaList == null) {
            return selectedMap;
        } else {
            for (int i = 0; i < mediaList.size(); ++i) {
                OriginalMediaBean bean = mediaList.get(i);
                SelectedMediaInfo info = new SelectedMediaInfo();
                info.index = i + 1;
                info.originalMediaBean = bean;
                selectedMap.put(bean.getId(), info);
            }

            return selectedMap;
        }
    }

    public static List<OriginalMediaBean> toMediaList(Map<Integer, SelectedMediaInfo> selectedMap) {
        List<OriginalMediaBean> mediaList = new ArrayList<>();
        // A null map throws here; an empty map returns an empty list.
        Collection<SelectedMediaInfo> values = selectedMap.values();
        SelectedMediaInfo[] infos = new SelectedMediaInfo[values.size()];
        List sortedInfos = Arrays.asList(values.toArray(infos));
        // Sorts by SelectedMediaInfo's own compareTo. The Arrays.asList view is fixed-size but
        // allows the in-place reordering that sorting needs.
        Collections.sort(sortedInfos);
        Iterator iterator = sortedInfos.iterator();

        while (iterator.hasNext()) {
            SelectedMediaInfo info = (SelectedMediaInfo) iterator.next();
            OriginalMediaBean bean = info.originalMediaBean;
            mediaList.add(bean);
        }

        return mediaList;
    }
}
