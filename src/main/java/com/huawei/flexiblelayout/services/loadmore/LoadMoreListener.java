package com.huawei.flexiblelayout.services.loadmore;

import com.huawei.flexiblelayout.FLayout;
import com.huawei.flexiblelayout.data.FLNodeData;
import com.huawei.flexiblelayout.json.JsonObj;

/**
 * @hide
 * LoadingListener is responsible for notifying the FLayout to load more data,
 * and invoke the success method in callback to finish the action.
 * developers should implement this interface when they want to use {@link LoadMoreService}.
 *
 * load cardData,Prepared for the task of loading more data in the data source
 */
public interface LoadMoreListener {

    /**
     * trigger data loading of {@link FLayout}
     * @param fLayout     current holder
     * @param taskData    json instance of current task
     * @param nodeData    current task NodeData
     * @param callback    callback to finish the loading current task
     */
     void onLoad(FLayout fLayout, JsonObj taskData, FLNodeData nodeData, LoadedCallback callback);
}
