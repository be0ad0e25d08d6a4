/*
 * Opens the local fast app SQLite database, builds all eight tables at the current schema when it
 * is first created, and on a version bump brings an older schema forward through numbered steps.
 * onUpgrade hands the old version to applyUpgrades, which runs every step numbered at or above
 * that version in ascending order. Each step stores its number in upgradeStep before it runs, so
 * an SQLException can be reported to BI with the failing step and then rethrown. Several steps
 * compare oldVersion with values derived from DATABASE_VERSION to skip columns that are already
 * present because an earlier step created the whole table. Some steps also work through
 * preferences, managers, the whitelist check and the web page jump config check, using the stored
 * application context.
 */
package com.huawei.fastapp.app.storage.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.StringIds;
import com.huawei.fastapp.app.checkrpkupdate.CheckUpdate;
import com.huawei.fastapp.app.databasemanager.DbMigrationHelper;
import com.huawei.fastapp.app.databasemanager.FastAppDBManager;
import com.huawei.fastapp.app.management.model.MyAppManager;
import com.huawei.fastapp.app.webpagejump.WebPageJumpConfigUpdate;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.app.bean.DBUpgradeResultAnalysisBean;
import com.huawei.fastapp.app.bi.MaintainDataHianalytics;
import com.huawei.fastapp.app.hook.QuickappSDKHookManager;
import com.huawei.fastapp.app.storage.sharedpreferences.FastAppPreferences;

import java.util.ArrayList;

/**
 * 数据库帮助类: creates the fast app tables and upgrades them step by step.
 */
public class DBHelper extends SQLiteOpenHelper {
    /**
     * Log tag, also passed as the first field of every upgrade result reported to BI.
     */
    private static final String TAG = "DBHelper";

    /**
     * Changing this number also changes the thresholds derived from it in blocks 14, 21, 22, 27, 28
     * and 29 (DATABASE_VERSION minus 22, 22, 15, 12, 22 and 3). Those thresholds are written for 32.
     */
    private static final int DATABASE_VERSION = 32;

    /**
     * Application context, or null when the constructor received null. Steps 22 and 29 check for
     * null and then skip only their manager and preference work. The other steps that use it pass
     * it on without a check.
     */
    private Context context;

    // Step being applied during an upgrade, reported when the upgrade fails
    private int upgradeStep;

    /**
     * Stores the application context, which lives as long as the process, instead of the caller's
     * context. The file name and DATABASE_VERSION decide which database SQLiteOpenHelper opens and
     * whether it calls onCreate or onUpgrade.
     */
    public DBHelper(Context context) {
        super(context, "engine.com.huawei.fastapp.db", null, DATABASE_VERSION);
        if (context != null) {
            this.context = context.getApplicationContext();
        }
    }

