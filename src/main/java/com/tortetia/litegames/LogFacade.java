/*
 * Static front for a pluggable Logger: each call forwards to the logger set by setLogger, and
 * until one is set, or after it is set to null, messages are dropped and the tag prefix is empty.
 */
package com.tortetia.litegames;

public class LogFacade {
   private static Logger logger;

   public static void logError(String tag, String message) {
      // Reading the field into a local once means a concurrent setLogger(null) between the check
      // and the call cannot cause a NullPointerException.
      Logger current = logger;
      if (current != null) {
         current.loge(tag, message);
      }

   }

   public static void logException(Throwable throwable) {
      Logger current = logger;
      if (current != null) {
         current.loge(throwable);
      }

   }

   public static String getTagPrefix2() {
      Logger current = logger;
      String prefix;
      if (current != null) {
         prefix = current.getTagPrefix();
      } else {
         prefix = "";
      }

      return prefix;
   }

   public static void logInfo(String message) {
      Logger current = logger;
      if (current != null) {
         current.logi(message);
      }

   }

   public static void setLogger(Logger newLogger) {
      logger = newLogger;
   }

   public static void logWarning(String tag, String message) {
      Logger current = logger;
      if (current != null) {
         current.logw(tag, message);
      }

   }

   public interface Logger {
      void logi(String message);

      void logw(String tag, String message);

      void loge(String tag, String message);

      void loge(Throwable throwable);

      String getTagPrefix();
   }
}
