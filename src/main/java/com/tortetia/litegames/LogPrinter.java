/*
 * Log sink writing to Android's Log, with a null tag or message replaced by an empty string.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.util.Log;

public final class LogPrinter implements LogDelegate2 {

  @Override
  public void init(Context context, ChannelConfig config) {
  }

  @Override
  public void log(String module, int level, String tag, String msg, Throwable t) {
      String logTag = tag == null ? "" : tag;
      String logMsg = msg == null ? "" : msg;

      // Only level 2 is written, at verbose; every other level produces no output.
      switch(level) {
          case 2:
              Log.v(logTag, logMsg, t);
              break;
      }

  }
}
