/*
 * Queues task maps per JS instance and sends them to the JS side one instance at a time. addJsTask
 * appends under the lock; invokeCallJSBatch takes the queue of the most recently stacked instance
 * with pending work, serializes it to JSON and passes it to QABridgeManager.invokeExecJS as
 * "callJS"; removeTaskByInstance discards an instance's queue. One lazily created instance is
 * shared, and lock guards the task map.
 */
package com.huawei.quickapp.framework.bridge;

import android.os.Handler;
import android.os.Message;

import com.huawei.quickapp.framework.utils.QAJsonUtils;
import com.huawei.quickapp.framework.utils.Trace;

import java.util.ArrayList;
import java.util.Stack;

/**
 * This class is used to  manage callJS events and send to js.<br>
 *
 */
public class CallJsManager {
  private static final String TAG = "CallJsManager";
  private final QAHashMap<String, ArrayList<QAHashMap<String, Object>>> mTasks = new QAHashMap<>();
  private static volatile CallJsManager callJsManager;
  private final Object lock = new Object();
  private static final Object INSTANCE_LOCK = new Object();

  /**
   * Double-checked locking on a volatile field, so the shared instance is created once.
   */
  public static CallJsManager getInstance() {
    if (callJsManager == null) {
      synchronized (INSTANCE_LOCK) {
        if (callJsManager == null) {
          callJsManager = new CallJsManager();
        }
      }
    }
    return callJsManager;
  }

  /**
   * The first task for an id creates its list; later tasks append in call order.
   */
  public void addJsTask(String sInstanceId, QAHashMap<String, Object> task) {
    synchronized (lock) {
      ArrayList<QAHashMap<String, Object>> tasks = mTasks.get(sInstanceId);
      if (tasks == null) {
        tasks = new ArrayList<QAHashMap<String, Object>>();
        tasks.add(task);
        mTasks.put(sInstanceId, tasks);
      } else {
        tasks.add(task);
      }
    }
  }

  public void invokeCallJSBatch(Message msg, Handler sHandler) {
    if (mTasks.isEmpty()) {
      return;
    }
    Trace.beginSection("CallJSBatch(" + mTasks.getInstanceStack().size() + ")");

    Object instanceId = msg.obj;
    Object tasks = null;

    // take the most recent instance that still has pending tasks
    synchronized (lock) {
      Stack<String> instanceStack = mTasks.getInstanceStack();
      int size = instanceStack.size();
      // From the last stacked id downwards, each visited list is removed from the map; empty lists
      // are dropped and the scan goes on, so at most one non-empty list is sent per call.
      for (int index =  size - 1; index >=0; --index) {
        instanceId = instanceStack.get(index);
        tasks = mTasks.remove(instanceId);
        if (tasks != null && !((ArrayList<QAHashMap<String, Object>>) tasks).isEmpty()) {
          break;
        }
      }
    }

    if (tasks != null) {
      tasks = ((ArrayList) tasks).toArray();
    }

    Object[] extra = QAJsonUtils.extractExtraBytes((Object[]) tasks);
    QAJSObject[] args;
    // Extracted extra byte payloads are sent as a third argument only when some exist.
    if (extra.length > 0) {
      args = new QAJSObject[]{new QAJSObject(2, instanceId),
                               new QAJSObject(3,
                                      QAJsonUtils.fromObjectToJSONString(tasks)),
                               new QAJSObject(5, extra)};
    } else {
      args = new QAJSObject[]{new QAJSObject(2, instanceId),
                                new QAJSObject(3,
                                        QAJsonUtils.fromObjectToJSONString(tasks))};
    }

    QABridgeManager.getInstance().invokeExecJS(String.valueOf(instanceId),
                  null, "callJS", args, true);
    if (!mTasks.isEmpty() && sHandler != null) {
      sHandler.sendEmptyMessage(6);
    }
  }

  public void removeTaskByInstance(String sInstanceId) {
    synchronized (lock) {
      mTasks.removeFromMapAndStack(sInstanceId);
    }
  }
}
