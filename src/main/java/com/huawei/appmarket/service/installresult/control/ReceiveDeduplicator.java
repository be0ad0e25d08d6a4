/*
 * Filters package broadcasts before InstallerReceiver handles them. Each accepted intent is kept
 * in pendingIntents, handed to onReceiveNoRepeat after 100 ms on the main looper, and removed
 * after 1000 ms. A new intent counts as a duplicate if any kept intent has the same action, the
 * same data string and the same REPLACING flag. All state lives in the one static instance.
 */
package com.huawei.appmarket.service.installresult.control;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

// Drops an install broadcast that matches one already received within the last second
class ReceiveDeduplicator {
  private static final ReceiveDeduplicator INSTANCE = new ReceiveDeduplicator();
  private List<SafeIntent> pendingIntents = new LinkedList();

  private ReceiveDeduplicator() {
  }

  private static Runnable createReceiverTask(Context context, SafeIntent safeIntent, InstallerReceiver installerReceiver) {
    return new Runnable() {
      @Override
      public void run() {
        installerReceiver.onReceiveNoRepeat(context, safeIntent);
      }
    };
  }

  private void addPending(SafeIntent safeIntent) {
    this.pendingIntents.add(safeIntent);
  }

  private static boolean isSameAction(SafeIntent safeIntent, SafeIntent safeIntent2) {
    return safeIntent.getAction().equals(safeIntent2.getAction());
  }

  public static void onReceive(Context context, SafeIntent safeIntent, InstallerReceiver installerReceiver) {
    // Intents without an action are dropped here, so every intent kept and compared has a non-null
    // action, which isSameAction relies on.
    if (safeIntent.getAction() == null) {
      return;
    }
    INSTANCE.dispatch(context, safeIntent, installerReceiver);
  }

  private boolean isDuplicate(SafeIntent safeIntent) {
    Iterator<SafeIntent> it = this.pendingIntents.iterator();
    while (it.hasNext()) {
      if (isSameIntent(it.next(), safeIntent)) {
        return true;
      }
    }
    return false;
  }

  private static boolean isSameData(SafeIntent safeIntent, SafeIntent safeIntent2) {
    String dataString = safeIntent.getDataString();
    String dataString2 = safeIntent2.getDataString();
    // Two null data strings match; a null against a non-null string does not.
    return (dataString == null && dataString2 == null) || (dataString != null && dataString.equals(dataString2));
  }

  private Runnable createRemoveTask(SafeIntent safeIntent) {
    return new Runnable() {
      @Override
      public void run() {
        ReceiveDeduplicator.this.removePending(safeIntent);
      }
    };
  }

  private void dispatch(Context context, SafeIntent safeIntent, InstallerReceiver installerReceiver) {
    if (safeIntent.getAction() != null && !isDuplicate(safeIntent)) {
      addPending(safeIntent);
      Handler handler = new Handler(Looper.getMainLooper());
      handler.postDelayed(createReceiverTask(context, safeIntent, installerReceiver), 100L);
      // The intent stays listed for 1000 ms although it is handled after 100 ms, so a repeat
      // arriving in that window is dropped even after the first one was processed.
      handler.postDelayed(createRemoveTask(safeIntent), 1000L);
    }
  }

  private static boolean isSameReplacing(SafeIntent safeIntent, SafeIntent safeIntent2) {
    // A missing extra reads as false, so an intent without it matches one with REPLACING set to
    // false.
    return safeIntent.getBooleanExtra("android.intent.extra.REPLACING", false) == safeIntent2.getBooleanExtra("android.intent.extra.REPLACING", false);
  }

  private void removePending(SafeIntent safeIntent) {
    this.pendingIntents.remove(safeIntent);
  }

  private static boolean isSameIntent(SafeIntent safeIntent, SafeIntent safeIntent2) {
    return isSameAction(safeIntent, safeIntent2) && isSameData(safeIntent, safeIntent2) && isSameReplacing(safeIntent, safeIntent2);
  }
}