    /**
     * Runs only for a database that has no version yet, so the eight tables are created directly
     * at the version 32 schema and no upgrade step runs. Each create method therefore has to list
     * every column that the upgrade steps add.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // 1.Installed Apps
        createInstalledAppsTable(db);
        // 2.app process information
        createAppProcessTable(db);
        // 3.rpk process life cycle
        createRpkProcessHistoryTable(db);
        // 4.My App's List
        createMyAppsTable(db);
        // 5.Suspend menu coordinate information
        createFloatMenuPositionTable(db);
        // 6.pwa app table
        createPwaAppTable(db);
        // 7.shortcutInfo Table
        createShortCutInfoTable(db);
        // 8.Recommand App Table
        createRecommendAppTable(db);
    }

    /**
     * SQLiteOpenHelper calls this inside its own transaction when the stored version is below
     * DATABASE_VERSION. newVersion is used only for logging and reporting.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        FastLogUtils.i(TAG, "update db version from " + oldVersion + " to " + newVersion);
        try {
            applyUpgrades(db, oldVersion);
            // Success is reported with the literal step 0.
            MaintainDataHianalytics.getInstance().reportDataBaseUpgradeToBI(context,
                new DBUpgradeResultAnalysisBean(TAG, oldVersion, newVersion, 0, "success", ""));
        } catch (SQLException e) {
            // An SQLiteException thrown by execSQL is a subclass of SQLException and is caught
            // here. Any other exception from the preference, manager or whitelist calls is not
            // caught and leaves without a BI report.
            FastLogUtils.w(TAG, "onUpgrade SQLException.");
            // upgradeStep still holds the number of the block that failed. For example, it is 27
            // if a short_cut_info alter in step 27 fails for a database that started at 21.
            MaintainDataHianalytics.getInstance().reportDataBaseUpgradeToBI(context,
                new DBUpgradeResultAnalysisBean(TAG, oldVersion, newVersion, upgradeStep, "fail", e.getMessage()));
            // Rethrowing makes SQLiteOpenHelper roll back its transaction and leave the stored
            // version unchanged, so the next open retries from the same oldVersion. Returning
            // normally instead would record version 32 over a partial schema.
            throw e;
        }
    }

    /**
     * Block N brings a version N database to N+1. With oldVersion 20, blocks 20 through 31 run in
     * turn; with oldVersion 1 every block runs; a database at 31 runs only block 31.
     */
    private void applyUpgrades(SQLiteDatabase db, int oldVersion) {
        // Every step at or above the old version runs in order
        if (oldVersion <= 1) {
            // Set before each block does its work, so a failure inside the block is reported with
            // this number.
            upgradeStep = 1;
            addAppIconColumn(db);
        }
        if (oldVersion <= 2) {
            upgradeStep = 2;
            addTopColumns(db);
        }
        if (oldVersion <= 3) {
            upgradeStep = 3;
            addVersionNameAndIconProcessColumns(db);
        }
        if (oldVersion <= 4) {
            upgradeStep = 4;
            addAppNeedUpdateColumn(db);
        }
        if (oldVersion <= 5) {
            upgradeStep = 5;
            addShortcutUsedTimesColumn(db);
        }
        if (oldVersion <= 6) {
            upgradeStep = 6;
            addRpkTypeColumn(db);
        }
        if (oldVersion <= 7) {
            upgradeStep = 7;
            addAppTypeColumn(db);
        }
        if (oldVersion <= 8) {
            upgradeStep = 8;
            addProcessTypeAndDirtyColumns(db);
        }
        if (oldVersion <= 9) {
            upgradeStep = 9;
            addRpkHistoryTable(db);
        }
        // On the upgrade path, this is the only block that creates my_app_info, and only databases
        // at 10 or below reach it.
        if (oldVersion <= 10) {
            upgradeStep = 10;
            upgradeTo10(db);
        }
        if (oldVersion <= 11) {
            upgradeStep = 11;
            addAppSignatureHashColumn(db);
        }
        if (oldVersion <= 12) {
            upgradeStep = 12;
            // Step 12 uses only the stored context; the database being upgraded is not passed in.
            refreshIconLogoFromHistory();
        }
        if (oldVersion <= 13) {
            upgradeStep = 13;
            addFloatMenuPositionTable(db);
        }
        if (oldVersion <= 14) {
            upgradeStep = 14;
            // oldVersion is passed down so the my_app_info half can be skipped. With oldVersion 12
            // both tables get the three columns; with 8 only installed_app_info gets them.
            addDetailAndExemptionColumns(oldVersion, db);
        }
        if (oldVersion <= 15) {
            upgradeStep = 15;
            addPwaAppTable(db);
        }
        if (oldVersion <= 16) {
            upgradeStep = 16;
            addMinPlatformVersionColumn(db);
        }
        if (oldVersion <= 17) {
            upgradeStep = 17;
            addIconUrlColumn(db);
        }
        if (oldVersion <= 18) {
            upgradeStep = 18;
            // Step 18 has no schema change, so a database at 18 goes straight on to block 19 with
            // the same result.
            emptyUpgradeStep18(db);
        }
        // 19.Get Permission Description
        if (oldVersion <= 19) {
            upgradeStep = 19;
            addPermissionReasonsColumn(db);
        }
        // 20.Get shortcutInfo Information
        if (oldVersion <= 20) {
            upgradeStep = 20;
            addShortCutInfoTable(db);
        }
        // 21.appServiceType field
        if (oldVersion <= 21) {
            upgradeStep = 21;
            // For example, oldVersion 15 adds app_service_type to both tables, while oldVersion 9
            // adds it only to installed_app_info.
            addServiceTypeColumns(oldVersion, db);
        }
        if (oldVersion <= 22) {
            upgradeStep = 22;
            // Runs for every oldVersion up to 22, but its my_app_info alter and upgradeMyAppInfo
            // apply only at exactly 22.
            migrateAppInfoTo23(oldVersion, db);
        }

        // 23.RecommendApp
        if (oldVersion <= 23) {
            upgradeStep = 23;
            upgradeRecommendAppTable(db);
        }

        // 24.resetWhitelist
        if (oldVersion <= 24) {
            upgradeStep = 24;
            // Blocks 24 and 30 both reset the whitelist state, so a database at 24 or below runs
            // that reset twice in one upgrade.
            resetWhitelistVersion();
        }

        // 25.Add app_certificate_validity_time field
        if (oldVersion <= 25) {
            upgradeStep = 25;
            addCertificateValidityTimeColumn(db);
        }

        // 26.Add app_certificate_validity_is_first field
        if (oldVersion <= 26) {
            upgradeStep = 26;
            addCertificateValidityIsFirstColumn(db);
        }

        // 27.Add channelId and callback field
        if (oldVersion <= 27) {
            upgradeStep = 27;
            // With oldVersion 21 this also alters short_cut_info. With 20 or below, block 20
            // created that table already holding both columns.
            addChannelIdAndCallbackColumns(oldVersion, db);
        }

        // 28.Add channelId and callback field
        if (oldVersion <= 28) {
            upgradeStep = 28;
            // For example, oldVersion 15 adds both columns to my_app_info here, while oldVersion 9
            // returns early.
            addChannelIdAndCallbackToMyApps(oldVersion, db);
        }

        // 29.Add leagueAppId
        if (oldVersion <= 29) {
            upgradeStep = 29;
            // This helper takes its arguments as (db, oldVersion), the reverse of the other
            // oldVersion-aware helpers.
            addLeagueAppIdColumns(db, oldVersion);
        }

        // 30.Reset whitelist
        if (oldVersion <= 30) {
            upgradeStep = 30;
            upgradeTo31();
        }

        // 31.Add tagName
        if (oldVersion <= 31) {
            upgradeStep = 31;
            // This is the last step, and it adds both tag_name and aging_level.
            addTagNameColumn(db);
        }

        // Reached only when every block has succeeded. On a failure, the catch in onUpgrade has
        // already read upgradeStep before it could be cleared.
        resetUpgradeStep();
    }

