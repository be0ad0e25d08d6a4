package com.huawei.page.flowlist;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.flexiblelayout.FLayout;
import com.huawei.flexiblelayout.adapter.AdapterFactory;
import com.huawei.flexiblelayout.data.DataSource2;
import com.huawei.flexiblelayout.data.FLNodeData;
import com.huawei.flexiblelayout.data.changed.FLDataChangedRequest;
import com.huawei.flexiblelayout.services.task.TaskHandler;
import com.huawei.page.ListPositionHelper;
import com.tortetia.litegames.FLayoutHost;

/**
 * Shows a flow list's layout in its RecyclerView, and runs the task of each node (such as the
 * load-more node's) once the list comes within the load-more advance of it.
 */
public class FlowListBinder implements FLayoutHost {
    @NonNull
    private final RecyclerView recyclerView;

    @NonNull
    private final FLayoutHost host;

    @NonNull
    private final ListPositionHelper positionHelper;

    private FLayout layout;

    private int loadMoreAdvance;

    public FlowListBinder(@NonNull RecyclerView recyclerView, @NonNull AdapterFactory factory) {
        this.recyclerView = recyclerView;
        this.host = FLayout.recyclerView(recyclerView, factory);
        this.positionHelper = new ListPositionHelper(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                runTasks();
            }
        });
    }

    /**
     * How many items ahead of the last shown one the tasks run; 0 runs them as they show.
     */
    public void setLoadMoreAdvance(int loadMoreAdvance) {
        this.loadMoreAdvance = Math.max(0, loadMoreAdvance);
    }

    @Override
    public View getView() {
        return host.getView();
    }

    @Override
    public Orientation getOrientation() {
        return host.getOrientation();
    }

    @Override
    public void requestDataChanged(FLDataChangedRequest request) {
        host.requestDataChanged(request);
        recyclerView.post(this::runTasks);
    }

    @Override
    public void attachLayout(FLayout newLayout) {
        layout = newLayout;
        host.attachLayout(newLayout);
        recyclerView.post(this::runTasks);
    }

    @Override
    public void detachLayout() {
        layout = null;
        host.detachLayout();
    }

    /**
     * Runs the tasks of the nodes from the first shown one to the advance past the last shown one;
     * a task that ran or is running is not started again.
     */
    private void runTasks() {
        FLayout current = layout;
        DataSource2 source = current != null ? current.getDataSource() : null;
        if (source == null) {
            return;
        }
        int first = Math.max(0, positionHelper.findFirstVisibleItemPosition());
        int last = Math.min(source.getSize() - 1, positionHelper.findLastVisibleItemPosition() + loadMoreAdvance);
        for (int position = first; position <= last; position++) {
            FLNodeData node = source.getData(position);
            TaskHandler task = node != null ? node.getTaskHandler() : null;
            if (task != null && !task.isRunning() && !task.isCompleted()) {
                task.execute(current, position);
            }
        }
    }
}
