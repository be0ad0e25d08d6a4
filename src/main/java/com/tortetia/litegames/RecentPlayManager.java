/*
 * Builds play-history entries for recently played quick games from the fast app's record provider.
 * queryRecentPlays clears the shared record list and sets the first-query cutoff. When the fast
 * app is installed and its signature check succeeds, it reads the provider cursor into records and
 * sends all their package names in one batch detail request. DetailCallback turns the response
 * into PlayHistory entries, attaches each one's last use time from the matching record, inserts
 * them and sends a refresh broadcast. formatLastPlayTime is a separate helper that turns a
 * timestamp into a relative label.
 */
package com.tortetia.litegames;

import com.huawei.fastapp.utils.CollectionUtils;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.webview.js.request.BatchAppDetailRequest;
import com.huawei.appmarket.service.webview.js.request.BatchAppDetailResponse;
import com.huawei.appmarket.service.playhistory.bean.PlayHistory;
import com.huawei.litegames.service.recentrecord.bean.RecordItemBean;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import com.huawei.appgallery.foundation.store.ServerAgent;

/**
 * Holds no instance state; all state is static and shared by every caller.
 */
public class RecentPlayManager {

    private static final String TAG = "RecentPlayManager";
    /**
     * Shared across queries: queryRecentPlays clears it and processCursor fills it. DetailCallback
     * keeps a copy, so a new query does not empty the list a pending callback reads.
     */
    private static final List<RecordItemBean> recentRecords = new ArrayList<>();

    /**
     * 首次查询最近在玩的时间，在此时间之前使用过的游戏会被跳过。
     */
    private static long firstQueryTime = -1;

    /**
     * 从快应用获取最近在玩数据
     */
    private void queryFastAppRecords() {
        // A version code of 0 or less is taken as the fast app not being installed; otherwise
        // reading continues in onFastAppChecked once the signature check reports.
        int versionCode = BasePackageUtils.getVersionCode(ApplicationWrapper.getInstance().getContext(), "com.huawei.fastapp");
        if (versionCode <= 0) {
            AppLogger2.logWarning(TAG, "fast app not installed");
            return;
        }
        AppSignChecker.verifySignature("com.huawei.fastapp", success -> onFastAppChecked(success));
    }

    /**
     * 初始化第一次查询时间。
     */
    private void initFirstQueryTime() {
        AppLogger2.logInfo(TAG, "first query time:" + firstQueryTime);
        // The in-memory value is used first, then the stored one, then the current time, which is
        // also stored. So after resetFirstQueryTime the next query reloads the stored time, and
        // the cutoff only moves when the store holds no positive value.
        if (firstQueryTime > 0) {
            return;
        }

        long tempTime = RecentPlayStore.getInstance().getFirstQueryTime();
        AppLogger2.logInfo(TAG, "get first query time from sp:" + tempTime);
        if (tempTime > 0) {
            firstQueryTime = tempTime;
        } else {
            firstQueryTime = System.currentTimeMillis();
            RecentPlayStore.getInstance().setFirstQueryTime(firstQueryTime);
            AppLogger2.logInfo(TAG, "set first query time to sp");
        }
        AppLogger2.logInfo(TAG, "set first query time:" + firstQueryTime);
    }

    /**
     * 清除设置过的第一次查询时间。
     */
    public static void resetFirstQueryTime() {
        // Clears only the in-memory value; the stored time is kept and read back by the next
        // initFirstQueryTime.
        AppLogger2.logInfo(TAG, "clear first query time");
        firstQueryTime = -1;
    }

    /**
     * Both times are moved to local midnight before subtracting, so the result counts calendar
     * days and rounding absorbs 23- or 25-hour days. E.g. 23:50 one day and 00:10 the next give 1;
     * an earlier second argument gives a negative count.
     */
    private static int daysBetween(long dateNode, long date) {
        Calendar d1 = Calendar.getInstance();
        d1.setTime(new Date(dateNode));
        d1.set(Calendar.HOUR_OF_DAY, 0);
        d1.set(Calendar.MINUTE, 0);
        d1.set(Calendar.SECOND, 0);
        d1.set(Calendar.MILLISECOND, 0);
        Calendar d2 = Calendar.getInstance();
        d2.setTime(new Date(date));
        d2.set(Calendar.HOUR_OF_DAY, 0);
        d2.set(Calendar.MINUTE, 0);
        d2.set(Calendar.SECOND, 0);
        d2.set(Calendar.MILLISECOND, 0);
        return (int) Math.round((d2.getTime().getTime() - d1.getTime().getTime()) / 86400000.0);
    }