    private void emptyUpgradeStep18(SQLiteDatabase db) {
    }

    /**
     * Clears the step so that a later onUpgrade on the same instance starts from 0 until its first
     * block sets a number.
     */
    private void resetUpgradeStep() {
        upgradeStep = 0;
    }

    /**
     * Step 20 creates short_cut_info already holding hw_fapp_channel_id and callback, which is why
     * step 27 skips its short_cut_info alters for oldVersion 20 or below.
     */
    private void addShortCutInfoTable(SQLiteDatabase db) {
        createShortCutInfoTable(db);
        FastLogUtils.i(TAG, "upgradeDBTo21 end");
    }

    /**
     * Step 21 always adds app_service_type to installed_app_info, with the same default of -1 that
     * the create statement declares.
     */
    private void addServiceTypeColumns(int oldVersion, SQLiteDatabase db) {
        StringBuilder builder = new StringBuilder(64);
        builder.append("alter table ").append("installed_app_info")
            .append(" add ").append("app_service_type").append(" INTEGER DEFAULT -1");
        db.execSQL(builder.toString());
        // Empties the builder so that the next statement does not get appended to the previous
        // one, which would hand execSQL invalid SQL.
        builder.setLength(0);
        // MyApps also adds service type, unless block 10 already created it with that column
        if (oldVersion <= DATABASE_VERSION - 22) {
            return;
        }
        builder.append("alter table ").append("my_app_info").append(" add ")
            .append("app_service_type").append(" INTEGER DEFAULT -1");
        db.execSQL(builder.toString());
        FastLogUtils.i(TAG, "upgradeDBTo22 end");
    }

    /**
     * Step 22 runs the alter before the context check, so the column is added even when no context
     * was stored. Only upgradeMyAppInfo and insertInfoToDb need a context.
     */
    private void migrateAppInfoTo23(int oldVersion, SQLiteDatabase db) {
        FastLogUtils.i(TAG, "upgradeDBTo23 start");
        // Only a database starting at exactly 22 gets app_service_type on my_app_info here and has
        // upgradeMyAppInfo run. Older databases received the column in block 10 or 21, and
        // repeating the alter for them would fail.
        if (oldVersion == 22) {
            db.execSQL("alter table my_app_info add app_service_type INTEGER DEFAULT -1");
        }
        if (context == null) {
            return;
        }
        FastAppDBManager dbManager = new FastAppDBManager(context);
        if (oldVersion == 22) {
            dbManager.upgradeMyAppInfo(context);
        }
        // insertInfoToDb runs only when the stored agreement_version equals the version string in
        // resources. A missing preference yields null, and equals(null) is false.
        String strAgreementVer = FastAppPreferences.getInstance(context)
            .getString("agreement_version", null);
        if (context.getResources().getString(StringIds.agreementVersion).equals(strAgreementVer)) {
            ArrayList<String> columnList = new ArrayList<>();
            // icon_url is sent only for databases that started at 17 or below. For example,
            // oldVersion 15 sends [icon_url, app_service_type], while oldVersion 20 sends only
            // [app_service_type].
            if (oldVersion <= DBHelper.DATABASE_VERSION - 15) {
                columnList.add("icon_url");
            }
            columnList.add("app_service_type");
            dbManager.insertInfoToDb(context, columnList);
        }
        FastLogUtils.i(TAG, "upgradeDBTo23 end");
    }

    /**
     * Step 23 runs DbMigrationHelper.migrate with the stored context first, and creates
     * recommend_app afterwards.
     */
    private void upgradeRecommendAppTable(SQLiteDatabase db) {
        FastLogUtils.i(TAG, "upgradeDBTo24 start");
        DbMigrationHelper.migrate(context);
        // Create RecommendApp table
        createRecommendAppTable(db);
    }

    /**
     * Step 24 works only on preferences and the whitelist check, not on db, so a later block's
     * SQLException does not undo anything it did.
     */
    private void resetWhitelistVersion() {
        FastLogUtils.i(TAG, "upgradeDBTo25 start");
        FastAppPreferences.getInstance(context).putLong("checktime_withelist", 0L);
        JSONObject whiteList = JSON.parseObject(
            FastAppPreferences.getInstance(context)
                .getStringByProvider("key_fasy_app_whitelist", ""));
        // The version is rewritten only when the stored whitelist parsed to a non-empty JSON
        // object. For a missing or empty whitelist nothing is written back.
        if (whiteList != null && whiteList.size() != 0) {
            whiteList.put("version", "1");
            FastAppPreferences.getInstance(context).putStringByProvider(
                "key_fasy_app_whitelist",
                whiteList.toJSONString());
        }
        // Requested whether or not the stored whitelist was rewritten.
        CheckUpdate.checkWhitelistUpdate(context, false, null);
    }

