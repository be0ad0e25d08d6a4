/*
 * Attaches a task handler to node data built by the rest of a chain. process first lets the
 * downstream node build its data. Only when that data is FLNodeData does it ask the registry's
 * TaskHandlerRegistryService to create a handler by service name. Other results, including null,
 * pass through unchanged.
 */
package com.huawei.flexiblelayout.parser.directive;

import com.huawei.flexiblelayout.ServiceRegistry;
import com.huawei.flexiblelayout.data.CardData;
import com.huawei.flexiblelayout.data.Chainable;
import com.huawei.flexiblelayout.data.DataFrame;
import com.huawei.flexiblelayout.data.DataNode;
import com.huawei.flexiblelayout.data.FLNodeData;
import com.huawei.flexiblelayout.data.NodeLinks;
import com.huawei.flexiblelayout.data.NodeTree.NodeContext;
import com.huawei.flexiblelayout.data.ValueReceiver;
import com.huawei.flexiblelayout.services.task.TaskHandler;
import com.huawei.flexiblelayout.services.task.TaskHandlerRegistryService;
import com.huawei.flexiblelayout.json.JsonObj;

public class TaskDirective extends ValueReceiver implements Chainable {

    private final ServiceRegistry context;
    private final String serviceName;
    private final JsonObj options;
    private DataNode next;

    public TaskDirective(final ServiceRegistry context, final String serviceName,
            final JsonObj options) {
        this.context = context;
        this.serviceName = serviceName;
        this.options = options;
    }

    private TaskHandler createTask(DataFrame frame) {
        // The service is looked up on each call instead of being kept, and a handler is created
        // only for FLNodeData.
        TaskHandlerRegistryService taskService = context.getService(TaskHandlerRegistryService.class);
        // With a frame, the options are wrapped together with the frame, and without one the
        // options are passed as they are.
        return (frame != null
                ? taskService.create(serviceName, new FrameOptions(options, frame))
                : taskService.create(serviceName, options));
    }

    @Override
    public void onValue(final Object value) {
    }

    @Override
    public DataNode chain(final DataNode nextNode) {
        return NodeLinks.link(this, nextNode);
    }

    @Override
    public CardData process(final NodeContext context, final DataFrame frame) {
        if (null == next) {
            return null;
        }
        CardData data = next.process(context, frame);
        if (data instanceof FLNodeData) {
            TaskHandler task = createTask(frame);
            // When the service gives no handler, the data is returned without one.
            if (null != task) {
                ((FLNodeData) data).setTaskHandler(task);
            }
        }
        return data;
    }

    @Override
    public void setNext(final DataNode prev) {
        this.next = prev;
    }
}