    private void requestAppDetails(String pkgList, List<RecordItemBean> recentRecords) {
        int getDetailType = 2;
        BatchAppDetailRequest request = BatchAppDetailRequest.create(pkgList, getDetailType);
        ServerAgent.invokeServer(request, new DetailCallback(recentRecords));
    }

    public static RecentPlayManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static String formatLastPlayTime(Context context, long lastPlayTime) {
        // A null context returns an empty string.
        if (context == null) {
            return "";
        }
        long currentTime = System.currentTimeMillis();
        long time = daysBetween(lastPlayTime, System.currentTimeMillis());
        AppLogger2.logInfo(TAG, "currentTime：" + currentTime + ",lastPlayTime：" + lastPlayTime + ",time：" + time);
        String value;
        // Buckets by calendar days since the last play: below 1 (today or a future time) gives the
        // today text, 1 to 7 counts days, 8 to 30 whole weeks, 31 to 365 whole 30-day months, and
        // more gives the year text. E.g. 10 days gives 1 week, 30 gives 4 weeks, 45 gives 1 month,
        // 365 gives 12 months.
        if (time < 1) {
            value = context.getString(R.string.minigame_play_history_today);
        } else if (time <= 7) {
            int num = (int) (time / 1);
            // The count is formatted for the default locale, while the raw number picks the plural
            // form.
            String countNum = NumberFormat.getInstance(Locale.getDefault()).format(num);
            value = context.getResources()
                .getQuantityString(R.plurals.minigame_play_history_some_today, num,
                    countNum);
        } else if (time <= 30) {
            int num = (int) (time / 7);
            String countNum = NumberFormat.getInstance(Locale.getDefault()).format(num);
            value = context.getResources()
                .getQuantityString(R.plurals.minigame_play_history_some_week, num,
                    countNum);
        } else if (time <= 365) {
            int num = (int) (time / 30);
            String countNum = NumberFormat.getInstance(Locale.getDefault()).format(num);
            value = context.getResources()
                .getQuantityString(R.plurals.minigame_play_history_some_month, num,
                    countNum);
        } else {
            value = context.getString(R.string.minigame_play_history_year);
        }
        return value;
    }

    private void onFastAppChecked(boolean result) {
        // A failed check does nothing. A null cursor skips reading, and requestDetailsForRecords
        // still runs but sends nothing for an empty list.
        if (result) {
            Cursor cursor = queryCursor();
            if (cursor != null) {
                processCursor(cursor);
            }
            requestDetailsForRecords();
        }
    }

    /**
     * Keeps rows with service type 1 whose last use time is not before firstQueryTime; e.g. a row
     * used at 100 with a cutoff of 200 is skipped. Any exception, such as a bad time string, ends
     * the loop but keeps rows already added, and the cursor is closed in every case.
     */
    private void processCursor(Cursor cursor) {
        AppLogger2.logInfo(TAG, "processCursor start");
        try {
            while (cursor.moveToNext()) {
                int serviceType =
                    cursor.getInt(cursor.getColumnIndex("app_service_type"));
                if (serviceType == 1) {
                    String pkgName =
                        cursor.getString(cursor.getColumnIndex("app_package_name"));
                    String lastPlay = cursor.getString(
                        cursor.getColumnIndex("app_last_use_time"));
                    long tempTime = Long.parseLong(lastPlay);

                    if (tempTime < firstQueryTime) {
                        AppLogger2.logInfo(TAG, "use before first query");
                        continue;
                    }

                    // Provider columns are packed into RecordItemBean fields: name holds the
                    // package, icon the app name, memo the version name, ctype the version code
                    // and tagName the last use time, which DetailCallback parses back.
                    RecordItemBean recentPlay = new RecordItemBean();
                    recentPlay.setName(pkgName);
                    recentPlay.setIcon(cursor.getString(cursor.getColumnIndex("app_name")));
                    recentPlay.setMemo(cursor.getString(cursor.getColumnIndex("app_version_name")));
                    recentPlay.setCtype(cursor.getInt(cursor.getColumnIndex("app_version")));
                    recentPlay.setTagName(String.valueOf(tempTime));

                    recentRecords.add(recentPlay);
                }
            }
            AppLogger2.logVerbose(TAG, "processCursor result size = " + recentRecords.size());
        } catch (Exception e) {
            AppLogger2.logErrorException(TAG, "processCursor error!", e);
        } finally {
            cursor.close();
        }
    }

