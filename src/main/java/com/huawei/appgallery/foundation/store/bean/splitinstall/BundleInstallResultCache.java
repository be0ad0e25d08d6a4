/*
 * Holds one bundle install result, both as a JSON bean and as a row of the BundleInstallResults
 * database table. BundleInstallResultCallBack fills one from a report request it keeps, and
 * BundleInstallResultManager inserts these rows and deletes them by task id. Each DbRecord method
 * at the end passes this object to DbEntityUtil. DbEntityUtil builds the create-table and insert
 * SQL and the ContentValues and statement bindings, and it fills the fields back from a Cursor.
 */
package com.huawei.appgallery.foundation.store.bean.splitinstall;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.huawei.appgallery.foundation.storage.db.DbEntityUtil;
import com.huawei.appgallery.foundation.storage.db.DbRecord;
import com.huawei.appgallery.jsonkit.api.JsonBean;

public class BundleInstallResultCache extends JsonBean implements DbRecord {
    /**
     * BundleInstallResultManager opens its table handler with this constant, while
     * getDefaultTableName returns the same literal, so the two must be changed together.
     */
    protected static final String TABLE_NAME = "BundleInstallResults";

    /**
     * pkgName_ starts as an empty string, while the other strings start null and the ints start at
     * 0.
     */
    private String pkgName_ = "";
    private String featureName_;
    private String featureTarget_;
    private int installType_;
    private String reason_;
    private int result_;
    private int versionCode_;
    /**
     * BundleInstallResultManager.deleteByTaskId filters on a column named tid_, the same as this
     * field's name, so keep the two in step.
     */
    private String tid_;
    private int serviceType_;

    public String getPkgName() {
        return this.pkgName_;
    }

    public void setPkgName(String pkgName) {
        this.pkgName_ = pkgName;
    }

    public String getFeatureName() {
        return this.featureName_;
    }

    public void setFeatureName(String featureName) {
        this.featureName_ = featureName;
    }

    public String getFeatureTarget() {
        return this.featureTarget_;
    }

    public void setFeatureTarget(String featureTarget) {
        this.featureTarget_ = featureTarget;
    }

    public int getInstallType() {
        return this.installType_;
    }

    public void setInstallType(int installType) {
        this.installType_ = installType;
    }

    public String getReason() {
        return this.reason_;
    }

    public void setReason(String reason) {
        this.reason_ = reason;
    }

    public int getResult() {
        return this.result_;
    }

    public void setResult(int result) {
        this.result_ = result;
    }

    public int getVersionCode() {
        return this.versionCode_;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode_ = versionCode;
    }

    public String getTaskId() {
        return this.tid_;
    }

    public void setTaskId(String tid) {
        this.tid_ = tid;
    }

    public int getServiceType() {
        return this.serviceType_;
    }

    public void setServiceType(int serviceType) {
        this.serviceType_ = serviceType;
    }

    @Override
    public String getDefaultTableName() {
        return "BundleInstallResults";
    }

    @Override
    public boolean isFiledCutUnderline() {
        return true;
    }

    @Override
    public String getTableScheme() {
        return DbEntityUtil.getCreateTableSql(this);
    }

    @Override
    public ContentValues toRecord() {
        return DbEntityUtil.toContentValues(this);
    }

    @Override
    public String getInsertSqlStatement(String tableName) {
        return DbEntityUtil.getInsertSql(tableName, this);
    }

    @Override
    public void toRecord(SQLiteStatement sQLiteStatement) {
        DbEntityUtil.bindStatement(this, sQLiteStatement);
    }

    @Override
    public void toBean(Cursor cursor) {
        DbEntityUtil.fillFromCursor(this, cursor);
    }
}
