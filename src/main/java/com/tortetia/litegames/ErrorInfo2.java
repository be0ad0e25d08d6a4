/*
 * Holds one error report: package, module, error code and exception detail set at construction,
 * plus a page path and an excepted flag that can be set afterwards.
 */
package com.tortetia.litegames;

public class ErrorInfo2 {
   String detailException;
   String errorCode;
   /**
    * Starts false and changes only through setExcepted.
    */
   boolean excepted = false;
   String moduleName;
   String packageName;
   /**
    * The constructor does not set this, so it stays null until setPagePath runs. The fields are
    * package-private, so same-package code can also write them directly.
    */
   String pagePath;

   public ErrorInfo2(String packageName, String moduleName, String errorCode, String detailException) {
      this.packageName = packageName;
      this.moduleName = moduleName;
      this.errorCode = errorCode;
      this.detailException = detailException;
   }

   public String getDetailException() {
      return this.detailException;
   }

   public String getErrorCode() {
      return this.errorCode;
   }

   public String getModuleName() {
      return this.moduleName;
   }

   public String getPackageName() {
      return this.packageName;
   }

   public String getPagePath() {
      return this.pagePath;
   }

   public boolean isExcepted() {
      return this.excepted;
   }

   public void setExcepted(boolean excepted) {
      this.excepted = excepted;
   }

   public void setPagePath(String pagePath) {
      this.pagePath = pagePath;
   }
}
