/*
 * Holds one app's update record (identity, versions, sizes, hashes, download links and int flags)
 * behind plain getters and setters. It also serves as a Comparator for such records. The order
 * puts the newest parsed release date first, then the higher apkReadySouce, then the smaller diff
 * size. Parsed dates are cached on each compared record. Table scheme, insert SQL, cursor reading
 * and record writing are all delegated to DbEntityUtil with this instance as the entity. Two
 * derived getters choose which download URL and which size apply to an upgrade.
 */
package com.huawei.appgallery.foundation.application.pkgmanage.model.update;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.huawei.appgallery.foundation.storage.db.DbRecord;
import com.huawei.appgallery.foundation.storage.db.DbEntityUtil;
import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.jsonkit.api.annotation.FieldPrint;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.jsonkit.api.annotation.PrintLevel;
import com.tortetia.litegames.PackageTypeHelper;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import com.tortetia.litegames.Logger4;

/**
 * The compare method never reads the instance it is called on, only its two arguments, so any
 * instance can act as the comparator.
 */
public class ApkUpgradeInfo extends JsonBean implements Comparator<ApkUpgradeInfo>, DbRecord, Serializable {
    public static final int APP_HAVE_UPDATE = 0;
    public static final int APP_MUST_UPDATE = 1;
    public static final int APP_URGENT_NON_UPDATE = 0;
    public static final int APP_URGENT_UPDATE = 1;
    public static final int FROM_PRE_DOWNLOAD = 1;
    public static final int FROM_USER_DOWNLOAD = 0;
    public static final int IS_SKIP_DEX_OPT_ON = 1;
    public static final int KEY_APP = 1;
    public static final int NOT_KEY_APP = 0;
    public static final String TABLE_NAME = "ApkUpgradeInfo";
    private static final String TAG = "ApkUpgradeInfo";
    public static final int TARGET_SDK_VERSION = 0;
    public static final int TARGET_SDK_VERSION_LOWER = 1;
    public static final int TYPE_GAME = 1;
    public static final int TYPE_NORMAL = 0;
    public static final int UPGRADE_SAME_SIGNATURE = 0;
    public static final int UPGRADE_UNSAME_SIGNATURE = 1;
    private static final long serialVersionUID = -4268745914522282082L;
    /**
     * One formatter is shared by every instance. SimpleDateFormat keeps parse state, so createDate
     * locks on it before parsing. Strings are read as year-month-day in the US locale.
     */
    private static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    /**
     * Tie-break key in compareWhenDateEqual: among records with the same release date, a higher
     * value sorts earlier. Defaults to 0.
     */
    private int apkReadySouce = 0;
    public long appShelfTime_;
    private int btnDisable_;
    private long bundleSize_;
    public int ctype_;
    public int delayRatio_;
    private String detailId_;
    public int detailType_;
    private String diffSha2_;
    private long diffSize_;
    private String downurl_;
    public String fUrl_;
    private String fullDownUrl_;
    public String gplinkPkgName_;
    private String icon_;
    private String id_;
    private int kindId_;
    private String name_;
    @FieldPrint(print = PrintLevel.NOPRINTABLE)
    private String newFeatures_;
    private String nonAdaptDesc_;
    private String nonAdaptIcon_;
    @NetworkTransmission
    private long obbSize;
    private String oldHashCode;
    private int oldVersionCode_;
    private String oldVersionName_;
    public String openUrl_;
    private String package_;
    private int packingType_;
    private String price_;
    private String productId_;
    private String releaseDateDesc_;
    private String releaseDate_;
    public List<String> sSha2_;
    private String sha256_;
    public int showDisclaimer_;
    private long size_;
    public int submitType_;
    public long updateDelayInterval_;
    private int urgentUpdate_;
    private int versionCode_;
    private String version_;
    public String webAppRemarks_;
    public String webSite_;
    private int sameS_ = 0;
    private int targetSdkS_ = 0;
    private int isCompulsoryUpdate_ = 0;
    private int isGame_ = 0;
    private int isKeyApp_ = 0;
    private int nonAdaptType_ = 0;
    private String hash_;
    private int maple_ = 0;
    private int reservedNeedDownload = 1;
    private boolean gameReserved = false;
    /**
     * Lazily filled cache of releaseDate_ as parsed by createDate. It is null until a compare runs
     * with a non-empty release date, and it stays null when parsing fails, so the parse is retried
     * on the next compare. setReleaseDate_ does not clear it.
     */
    private Date formatDate = null;
    public int jumpToGpOnGMSDevice_ = 0;
    public int genShortcutForWebApp_ = 0;
    public int webApp_ = 0;
    public int skipDexOpt_ = 1;

