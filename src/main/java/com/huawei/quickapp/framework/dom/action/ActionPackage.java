/*
 * Bundles a mutable, ordered list of actions with the id of the instance they are meant for, so
 * several actions travel together.
 */
package com.huawei.quickapp.framework.dom.action;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 用于包装并传输多个action到DOM
 */

public class ActionPackage {
    public List<Action> actions = new ArrayList<>();
    public final String instanceId;

    public ActionPackage(String instanceId) {
        this.instanceId = instanceId;
    }
}
