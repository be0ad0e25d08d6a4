/*
 * Card data that produces child nodes at build time from a layout string it carries or from a data
 * source it was given. createNodes parses the layout string into a data source when none is set.
 * It then either hands the whole source to a DataSourceConsumer container or drains every group
 * into a flat node list, leaving the source empty.
 */
package com.huawei.flexiblelayout.data;

import android.os.Looper;

import com.huawei.flexiblelayout.ServiceRegistry;
import com.huawei.flexiblelayout.json.codec.JsonPacked;
import com.huawei.flexiblelayout.parser.FLDataParser;
import com.huawei.flexiblelayout.parser.FLDataStream;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;
import com.tortetia.litegames.Logger4;
import com.tortetia.litegames.NodeCreator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

public class FLDynamicChildrenData extends CardData implements NodeCreator {

    @JsonPacked("layoutData")
    private String layoutData;

    @JsonPacked("dataSource")
    private DataSource2 dataSource;

    public FLDynamicChildrenData(String pageUrl) {
        super(pageUrl);
    }

    private FLDataStream parseLayoutData(FLDataParser dataParser)
            throws ExecutionException, InterruptedException {
        // The parsed stream crosses threads through this reference.
        final AtomicReference<FLDataStream> ref = new AtomicReference<>();
        final Task<FLDataStream> task = dataParser.parse(layoutData);
        // Off the main thread the task is awaited directly. On the main thread the completion
        // listener runs on a one-thread executor while the caller blocks on a latch, so the
        // callback never needs the blocked main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            ref.set(Tasks.await(task));
        } else {
            final CountDownLatch latch = new CountDownLatch(1);
            final ExecutorService executor = Executors.newSingleThreadExecutor();
            task.addOnCompleteListener(executor, it -> {
                try {
                    // If the task failed, getResult throws and ref stays null. The finally block
                    // still releases the latch, and the null stream then fails inside createNodes'
                    // try block.
                    ref.set(it.getResult());
                } finally {
                    latch.countDown();
                }
            });
            // The executor is shut down even if the wait is interrupted.
            try {
                latch.await();
            } finally {
                executor.shutdown();
            }
        }
        return ref.get();
    }

    private boolean hasData() {
        return dataSource != null && dataSource.getSize() > 0;
    }

    @Override
    public List<? extends CardData> createNodes(ServiceRegistry host, NodeDataFactory.CreateContext context, FLNodeData container) {
        // The source is assigned before parsing, so a failed parse is not retried. Later calls
        // reuse the empty source and produce no nodes.
        if (dataSource == null) {
            try {
                dataSource = new DataSource2();
                final FLDataParser dataParser = host.getDataParser();
                final FLDataStream stream = parseLayoutData(dataParser);
                stream.apply(dataSource, false);
                if (!hasData()) {
                    return Collections.emptyList();
                }
            } catch (Exception e) {
                Logger4.error("FLDynamicChildrenData", "Parse layout-data exception:" + e.getMessage());
                return Collections.emptyList();
            }
        }

        // dynamic data source consumer
        if (container instanceof DataSourceConsumer) {
            ((DataSourceConsumer) container).acceptDataSource(dataSource);
            return Collections.emptyList();
        }

        final List<FLNodeData> list = new ArrayList<>();
        // Each group is read with its cursor until next returns null and is then emptied, and the
        // source is cleared after all groups, so these nodes are handed out only once.
        for (int i = 0, count = dataSource.getDataGroupSize(); i < count; ++i) {
            FLCardDataGroup dataGroup = dataSource.getDataGroupByIndex(i);
            FLCardDataGroup.Cursor cursor = dataGroup.getCursor();
            for (cursor.moveToFirst(); ; ) {
                final FLNodeData data = cursor.next();
                if (data == null) {
                    break;
                }
                list.add(data);
            }
            dataGroup.removeAllData();
        }
        dataSource.clear();
        return list;
    }
}