    // Same release date: higher ready source first, then smaller diff size first.
    private int compareWhenDateEqual(ApkUpgradeInfo lItemInfo, ApkUpgradeInfo rItemInfo) {
        int compareResult;
        int leftApkReadySouce = lItemInfo.apkReadySouce;
        int rightApkReadySouce = rItemInfo.apkReadySouce;
        // Example: ready sources 2 and 1 give -1, so the left record comes first whatever the diff
        // sizes are.
        if (leftApkReadySouce > rightApkReadySouce) {
            compareResult = -1;
        } else if (leftApkReadySouce < rightApkReadySouce) {
            compareResult = 1;
        } else if (lItemInfo.getDiffSize_() > rItemInfo.getDiffSize_()) {
            compareResult = 1;
        } else if (lItemInfo.getDiffSize_() == rItemInfo.getDiffSize_()) {
            compareResult = 0;
        } else {
            compareResult = -1;
        }
        return compareResult;
    }

    /**
     * Parses one release date under the shared formatter's lock. A string that does not match the
     * pattern is logged and yields null instead of throwing. The only caller skips empty strings.
     */
    private static Date createDate(String releaseDateStr) {
        Date date;
        try {
            synchronized (format) {
                date = format.parse(releaseDateStr);
            }
            return date;
        } catch (ParseException e) {
            Logger4.error(TAG, "format Date failed:" + releaseDateStr + ",e: " + e.toString());
            return null;
        }
    }

    /**
     * Fills formatDate on either argument only while it is still null and the release date string
     * is non-empty. A successful parse is therefore done once per record, and a record without a
     * release date keeps a null date.
     */
    private void createDate(ApkUpgradeInfo lUpgradeInfo, ApkUpgradeInfo rUpgradeInfo) {
        if (lUpgradeInfo.formatDate == null && !TextUtils.isEmpty(lUpgradeInfo.getReleaseDate_())) {
            lUpgradeInfo.formatDate = createDate(lUpgradeInfo.getReleaseDate_());
        }
        if (rUpgradeInfo.formatDate == null && !TextUtils.isEmpty(rUpgradeInfo.getReleaseDate_())) {
            rUpgradeInfo.formatDate = createDate(rUpgradeInfo.getReleaseDate_());
        }
    }

    // Newer release dates sort first.
    public int compare(ApkUpgradeInfo lItemInfo, ApkUpgradeInfo rItemInfo) {
        // A null argument is treated as equal rather than throwing.
        if (lItemInfo == null || rItemInfo == null) {
            return 0;
        }
        // Dates must be parsed before they are read below; this call writes the cached formatDate
        // of both arguments.
        createDate(lItemInfo, rItemInfo);
        Date date = lItemInfo.formatDate;
        // If either record has no usable date, the pair compares as equal and the cause is logged.
        if (date == null || rItemInfo.formatDate == null) {
            Logger4.error(TAG, "formatDate Result is Null");
            return 0;
        } else if (date.getTime() > rItemInfo.formatDate.getTime()) {
            return -1;
        } else {
            if (lItemInfo.formatDate.getTime() == rItemInfo.formatDate.getTime()) {
                // Same parsed date: the order falls through to ready source and then diff size.
                return compareWhenDateEqual(lItemInfo, rItemInfo);
            }
            if (lItemInfo.formatDate.getTime() < rItemInfo.formatDate.getTime()) {
                return 1;
            }
            return 0;
        }
    }

    public int getApkReadySouce() {
        return this.apkReadySouce;
    }

    public int getBtnDisable_() {
        return this.btnDisable_;
    }

    public long getBundleSize() {
        return this.bundleSize_;
    }

    /**
     * Returns the same literal as TABLE_NAME.
     */
    public String getDefaultTableName() {
        return "ApkUpgradeInfo";
    }

    public String getDetailId_() {
        return this.detailId_;
    }

    public String getDiffSha2_() {
        return this.diffSha2_;
    }

    public long getDiffSize_() {
        return this.diffSize_;
    }

    public String getDownUrl_() {
        return this.downurl_;
    }