    private void addCertificateValidityTimeColumn(SQLiteDatabase db) {
        // Add app_certificate_validity_time field
        FastLogUtils.i(TAG, "upgradeDBTo26 start");
        StringBuilder builder = new StringBuilder(64);
        builder.append("alter table ").append("installed_app_info")
            .append(" add ").append("app_certificate_validity_time")
            .append(" LONG DEFAULT 0");
        db.execSQL(builder.toString());
        FastLogUtils.i(TAG, "upgradeDBTo26 end");
    }

    /**
     * Rows already present read 0 in the new column, the same default a fresh install declares.
     */
    private void addCertificateValidityIsFirstColumn(SQLiteDatabase db) {
        // Add app_certificate_validity_is_first field
        StringBuilder builder = new StringBuilder(64);
        builder.append("alter table ").append("installed_app_info")
            .append(" add ").append("app_certificate_validity_is_first")
            .append(" INTEGER DEFAULT 0");
        db.execSQL(builder.toString());
    }

    /**
     * Step 27 always adds both columns to installed_app_info, and adds them to short_cut_info only
     * when that table existed before step 20.
     */
    private void addChannelIdAndCallbackColumns(int oldVersion, SQLiteDatabase db) {
        // Add hw_fapp_channel_id and callback
        FastLogUtils.i(TAG, "upgradeDBTo28 start");
        StringBuilder builder = new StringBuilder(64);
        builder.append("alter table ").append("installed_app_info")
            .append(" add ").append("hw_fapp_channel_id").append(" TEXT");
        db.execSQL(builder.toString());
        builder.setLength(0);
        builder.append("alter table ").append("installed_app_info")
            .append(" add ").append("callback").append(" TEXT");
        db.execSQL(builder.toString());
        // Because the previous ShortCutInfo table does not exist, it will be directly created
        if (oldVersion <= DATABASE_VERSION - 12) {
            FastLogUtils.i(TAG, "oldVersion <= " + (DATABASE_VERSION - 12) + ", " + "upgradeDBTo28 end");
            return;
        }
        builder.setLength(0);
        builder.append("alter table ").append("short_cut_info")
            .append(" add ").append("hw_fapp_channel_id").append(" TEXT");
        db.execSQL(builder.toString());
        builder.setLength(0);
        builder.append("alter table ").append("short_cut_info")
            .append(" add ").append("callback").append(" TEXT");
        db.execSQL(builder.toString());
        FastLogUtils.i(TAG, "upgradeDBTo28 end");
    }

    /**
     * Step 28. upgradeTo30ForOld29 also calls this with oldVersion 29, and the check below lets
     * that call through.
     */
    private void addChannelIdAndCallbackToMyApps(int oldVersion, SQLiteDatabase db) {
        // Add hw_fapp_channel_id and callback
        FastLogUtils.i(TAG, "upgradeDBTo29 start");
        // For example, oldVersion 10 returns here because block 10 created my_app_info with both
        // columns, while oldVersion 11 alters the table.
        if (oldVersion <= DATABASE_VERSION - 22) {
            FastLogUtils.i(TAG, "oldVersion <= " + (DATABASE_VERSION - 22) + ", upgradeDBTo29 end");
            return;
        }
        StringBuilder builder = new StringBuilder(64);
        builder.append("alter table ").append("my_app_info").append(" add ")
            .append("hw_fapp_channel_id").append(" TEXT");
        db.execSQL(builder.toString());
        builder.setLength(0);
        builder.append("alter table ").append("my_app_info").append(" add ")
            .append("callback").append(" TEXT");
        db.execSQL(builder.toString());
        FastLogUtils.i(TAG, "upgradeDBTo29 end");
    }

    /**
     * Step 29 always adds league_app_id to installed_app_info, and adds it to my_app_info only
     * when oldVersion is above 10. For example, oldVersion 25 alters both tables and oldVersion 7
     * only the first.
     */
    private void addLeagueAppIdColumns(SQLiteDatabase db, int oldVersion) {
        // Add league_app_id
        upgradeTo30ForOld29(oldVersion, db);

        StringBuilder builder = new StringBuilder(64);
        builder.append("alter table ").append("installed_app_info")
            .append(" add ").append("league_app_id").append(" TEXT");
        db.execSQL(builder.toString());
        if (oldVersion > DATABASE_VERSION - 22) {
            builder.setLength(0);
            builder.append("alter table ").append("my_app_info").append(" add ")
                .append("league_app_id").append(" TEXT");
            db.execSQL(builder.toString());
        }
        // As in step 22, the schema changes above are already done, so a missing context skips
        // only insertInfoToDb.
        if (context == null) {
            return;
        }
        FastAppDBManager dbManager = new FastAppDBManager(context);
        String strAgreementVer = FastAppPreferences.getInstance(context)
            .getString("agreement_version", null);
        // Uses the same agreement version gate as step 22, but sends only league_app_id.
        if (context.getResources().getString(StringIds.agreementVersion).equals(strAgreementVer)) {
            ArrayList<String> pListChannel = new ArrayList<>();
            pListChannel.add("league_app_id");
            dbManager.insertInfoToDb(context, pListChannel);
        }
        FastLogUtils.i(TAG, "upgradeDBTo30 end");
    }