    /**
     * Queries a fixed provider URI with the fast app package as the selection string; any
     * exception is logged and null is returned, which onFastAppChecked skips.
     */
    private Cursor queryCursor() {
        Cursor c = null;
        try {
            Uri contentUri = Uri.parse("content://com.huawei.fastapp.provider.open/packageRecordList");
            c = ApplicationWrapper.getInstance().getContext().getContentResolver()
                .query(contentUri, null, "com.huawei.fastapp", null, null);
        } catch (Exception e) {
            AppLogger2.logError(TAG, "queryRecentPlayRecordCursor error");
        }
        return c;
    }

    /**
     * Joins record names with commas, e.g. records a, b, c give a,b,c, and sends them along with
     * the shared list; nothing is sent for an empty list.
     */
    private void requestDetailsForRecords() {
        List<RecordItemBean> recentRecords = RecentPlayManager.recentRecords;
        if (!CollectionUtils.isEmpty(recentRecords)) {
            StringBuilder pkgList = new StringBuilder();
            for (int index = 0; index < recentRecords.size(); index++) {
                RecordItemBean record = recentRecords.get(index);
                if (record != null) {
                    if (index != 0) {
                        pkgList.append(",");
                    }
                    pkgList.append(record.getName());
                }
            }
            String list = pkgList.toString();
            AppLogger2.logInfo(TAG, "getAppDetail pkgList:" + list);
            requestAppDetails(list, recentRecords);
        }
    }

    /**
     * initFirstQueryTime must run before the cursor is read, since processCursor filters against
     * firstQueryTime.
     */
    public void queryRecentPlays() {
        AppLogger2.logInfo(TAG, "queryRecentPlayRecord");
        recentRecords.clear();
        initFirstQueryTime();
        queryFastAppRecords();
    }

    private static class InstanceHolder {
        /**
         * Created on the first getInstance call, when the holder class is loaded.
         */
        private static final RecentPlayManager INSTANCE = new RecentPlayManager();
    }

    /**
     * prePostResult stores the details of a non-empty successful response and sets hasResult;
     * notifyResult then sends the refresh broadcast, and does nothing when hasResult is false.
     */
    private static class DetailCallback implements IServerCallBack {

        private final List<RecordItemBean> records;
        private boolean hasResult = false;

        public DetailCallback(List<RecordItemBean> records) {
            this.records = new ArrayList<>(records);
        }

        @Override
        public void notifyResult(RequestBean requestBean,
            ResponseBean responseBean) {
            if (hasResult) {
                PlayHistoryManager.sendRefreshBroadcast();
            }
        }

        @Override
        public void prePostResult(RequestBean requestBean,
            ResponseBean responseBean) {
            if (responseBean == null || !responseBean.isResponseSucc()) {
                return;
            }
            if (!(responseBean instanceof BatchAppDetailResponse)) {
                return;
            }
            List<BatchAppDetailResponse.AppControlledInfo> list = ((BatchAppDetailResponse) responseBean).getAppList();
            if (list == null || list.size() == 0) {
                return;
            }
            AppLogger2.logInfo(TAG, "getAppDetail notifyResult size:" + list.size());
            hasResult = true;
            for (BatchAppDetailResponse.AppControlledInfo info : list) {
                PlayHistory playHistory = new PlayHistory();
                playHistory.setName(info.getName());
                playHistory.setPackageName(info.getPackage());
                playHistory.setIcon(info.getIcoUri());
                playHistory.setAppId(info.getId());
                // The category falls back to the open count description when the kind name is
                // blank.
                String kindName = StringUtils.isBlank(info.getKindName())
                    ? info.getOpenCountDesc()
                    : info.getKindName();
                playHistory.setMemo(kindName);
                playHistory.setComment(info.getComment());
                playHistory.setNonAdaptType(info.getNonAdaptType());
                playHistory.setBtnDisable(info.getBtnDisable());
                // Records are matched by package, and the stored time string is parsed back,
                // falling back to now if parsing fails. A package with no matching record gets no
                // last play time, and if several records match, the last one wins.
                for (RecordItemBean record : records) {
                    if (record.getName().equals(info.getPackage())
                        && !StringUtils.isBlank(record.getTagName())) {
                        long lastPlayTime = System.currentTimeMillis();
                        try {
                            lastPlayTime = Long.parseLong(record.getTagName());
                        } catch (Exception e) {
                            AppLogger2.logInfo(TAG, "getAppDetail notifyResult getLastUseTime exception");
                        }
                        playHistory.setLastPlayTime(lastPlayTime);
                    }
                }
                PlayHistoryManager.insertHistory(playHistory, true);
            }
        }
    }
}
