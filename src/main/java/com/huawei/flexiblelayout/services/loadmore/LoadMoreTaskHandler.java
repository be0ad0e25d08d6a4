/*
 * Runs a load-more task by looking up the load-more service for the current layout, finding the
 * node at the task's position, and handing both to the registered listener with a callback. On
 * success the task is marked complete and the node is updated. The node is then removed from its
 * group unless the task JSON sets keep to true. On failure the task and node are left as they are.
 */
package com.huawei.flexiblelayout.services.loadmore;

import android.util.Log;

import com.huawei.flexiblelayout.data.FLCardDataGroup;
import com.huawei.flexiblelayout.data.FLNodeData;
import com.huawei.flexiblelayout.json.JsonObj;
import com.huawei.flexiblelayout.services.task.JavaTaskHandler;

/**
 * @hide
 * LoadMoreTaskHandler is a handler which initiates user-defined LoadListener to invoke when LoadMoreService is ready
 *
 */
public class LoadMoreTaskHandler extends JavaTaskHandler {
    private static final String TAG = "LoadMoreTaskHandler";

    /**
     * constructor of LoadMoreTaskHandler
     */
    public LoadMoreTaskHandler(Object data) {
        super(data);
    }

    @Override
    protected void onExecute(JsonObj json) {

        // A null service leaves the task marked running without loading, so later executions do
        // not try again.
        LoadMoreService loadMoreService = getLayout().getEngine().getServiceFor(LoadMoreService.class, getLayout());

        if (loadMoreService != null) {
            LoadMoreListener loadMoreListener = loadMoreService.getLoadMoreListener();

            FLCardDataGroup.Cursor cursor = getLayout().getDataSource().getCursor(getPosition());
            // No cursor for the position means there is no node to hand over, so the task ends
            // here and stays running.
            if (cursor == null) {
                return;
            }
            final FLCardDataGroup group = cursor.getDataGroup();
            final FLNodeData nodeData = cursor.current();
            // The group and node are captured before the call, so the callback acts on the node
            // found now and not on a later position lookup.
            loadMoreListener.onLoad(getLayout(), json, nodeData, new LoadedCallback() {
                @Override
                public void success() {
                    // Completing first makes later execute calls return at once, even when the
                    // node is kept for the next load.
                    complete();
                    nodeData.update();
                    // json 中有keep字段的话，则不删除这个taskCardData，原样更新，等待下次加载后删除
                    if (json == null || !json.optBoolean("keep", false)) {
                        group.removeData(nodeData);
                    }
                }

                @Override
                public void fail(Exception exception) {
                    // The task stays running and the node stays in place, so the load is not
                    // started again.
                    Log.w(TAG, "load more failed: " + exception);
                }
            });
        }
    }
}