    /**
     * Falls back to the plain download URL only when no full URL is set and the diff size is not
     * positive. Example: diffSize_ 0 with fullDownUrl_ null returns downurl_, while diffSize_ 1024
     * with fullDownUrl_ null returns null.
     */
    public String getFullDownUrl_() {
        if (TextUtils.isEmpty(this.fullDownUrl_) && this.diffSize_ <= 0) {
            return this.downurl_;
        }
        return this.fullDownUrl_;
    }

    public String getHash_() {
        return this.hash_;
    }

    public String getIcon_() {
        return this.icon_;
    }

    public String getId_() {
        return this.id_;
    }

    /**
     * Builds the SQL through DbEntityUtil for the caller's table name, not the default name.
     */
    public String getInsertSqlStatement(String tableName) {
        return DbEntityUtil.getInsertSql(tableName, this);
    }

    public int getIsCompulsoryUpdate_() {
        return this.isCompulsoryUpdate_;
    }

    public int getIsGame_() {
        return this.isGame_;
    }

    public int getIsKeyApp_() {
        return this.isKeyApp_;
    }

    public int getKindId_() {
        return this.kindId_;
    }

    public int getMaple_() {
        return this.maple_;
    }

    public String getName_() {
        return this.name_;
    }

    public String getNewFeatures_() {
        return this.newFeatures_;
    }

    public String getNonAdaptDesc_() {
        return this.nonAdaptDesc_;
    }

    public String getNonAdaptIcon_() {
        return this.nonAdaptIcon_;
    }

    public int getNonAdaptType_() {
        return this.nonAdaptType_;
    }

    public long getObbSize() {
        return this.obbSize;
    }

    public String getOldHashCode() {
        return this.oldHashCode;
    }

    public int getOldVersionCode_() {
        return this.oldVersionCode_;
    }

    public String getOldVersionName_() {
        return this.oldVersionName_;
    }

    public String getPackage_() {
        return this.package_;
    }

    public int getPackingType_() {
        return this.packingType_;
    }

    public String getPrice_() {
        return this.price_;
    }

    public String getProductId_() {
        return this.productId_;
    }

    public String getReleaseDateDesc_() {
        return this.releaseDateDesc_;
    }

    public String getReleaseDate_() {
        return this.releaseDate_;
    }

    public int getReservedNeedDownload() {
        return this.reservedNeedDownload;
    }

    public int getSameS_() {
        return this.sameS_;
    }

    public String getSha256_() {
        return this.sha256_;
    }

    /**
     * Picks the size that applies to this upgrade. It returns bundleSize_ for packing type 1 when
     * PackageTypeHelper.isSelfPreinstalled() is true, obbSize for packing type 3, and size_
     * otherwise. Each special case also needs its size to be positive, so zero or a negative value
     * falls back to size_. Example: packing type 3 with obbSize 0 returns size_.
     */
    public long getSize4Upgrade() {
        if (getPackingType_() == 1 && PackageTypeHelper.isSelfPreinstalled() && getBundleSize() > 0) {
            return getBundleSize();
        }
        if (getPackingType_() == 3 && getObbSize() > 0) {
            return getObbSize();
        }
        return getSize_();
    }

    public long getSize_() {
        return this.size_;
    }

    /**
     * The table definition comes from DbEntityUtil, built from this instance.
     */
    public String getTableScheme() {
        return DbEntityUtil.getCreateTableSql(this);
    }

    public int getTargetSdkS_() {
        return this.targetSdkS_;
    }

    public int getUrgentUpdate_() {
        return this.urgentUpdate_;
    }

    public int getVersionCode_() {
        return this.versionCode_;
    }

    public String getVersion_() {
        return this.version_;
    }

    public boolean isFiledCutUnderline() {
        return false;
    }

    public boolean isGameReserved() {
        return this.gameReserved;
    }

    /**
     * True only for a non-null, non-empty product id; price_ is not consulted.
     */
    public boolean isPayApp() {
        return getProductId_() != null && getProductId_().length() > 0;
    }

    public void setApkReadySouce(int apkReadySouce) {
        this.apkReadySouce = apkReadySouce;
    }

    public void setBtnDisable_(int btnDisable) {
        this.btnDisable_ = btnDisable;
    }

    public void setBundleSize(long bundleSize) {
        this.bundleSize_ = bundleSize;
    }

    public void setDetailId_(String detailId) {
        this.detailId_ = detailId;
    }