    /**
     * Applies only to oldVersion 29, where block 28 did not run. Any failure of those two alters,
     * including an SQLException for a column that already exists, is logged and dropped, so it
     * reaches neither onUpgrade's catch nor BI.
     */
    private void upgradeTo30ForOld29(int oldVersion, SQLiteDatabase db) {
        // Databases at version 29 run the my_app_info channel step again; failures are ignored
        if (oldVersion == DATABASE_VERSION - 3) {
            try {
                addChannelIdAndCallbackToMyApps(oldVersion, db);
            } catch (Throwable e) {
                FastLogUtils.e(TAG, "upgradeDBTo30ForOld29 exception");
            }
        }
    }

    /**
     * Step 30 repeats step 24's whitelist reset and then requests a web page jump config check.
     * Like step 24, it writes nothing to db.
     */
    private void upgradeTo31() {
        // Reset the whitelist check state
        FastLogUtils.i(TAG, "upgradeDBTo31 start");
        FastAppPreferences.getInstance(context).putLong("checktime_withelist", 0L);
        JSONObject whiteList = JSON.parseObject(
            FastAppPreferences.getInstance(context)
                .getStringByProvider("key_fasy_app_whitelist", ""));
        if (whiteList != null && whiteList.size() != 0) {
            whiteList.put("version", "1");
            FastAppPreferences.getInstance(context).putStringByProvider(
                "key_fasy_app_whitelist",
                whiteList.toJSONString());
        }
        CheckUpdate.checkWhitelistUpdate(context, false, null);

        // Only step 30 requests this check.
        WebPageJumpConfigUpdate.checkConfigUpdate(context, false);

        FastLogUtils.i(TAG, "upgradeDBTo31 end");
    }

    /**
     * Both columns are also declared in createInstalledAppsTable, so fresh databases match
     * upgraded ones.
     */
    private void addTagNameColumn(SQLiteDatabase db) {
        // Add tag_name
        FastLogUtils.i(TAG, "upgradeDBTo32 start");
        StringBuilder builder = new StringBuilder(64);
        builder.append("alter table ").append("installed_app_info")
            .append(" add ").append("tag_name").append(" TEXT");
        db.execSQL(builder.toString());
        builder.setLength(0);
        builder.append("alter table ").append("installed_app_info")
            .append(" add ").append("aging_level").append(" INTEGER DEFAULT 0");
        db.execSQL(builder.toString());
    }

    /**
     * Steps 1 to 8, 11, 16, 17 and 19 only add columns to an existing table. SQLite rejects adding
     * a column that is already present, so each of these blocks must run at most once for any
     * database.
     */
    private void addAppIconColumn(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(new StringBuilder(64).append("alter table ")
            .append("installed_app_info").append(" add ")
            .append("app_icon").append(" TEXT").toString());
    }

    private void addTopColumns(SQLiteDatabase sqLiteDatabase) {
        StringBuilder builder = new StringBuilder(64);
        builder.append("alter table ").append("installed_app_info")
            .append(" add ").append("app_top_exist").append(" INTEGER default 0");
        sqLiteDatabase.execSQL(builder.toString());
        // Does the same job as setLength(0) elsewhere: the second alter must start from an empty
        // builder.
        clearBuilder(builder);
        builder.append("alter table ").append("installed_app_info")
            .append(" add ").append("app_last_top_time").append(" LONG default 0");
        sqLiteDatabase.execSQL(builder.toString());
    }

    private void addVersionNameAndIconProcessColumns(SQLiteDatabase sqLiteDatabase) {
        // appIconProcess & Update appVersionName
        StringBuilder builder = new StringBuilder(64);
        builder.append("alter table ").append("installed_app_info")
            .append(" add ").append("app_version_name").append(" TEXT");
        sqLiteDatabase.execSQL(builder.toString());
        clearBuilder(builder);
        builder.append("alter table ").append("installed_app_info")
            .append(" add ").append("app_icon_process").append(" TEXT");
        sqLiteDatabase.execSQL(builder.toString());
    }

    private void addAppNeedUpdateColumn(SQLiteDatabase sqLiteDatabase) {
        // apk updates
        sqLiteDatabase.execSQL(new StringBuilder(64)
            .append("alter table ").append("installed_app_info")
            .append(" add ").append("app_need_update")
            .append(" INTEGER default 0").toString());
    }

