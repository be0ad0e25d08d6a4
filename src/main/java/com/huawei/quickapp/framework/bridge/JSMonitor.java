/*
 * Watches JS executions per instance on its own handler thread and terminates any that run too
 * long. startTrack and stopTrack record or clear ids and post messages; handleMessage dispatches
 * them on the monitor thread, where a check re-armed every MONITOR_INTERVAL ms calls
 * QABridgeManager.terminateJS for instances past ANR_TIME ms. Checks do nothing in the NORMAL run
 * mode, and no message is handled while JS is disabled. INSTANCE_LOCK guards the singleton, the
 * current-id set and the posting of track messages.
 */
package com.huawei.quickapp.framework.bridge;

import android.os.Handler;
import android.os.Message;

import com.huawei.quickapp.framework.QAEnvironment;
import com.huawei.quickapp.framework.QASDKEngine;
import com.huawei.quickapp.framework.common.QAThread;
import com.huawei.quickapp.framework.utils.QALogUtils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class JSMonitor implements Handler.Callback {

  private static final String TAG = "JSMonitor";

  private static final int JS_EXECUTION_START = 0;
  private static final int JS_EXECUTION_MONITOR = 1;
  private static final int JS_EXECUTION_STOP = 2;
  private static final int JS_EXECUTION_TERMINATE = 3;

  /**
   * In ms: an execution running longer than 10 s is terminated at the next check.
   */
  private static final int ANR_TIME = 10000;
  /**
   * In ms: a check runs 1 s after each start or re-arm.
   */
  private static final int MONITOR_INTERVAL = 1000;

  private static volatile JSMonitor mJSMonitor = null;
  /**
   * Start time in ms by instance id; both the handler thread and stopTrack() change it.
   */
  private final Map<String, Long> monitoredInstanceId = new ConcurrentHashMap<String, Long>();
  /**
   * Ids currently tracked, read and written only under INSTANCE_LOCK.
   */
  private final HashSet<String> currentInstanceId = new HashSet<String>();
  private static final Object INSTANCE_LOCK = new Object();
  /**
   * Text from the latest startTrack call, placed in the getAllStackTrace header; stopTrack resets
   * it to null.
   */
  private String operations = null;
  private Handler handler;

  private JSMonitor() {
    handler = new QAThread("HbsJSMonitorThread", this).getHandler();
  }

  public static JSMonitor getInstance() {
    if (mJSMonitor == null) {
      synchronized (INSTANCE_LOCK) {
        if (mJSMonitor == null) {
          mJSMonitor = new JSMonitor();
        }
      }
    }
    return mJSMonitor;
  }

  private void handleJSMonitor(Message msg) {
    if (QASDKEngine.getRunMode() == QASDKEngine.RunMode.NORMAL) {
      QALogUtils.d(TAG, "this is normal run mode, don't need to track js run time");
      return;
    }
    // Each entry still within the limit re-arms a check, so one pass can queue several; an entry
    // over the limit is terminated but this loop does not remove it. Example: started at t=0, a
    // check at 11000 gives pastTime 11000 > 10000 and terminates it, while at 9000 another check
    // is scheduled.
    Iterator<Map.Entry<String, Long>> iterator = monitoredInstanceId.entrySet().iterator();
    while(iterator.hasNext()) {
      Map.Entry<String, Long> entry = iterator.next();
      long startTime = entry.getValue().longValue();
      long pastTime = System.currentTimeMillis() - startTime;
      if (pastTime > ANR_TIME) {
        QALogUtils.d(TAG, "handleJSMonitor: find a long JS execution: "
                + pastTime + " ms");
        QABridgeManager.getInstance().terminateJS(entry.getKey());
      } else {
        startNextMonitor();
      }
    }
  }

  private void handleJSStart(Message msg) {
    TimeInfo timeInfo = (TimeInfo) msg.obj;
    if (null == timeInfo) {
      return;
    }
    // Tracking the same id again replaces its start time.
    monitoredInstanceId.put(timeInfo.instanceId, timeInfo.time);
    startNextMonitor();
  }

  private void handleJSStop(Message msg) {
    TimeInfo timeInfo = (TimeInfo) msg.obj;
    if (null == timeInfo) {
      return;
    }
    if (null != handler) {
      // Pending checks are dropped first and re-armed below only if some instance is still
      // monitored.
      handler.removeMessages(JS_EXECUTION_MONITOR);
    }
    // A null id, sent by stopTrack(), cancels checks and clears every entry.
    if (timeInfo.instanceId != null) {
      monitoredInstanceId.remove(timeInfo.instanceId);
    } else {
      monitoredInstanceId.clear();
    }
    if (!monitoredInstanceId.isEmpty()) {
      startNextMonitor();
    }
  }

  private void handleJSTerminate(Message msg) {
    Object obj = msg.obj;
    if (null == obj) {
      return;
    }
    String instanceId = (String) obj;
    QABridgeManager.getInstance().terminateJS(instanceId);
  }

  private void startNextMonitor() {
    if (null != handler) {
      Message msg = handler.obtainMessage();
      msg.what = JS_EXECUTION_MONITOR;
      handler.sendMessageDelayed(msg, MONITOR_INTERVAL);
    }
  }

  public String getAllStackTrace(String instanceId) {
    // Builds "Subject: " plus the last operation text and the id, then one block per live thread
    // listing each frame; a SecurityException from getAllStackTraces leaves only the header.
    StringBuilder stringBuilder = new StringBuilder();
    String ops = operations;
    stringBuilder.append("Subject: ");
    if (ops != null) {
      stringBuilder.append(operations);
    }
    if (null != instanceId) {
      stringBuilder.append(instanceId);
    }
    try {
      for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()){
        StackTraceElement[] stackTraceElements = entry.getValue();
        if (null == stackTraceElements){
          continue;
        }
        stringBuilder.append("==== ");
        stringBuilder.append(entry.getKey().getName());
        stringBuilder.append(" =========================================" + System.lineSeparator());
        for (StackTraceElement stackTraceElement : stackTraceElements){
          if (stackTraceElement != null) {
            stringBuilder.append("StrackTrace: ");
            stringBuilder.append(stackTraceElement.toString());
            stringBuilder.append(System.lineSeparator());
          }
        }
        stringBuilder.append("=========================================" + System.lineSeparator());
      }
    } catch (SecurityException e) {
      QALogUtils.e("[JSMonitor] getAllStackTraces is not permitted.");
    }
    return stringBuilder.toString();
  }

  @Override
  public boolean handleMessage(Message msg) {
    if (msg == null) {
      return false;
    }
    // While JS is disabled every message, checks included, is dropped; returning false still lets
    // the Handler run its own handleMessage.
    if (QAEnvironment.isJSDisabled()) {
      return false;
    }
    switch (msg.what) {
      case JS_EXECUTION_START:
        handleJSStart(msg);
        break;
      case JS_EXECUTION_STOP:
        handleJSStop(msg);
        break;
      case JS_EXECUTION_MONITOR:
        handleJSMonitor(msg);
        break;
      case JS_EXECUTION_TERMINATE:
        handleJSTerminate(msg);
        break;
      default:
        break;
    }
    return false;
  }

  public boolean isCurrentInstanceId(String id) {
    synchronized (INSTANCE_LOCK) {
      return currentInstanceId.contains(id);
    }
  }

  public void startTrack(String id, String info) {
    synchronized (INSTANCE_LOCK) {
      // Ignored for a null id or when there is no handler.
      if (null == handler || null == id) {
        return;
      }
      currentInstanceId.add(id);
      operations = info;
      Message msg = handler.obtainMessage();
      msg.what = JS_EXECUTION_START;
      TimeInfo timeInfo = new TimeInfo();
      timeInfo.instanceId = id;
      timeInfo.time = System.currentTimeMillis();
      msg.obj = timeInfo;
      handler.sendMessage(msg);
    }
  }

  public void stopTrack() {
    synchronized (INSTANCE_LOCK) {
      // Posts a stop with a null id, which the handler treats as clear-all; the map is also
      // cleared here at once.
      stopTrack(null);
      // clear all instances
      currentInstanceId.clear();
      monitoredInstanceId.clear();
    }
  }

  public void stopTrack(String id) {
    synchronized (INSTANCE_LOCK) {
      if (null == handler) {
        return;
      }
      // when an instance is stopped, clear the instance id.
      if (null != id) {
        currentInstanceId.remove(id);
      }
      operations = null;
      Message msg = handler.obtainMessage();
      msg.what = JS_EXECUTION_STOP;

      TimeInfo timeInfo = new TimeInfo();
      timeInfo.instanceId = id;
      timeInfo.time = System.currentTimeMillis();
      msg.obj = timeInfo;
      handler.sendMessage(msg);
    }
  }

  public void terminateJSCard(String id) {
    // Not taken under INSTANCE_LOCK; the termination itself runs on the monitor thread.
    if (null == handler || null == id) {
      return;
    }
    Message msg = handler.obtainMessage();
    msg.what = JS_EXECUTION_TERMINATE;
    msg.obj = id;
    handler.sendMessage(msg);
  }

  /**
   * Message payload pairing an instance id with a millisecond timestamp; the id is null for a
   * clear-all stop.
   */
  private static class TimeInfo {
    public long time;
    public String instanceId;
  }
}