    public void setDiffSha2_(String diffSha2) {
        this.diffSha2_ = diffSha2;
    }

    /**
     * diffSize_ also feeds the tie-break in compare and the URL fallback in getFullDownUrl_.
     */
    public void setDiffSize_(long diffSize) {
        this.diffSize_ = diffSize;
    }

    public void setDownUrl_(String downurl) {
        this.downurl_ = downurl;
    }

    public void setFullDownUrl_(String fullDownUrl) {
        this.fullDownUrl_ = fullDownUrl;
    }

    public void setGameReserved(boolean reserved) {
        this.gameReserved = reserved;
    }

    public void setHash_(String hash) {
        this.hash_ = hash;
    }

    public void setIcon_(String icon) {
        this.icon_ = icon;
    }

    public void setId_(String id) {
        this.id_ = id;
    }

    public void setIsCompulsoryUpdate_(int isCompulsoryUpdate) {
        this.isCompulsoryUpdate_ = isCompulsoryUpdate;
    }

    public void setIsGame_(int isGame) {
        this.isGame_ = isGame;
    }

    public void setIsKeyApp_(int isKeyApp) {
        this.isKeyApp_ = isKeyApp;
    }

    public void setKindId_(int kindId) {
        this.kindId_ = kindId;
    }

    public void setMaple_(int maple) {
        this.maple_ = maple;
    }

    public void setName_(String name) {
        this.name_ = name;
    }

    public void setNewFeatures_(String newFeatures) {
        this.newFeatures_ = newFeatures;
    }

    public void setNonAdaptDesc_(String nonAdaptDesc) {
        this.nonAdaptDesc_ = nonAdaptDesc;
    }

    public void setNonAdaptIcon_(String nonAdaptIcon) {
        this.nonAdaptIcon_ = nonAdaptIcon;
    }

    public void setNonAdaptType_(int nonAdaptType) {
        this.nonAdaptType_ = nonAdaptType;
    }

    public void setObbSize(long obbSize) {
        this.obbSize = obbSize;
    }

    public void setOldHashCode(String oldHashCode) {
        this.oldHashCode = oldHashCode;
    }

    public void setOldVersionCode_(int oldVersionCode) {
        this.oldVersionCode_ = oldVersionCode;
    }

    public void setOldVersionName_(String oldVersionName) {
        this.oldVersionName_ = oldVersionName;
    }

    public void setPackage_(String packageName) {
        this.package_ = packageName;
    }

    /**
     * packingType_ selects the size branch in getSize4Upgrade; only the values 1 and 3 have
     * special handling.
     */
    public void setPackingType_(int packingType) {
        this.packingType_ = packingType;
    }

    public void setPrice_(String price) {
        this.price_ = price;
    }

    public void setProductId_(String productId) {
        this.productId_ = productId;
    }

    public void setReleaseDateDesc_(String releaseDateDesc) {
        this.releaseDateDesc_ = releaseDateDesc;
    }

    public void setReleaseDate_(String releaseDate) {
        this.releaseDate_ = releaseDate;
    }

    public void setReservedNeedDownload(int reservedNeedDownload) {
        this.reservedNeedDownload = reservedNeedDownload;
    }

    public void setSameS_(int sameS) {
        this.sameS_ = sameS;
    }

    public void setSha256_(String sha256) {
        this.sha256_ = sha256;
    }

    public void setSize_(long size) {
        this.size_ = size;
    }

    public void setTargetSdkS_(int targetSdkS) {
        this.targetSdkS_ = targetSdkS;
    }

    public void setUrgentUpdate_(int urgentUpdate) {
        this.urgentUpdate_ = urgentUpdate;
    }

    public void setVersionCode_(int versionCode) {
        this.versionCode_ = versionCode;
    }

    public void setVersion_(String version) {
        this.version_ = version;
    }

    /**
     * Delegates to DbEntityUtil with this instance and the cursor exactly as given.
     */
    public void toBean(Cursor cursor) {
        DbEntityUtil.fillFromCursor(this, cursor);
    }

    /**
     * Both record forms delegate to DbEntityUtil: this one returns ContentValues, and the overload
     * below binds into a statement the caller supplies.
     */
    public ContentValues toRecord() {
        return DbEntityUtil.toContentValues(this);
    }

    public void toRecord(SQLiteStatement stmt) {
        DbEntityUtil.bindStatement(this, stmt);
    }
}