    private void addShortcutUsedTimesColumn(SQLiteDatabase sqLiteDatabase) {
        // Add app shortcut used times
        sqLiteDatabase.execSQL(new StringBuilder(64)
            .append("alter table ").append("installed_app_info")
            .append(" add ").append("app_shortcutused_times")
            .append(" INTEGER default 0").toString());
    }

    private void addRpkTypeColumn(SQLiteDatabase db) {
        // Add rpk type field
        db.execSQL("alter table installed_app_info add rpk_type INTEGER default 0");
    }

    private void addAppTypeColumn(SQLiteDatabase db) {
        // Add app type field
        db.execSQL(new StringBuilder(64).append("alter table ")
            .append("installed_app_info")
            .append(" add ").append("app_type").append(" TEXT").toString());
    }

    /**
     * Step 8 changes app_process_info, not installed_app_info. createAppProcessTable declares both
     * columns for fresh databases.
     */
    private void addProcessTypeAndDirtyColumns(SQLiteDatabase db) {
        // AppProcess adds the Process type field
        StringBuilder builder = new StringBuilder(64);
        builder.append("alter table ").append("app_process_info")
            .append(" add ").append("app_type").append(" TEXT");
        db.execSQL(builder.toString());
        builder.setLength(0);
        // Add dirty field
        db.execSQL(builder.append("alter table ").append("app_process_info")
            .append(" add ").append("app_process_dirty")
            .append(" INTEGER DEFAULT 0").toString());
    }

    private void addRpkHistoryTable(SQLiteDatabase db) {
        // CREATE RpkHistoryTable
        createRpkProcessHistoryTable(db);
    }

    /**
     * my_app_info is created before migrateFromHistory is called, and is_plugin is added to
     * installed_app_info last. is_plugin has no default, so existing rows hold NULL in it.
     */
    private void upgradeTo10(SQLiteDatabase db) {
        createMyAppsTable(db);
        MyAppManager.getInstance().migrateFromHistory(context);
        // Add is_plugin field
        db.execSQL(new StringBuilder(64).append("alter table ")
            .append("installed_app_info").append(" add ")
            .append("is_plugin").append(" INTEGER").toString());
    }

    private void addAppSignatureHashColumn(SQLiteDatabase db) {
        // Add the signature hash
        db.execSQL(new StringBuilder(64).append("alter table ")
            .append("installed_app_info").append(" add ")
            .append("app_signature_hash").append(" TEXT").toString());
    }

    /**
     * Step 12 refreshes icons and app status through the managers; it issues no statement of its
     * own.
     */
    private void refreshIconLogoFromHistory() {
        // Update icon logos from history
        MyAppManager.getInstance().refreshIcons(context);
        new FastAppDBManager(context).refreshAppInfoStatus(context);

        // The host shortcut hook is optional. Without one, only the two managers above refresh
        // icon logos.
        if (QuickappSDKHookManager.getInstance().getHostShortcutHook() != null) {
            QuickappSDKHookManager.getInstance().getHostShortcutHook().refreshShortcuts(context);
        }
        FastLogUtils.i(TAG, "update db version updateIconLogoFromHistory ");
    }

    private void addFloatMenuPositionTable(SQLiteDatabase db) {
        // Create FloatMenuPositionTable
        createFloatMenuPositionTable(db);
    }

    /**
     * Step 14 adds app_detail_type, app_show_detail_url and app_exemption_type to
     * installed_app_info, and also to my_app_info for oldVersion 11 to 14.
     */
    private void addDetailAndExemptionColumns(int oldVersion, SQLiteDatabase db) {
        StringBuilder builder = new StringBuilder(64);
        builder.append("alter table ").append("installed_app_info")
            .append(" add ").append("app_detail_type")
            .append(" INTEGER DEFAULT 0");
        db.execSQL(builder.toString());

        builder.setLength(0);
        builder.append("alter table ").append("installed_app_info")
            .append(" add ").append("app_show_detail_url").append(" TEXT");
        db.execSQL(builder.toString());

        builder.setLength(0);
        builder.append("alter table ").append("installed_app_info")
            .append(" add ").append("app_exemption_type")
            .append(" INTEGER DEFAULT 0");
        db.execSQL(builder.toString());

        // At oldVersion 10 or below, my_app_info was created in block 10 with these columns.
        if (oldVersion <= DATABASE_VERSION - 22) {
            return;
        }
        builder.setLength(0);
        builder.append("alter table ").append("my_app_info")
            .append(" add ").append("app_detail_type")
            .append(" INTEGER DEFAULT 0");
        db.execSQL(builder.toString());

        builder.setLength(0);
        builder.append("alter table ").append("my_app_info")
            .append(" add ").append("app_show_detail_url")
            .append(" TEXT");
        db.execSQL(builder.toString());

        builder.setLength(0);
        builder.append("alter table ").append("my_app_info")
            .append(" add ").append("app_exemption_type")
            .append(" INTEGER DEFAULT 0");
        db.execSQL(builder.toString());
    }

    private void addPwaAppTable(SQLiteDatabase db) {
        createPwaAppTable(db);
    }

