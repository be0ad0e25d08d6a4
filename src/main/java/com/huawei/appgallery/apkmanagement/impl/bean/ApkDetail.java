/*
 * Holds what is shown for one APK file: display name, package, version, size, modified date, path
 * and icon Uri, each starting as an empty string. Two entries are equal exactly when their apkPath
 * strings match, so lists and sets treat one file as one item whatever else differs. hashCode is
 * built from the same field.
 */
package com.huawei.appgallery.apkmanagement.impl.bean;

/**
 * @ClassName ApkDetail
 * @Description ApkDetail 
 */
public class ApkDetail {
    
     private String name = "";

     private String lastModifyDate = "";

     private String packageName = "";

     private String versionCode = "";

     /**
      * Kept as CharSequence, unlike the other text fields, so a styled or non-String value is
      * stored as given.
      */
     private CharSequence versionName = "";

     private String size = "";

     private String apkPath = "";

     /**
      * Starts true, while selfFile starts false; the accessors below only store and return these
      * flags.
      */
     private boolean isAnalyse = true;

     private boolean selfFile = false;

     private String iconUri = "";

     @Override
     public boolean equals(Object o) {
         if (o == null || !(o instanceof ApkDetail)) {
             return false;
         }
         ApkDetail item = (ApkDetail) o;
         return apkPath.equals(item.apkPath);
     }
         
     public String getApkPath() {
         return apkPath;
     }
         
     public String getIconUri() {
         return iconUri;
     }

     /**
      * The line under the description: size and modified date, each left out when empty. Both
      * empty (an unparsed file) gives "".
      */
     public String getInfo() {
         // Example: size "12 MB" with an empty date returns "12 MB"; with both set, the two are
         // joined by exactly two spaces.
         if (size.isEmpty() || lastModifyDate.isEmpty()) {
             return size + lastModifyDate;
         }
         return size + "  " + lastModifyDate;
     }

     public String getLastModifyDate() {
        return lastModifyDate;
    }
         
     public String getName() {
        return name;
    }
         
     public String getPackageName() {
        return packageName;
    }
         
     public String getSize() {
        return size;
    }
         
     public String getVersionCode() {
        return versionCode;
    }
         
     public CharSequence getVersionName() {
        return versionName;
    }
         
     @Override
     public int hashCode() {
         // Hashes the same field that equals compares, so equal entries get equal hashes; a null
         // path hashes to 0.
         return apkPath == null ? 0 : apkPath.hashCode();
     }
         
     public boolean isAnalyse() {
        return isAnalyse;
    }
         
     public boolean isSelfFile() {
        return selfFile;
    }
         
     public void setAnalyse(boolean isAnalyse) {
        this.isAnalyse = isAnalyse;
    }

     public void setApkPath(String apkPath) {
         this.apkPath = apkPath;
     }

     public void setIconUri(String iconUri) {
         this.iconUri = iconUri;
     }

     public void setLastModifyDate(String lastModifyDate) {
        this.lastModifyDate = lastModifyDate;
    }

     public void setName(String name) {
        this.name = name;
    }

     public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

     public void setSelfFile(boolean selfFile) {
        this.selfFile = selfFile;
    }
 
     public void setSize(String size) {
        this.size = size;
    }
         
     public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }
         
     public void setVersionName(CharSequence versionName) {
        this.versionName = versionName;
    }
         
     @Override
     public String toString() {
        // Lists every text field except iconUri, and neither flag.
        return "ApkDetail [name=" + name + ", lastModifyDate=" + lastModifyDate + ", packageName=" + packageName + ", versionCode=" + versionCode + ", versionName=" + versionName + ", size=" + size + ", apkPath="
            + apkPath + "]";
     }
 }
