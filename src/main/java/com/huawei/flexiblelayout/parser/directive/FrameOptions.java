package com.huawei.flexiblelayout.parser.directive;

import com.huawei.flexiblelayout.data.DataFrame;
import com.huawei.flexiblelayout.json.JsonObj;

/**
 * The task data a task directive hands to its task handler when it runs inside a data frame: the
 * task's own options together with the frame, so the handler can read the values in scope.
 */
public class FrameOptions {
    private final JsonObj options;

    private final DataFrame frame;

    public FrameOptions(JsonObj options, DataFrame frame) {
        this.options = options;
        this.frame = frame;
    }

    public JsonObj getOptions() {
        return options;
    }

    public DataFrame getFrame() {
        return frame;
    }
}