    private void addMinPlatformVersionColumn(SQLiteDatabase db) {
        db.execSQL(new StringBuilder().append("alter table ")
            .append("installed_app_info").append(" add ")
            .append("min_platform_version").append(" INTEGER DEFAULT 0").toString());
    }

    /**
     * Step 17. Adding icon_url here is why step 22 sends icon_url for databases at 17 or below.
     */
    private void addIconUrlColumn(SQLiteDatabase db) {
        db.execSQL(new StringBuilder(64).append("alter table ")
            .append("installed_app_info").append(" add ")
            .append("icon_url").append(" TEXT").toString());
    }

    private void addPermissionReasonsColumn(SQLiteDatabase db) {
        // Get Permission Description
        db.execSQL(new StringBuilder().append("alter table ")
            .append("installed_app_info").append(" add ")
            .append("permission_reasons").append(" TEXT").toString());
    }

    /**
     * Leaves a null or already empty builder alone; otherwise it empties the builder.
     */
    private void clearBuilder(StringBuilder builder) {
        if ((builder == null) || (builder.length() == 0)) {
            return;
        }
        builder.delete(0, builder.length());
    }

    /**
     * IF NOT EXISTS lets step 23 call this without failing when recommend_app already exists.
     */
    private void createRecommendAppTable(SQLiteDatabase sqLiteDatabase) {
        FastLogUtils.d(TAG, "createRecommendAppTable begin");

        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS "
            + "recommend_app"
            + "(" + "package_name" + " TEXT PRIMARY KEY NOT NULL,"
            + "app_id" + " TEXT,"
            + "app_name" + " TEXT,"
            + "memo" + " TEXT,"
            + "icon_url" + " TEXT,"
            + "icon_process_icon" + " TEXT,"
            + "comment" + " TEXT,"
            + "down_url" + " TEXT,"
            + "update_time" + " TEXT"
            + ");");

        FastLogUtils.d(TAG, "createRecommendAppTable end");
    }

    /**
     * Keyed by manifest_url. Step 15 creates it with IF NOT EXISTS, so it does nothing when the
     * table is already there.
     */
    private void createPwaAppTable(SQLiteDatabase sqLiteDatabase) {
        FastLogUtils.d(TAG, "createPwaAppTable begin");
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS "
            + "pwa_app"
            + "("
            + "manifest_url" + " TEXT PRIMARY KEY NOT NULL,"
            + "web_page_url" + " TEXT,"
            + "manifest_json" + " TEXT,"
            + "package_name" + " TEXT,"
            + "app_name" + " TEXT,"
            + "icon" + " TEXT,"
            + "app_version" + " TEXT,"
            + "host_apk_name" + " TEXT,"
            + "host_apk_version" + " TEXT,"
            + "update_time" + " TEXT"
            + ");"
        );

        FastLogUtils.d(TAG, "createPwaAppTable end");
    }

    /**
     * Plain CREATE TABLE with no IF NOT EXISTS, so if rpk_process_history already exists, step 9
     * fails with an SQLException that is reported as step 9. The table has no primary key, so one
     * package can have several rows.
     */
    private void createRpkProcessHistoryTable(SQLiteDatabase sqLiteDatabase) {
        FastLogUtils.d(TAG, "createRpkHistoryTable begin");
        sqLiteDatabase.execSQL("CREATE TABLE "
            + "rpk_process_history"
            + " (" + "rpk_package_name" + " TEXT,"
            + "rpk_last_use_time" + " LONG DEFAULT 0,"
            + "rpk_name" + " TEXT,"
            + "rpk_isdeleted" + " INTEGER DEFAULT 0" + ");");
        FastLogUtils.d(TAG, "createRpkHistoryTable end");
    }

    private void createMyAppsTable(SQLiteDatabase sqLiteDatabase) {
        FastLogUtils.d(TAG, "createMyAppsTable begin");
        // Builds the full current my_app_info schema, including columns that later blocks add.
        // Blocks 14, 21, 28 and 29 compare oldVersion with 10 to avoid adding them a second time.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS "
            + "my_app_info"
            + "("
            + "app_package_name" + " TEXT PRIMARY KEY NOT NULL,"
            + "from_type" + " INTEGER DEFAULT 0,"
            + "app_id" + " TEXT,"
            + "app_name" + " TEXT,"
            + "app_certificate_hash" + " TEXT,"
            + "app_icon" + " TEXT,"
            + "app_icon_process" + " TEXT,"
            + "rpk_type" + " INTEGER DEFAULT 0,"
            + "notify_count" + " INTEGER DEFAULT 0,"
            + "position" + " INTEGER DEFAULT 0,"
            + "path" + " TEXT,"
            + "path_hash" + " TEXT,"
            + "icon_url" + " TEXT,"
            + "url" + " TEXT,"
            + "app_type" + " TEXT,"
            + "app_detail_type" + " INTEGER DEFAULT 0,"
            + "app_show_detail_url" + " TEXT,"
            + "app_exemption_type" + " INTEGER DEFAULT 0,"
            + "app_service_type" + " INTEGER DEFAULT -1,"
            + "hw_fapp_channel_id" + " TEXT,"
            + "callback" + " TEXT,"
            + "league_app_id" + " TEXT" + ");");

        FastLogUtils.d(TAG, "createMyAppsTable end");
    }

    /**
     * Created by onCreate and by step 13. Its app_package_name primary key allows at most one
     * stored position per app.
     */
    private void createFloatMenuPositionTable(SQLiteDatabase sqLiteDatabase) {
        FastLogUtils.d(TAG, "createFloatMenuPositionTable begin");
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS "
            + "float_menu_position"
            + "("
            + "app_package_name" + " TEXT PRIMARY KEY NOT NULL,"
            + "position_x" + " TEXT,"
            + "position_y" + " TEXT" + ");");
        FastLogUtils.d(TAG, "createFloatMenuPositionTable end");
    }

    /**
     * package_name is the primary key, so the table holds one row per package.
     */
    private void createShortCutInfoTable(SQLiteDatabase sqLiteDatabase) {
        FastLogUtils.d(TAG, "createFloatMenuPositionTable begin");
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS "
            + "short_cut_info"
            + "("
            + "package_name" + " TEXT PRIMARY KEY NOT NULL,"
            + "app_id" + " TEXT,"
            + "app_name" + " TEXT,"
            + "is_exsisted" + " INTEGER DEFAULT 0,"
            + "hw_fapp_channel_id" + " TEXT,"
            + "callback" + " TEXT" + ");");
        FastLogUtils.d(TAG, "createFloatMenuPositionTable end");
    }

    /**
     * Plain CREATE TABLE, called only from onCreate. app_type and app_process_dirty are the
     * columns that step 8 adds on the upgrade path.
     */
    private void createAppProcessTable(SQLiteDatabase sqLiteDatabase) {
        FastLogUtils.d(TAG, "createAppProcessTable begin");
        sqLiteDatabase.execSQL("CREATE TABLE "
            + "app_process_info"
            + " (" + "app_process_name" + " TEXT PRIMARY KEY NOT NULL,"
            + "app_process_id" + " INTEGER,"
            + "app_process_create_time" + " LONG,"
            + "app_package_name" + " TEXT,"
            + "app_load_path" + " TEXT,"
            + "app_type" + " TEXT,"
            + "app_process_dirty" + " INTEGER DEFAULT 0" + ");");
        FastLogUtils.d(TAG, "createAppProcessTable end");
    }

    /**
     * Holds every column that steps 1 to 31 add to installed_app_info, so any column a new step
     * adds must also appear here or fresh databases will lack it. LONG matches none of SQLite's
     * INT, CHAR, CLOB, TEXT, BLOB, REAL, FLOA or DOUB rules, so those columns get NUMERIC
     * affinity.
     */
    private void createInstalledAppsTable(SQLiteDatabase sqLiteDatabase) {
        FastLogUtils.d(TAG, "createInstalledAppsTable begin");
        sqLiteDatabase.execSQL("CREATE TABLE " + "installed_app_info"
            + " (" + "app_package_name" + " TEXT PRIMARY KEY NOT NULL,"
            + "app_id" + " TEXT,"
            + "app_name" + " TEXT,"
            + "permission_reasons" + " TEXT,"
            + "app_version" + " TEXT,"
            + "app_version_name" + " TEXT,"
            + "app_shortcut_exist" + " INTEGER,"
            + "app_shortcut_is_remind_create" + " INTEGER,"
            + "app_load_path" + " TEXT,"
            + "app_load_path_hash" + " TEXT,"
            + "app_load_cache_path" + " TEXT,"
            + "app_certificate_hash" + " TEXT,"
            + "app_last_use_time" + " LONG,"
            + "app_icon" + " TEXT,"
            + "app_icon_process" + " TEXT,"
            + "app_top_exist" + " INTEGER DEFAULT 0,"
            + "app_need_update" + " INTEGER DEFAULT 0,"
            + "app_shortcutused_times" + " INTEGER DEFAULT 0,"
            + "app_last_top_time" + " LONG DEFAULT 0,"
            + "rpk_type" + " INTEGER DEFAULT 0,"
            + "app_type" + " TEXT,"
            + "is_plugin" + " INTEGER,"
            + "app_signature_hash" + " TEXT,"
            + "app_detail_type" + " INTEGER DEFAULT 0,"
            + "app_show_detail_url" + " TEXT,"
            + "app_exemption_type" + " INTEGER DEFAULT 0,"
            + "app_certificate_validity_time" + " LONG DEFAULT 0,"
            + "app_certificate_validity_is_first" + " INTEGER DEFAULT 0,"
            + "min_platform_version" + " INTEGER DEFAULT 0,"
            + "icon_url" + " TEXT,"
            + "app_service_type" + " INTEGER DEFAULT -1,"
            + "hw_fapp_channel_id" + " TEXT,"
            + "callback" + " TEXT,"
            + "league_app_id" + " TEXT,"
            + "aging_level" + " INTEGER DEFAULT 0,"
            + "tag_name" + " TEXT" + ");");
        FastLogUtils.d(TAG, "createInstalledAppsTable end");
    }
}
