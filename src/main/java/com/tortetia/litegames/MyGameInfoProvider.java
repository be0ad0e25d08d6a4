/*
 * Keeps the in-memory my-app list held by MyAppListManager in step with content-provider style
 * insert and delete calls keyed by package name. insert builds a card bean from the package's play
 * history and places it after the pinned entries. delete removes the first bean with that package
 * and returns its former index. addMyGameInfo and deleteMyGameInfo send those calls through a
 * ContentResolver to a fixed content URI. Each change to the list sends the REFRESH_MY_APP_LIST
 * local broadcast.
 */
package com.tortetia.litegames;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.playhistory.bean.PlayHistory;
import com.huawei.litegames.service.floatwindow.internalicp.ProviderParamParser;
import com.huawei.litegames.service.myapp.bean.MyAppListCardBean;

import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class MyGameInfoProvider implements MyGameInfoApi, ContentInserter {
    private static MyGameInfoProvider instance = null;

    /**
     * Lazily created singleton. Synchronization makes concurrent first calls share one instance.
     */
    public static synchronized MyGameInfoProvider getInstance() {
        if (instance == null) {
            instance = new MyGameInfoProvider();
        }
        return instance;
    }

    /**
     * Returns false for a null or empty name. Otherwise it scans linearly and compares the name
     * with each bean's package.
     */
    private boolean containsPackage(List<MyAppListCardBean> myAppList, String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return false;
        }
        for (MyAppListCardBean app : myAppList) {
            if (pkgName.equals(app.getPackage_())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null on every path, whether or not a bean is added. A successful insert is signalled
     * only through notifyRefreshData.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // A missing packageName yields null here, which containsPackage treats as not present.
        String packageName = values.getAsString("packageName");
        List<MyAppListCardBean> myAppList = MyAppListManager.getInstance().getMyAppList();
        // An empty or null list triggers a tab refresh; insertion goes on only for a non-null list.
        if (CollectionUtils.isEmpty(myAppList)) {
            AppLog.logInfo("ProviderApiImplMyGameInfo", "myAppList is null, refresh tab");
            LocalBroadcastHelper.getInstance(ApplicationWrapper.getInstance().getContext())
                    .sendBroadcast(new Intent("MiniGame.action.REFRESH_MY_TAB"));
        }
        if (myAppList == null) {
            return null;
        }
        // A package that is already listed is not added a second time.
        if (containsPackage(myAppList, packageName)) {
            return null;
        }

        // Only a package with a play history record can be added, and the new bean's fields are
        // copied from that record.
        PlayHistory playHistory = PlayHistoryManager.findByPackage(packageName);
        if (playHistory == null) {
            return null;
        }

        MyAppListCardBean myAppBean = new MyAppListCardBean();
        myAppBean.setAppid_(playHistory.getAppId());
        myAppBean.setName_(playHistory.getName());
        myAppBean.setIcon_(playHistory.getIcon());
        myAppBean.setPackage_(playHistory.getPackageName());
        myAppBean.setTagName_(playHistory.getTagName());
        myAppBean.setMemo_(playHistory.getMemo());
        myAppBean.setCtype_(3);

        // Insert after the entries pinned on top; if all are pinned, append at the end.
        int insertIndex = 0;
        // The loop stops at the first unpinned index and inserts there. For example, with pins
        // true,true,false the bean goes in at 2. If every entry is pinned, as in a list of size 2,
        // the loop ends with index 2 and falls through to append at the end.
        if (!CollectionUtils.isEmpty(myAppList)) {
            for (; insertIndex < myAppList.size(); insertIndex++) {
                if (!myAppList.get(insertIndex).isPinOnTop()) {
                    AppLog.logInfo("ProviderApiImplMyGameInfo",
                            "myAppList check on top, insert index \uff1a" + insertIndex);
                    myAppList.add(insertIndex, myAppBean);
                    notifyRefreshData();
                    return null;
                }
            }
        }
        // Reached only when every entry is pinned; insertIndex then equals the list size.
        AppLog.logInfo("ProviderApiImplMyGameInfo", "myAppList insert index \uff1a" + insertIndex);
        myAppList.add(insertIndex, myAppBean);
        notifyRefreshData();
        return null;
    }

    /**
     * Returns the index the removed bean had, or 0 when nothing matches or the input is unusable,
     * so a match at index 0 also returns 0.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // The selection and its arguments are parsed into a name-value map, and only the
        // packageName entry is read.
        Map<String, String> selectionMap = ProviderParamParser.getInstance().parseSelectionArgs(selection,
                selectionArgs);
        if (selectionMap == null) {
            AppLog.logError("ProviderApiImplMyGameInfo", "selectParamMap is null.");
            return 0;
        }

        String packageName = selectionMap.get("packageName");
        if (TextUtils.isEmpty(packageName)) {
            AppLog.logError("ProviderApiImplMyGameInfo", "packageName is null.");
            return 0;
        }

        List<MyAppListCardBean> myAppList = MyAppListManager.getInstance().getMyAppList();
        if (myAppList == null) {
            return 0;
        }
        ListIterator<MyAppListCardBean> iterator = myAppList.listIterator();
        while (iterator.hasNext()) {
            MyAppListCardBean appBean = iterator.next();
            if (TextUtils.equals(packageName, appBean.getPackage_())) {
                // indexOf runs before iterator.remove, while the bean is still in the list. Only
                // the first matching bean is removed.
                int deleteIndex = myAppList.indexOf(appBean);
                iterator.remove();
                notifyRefreshData();
                return deleteIndex;
            }
        }
        return 0;
    }

    /**
     * Resolver failures are caught and logged, so the caller gets no sign that the insert failed.
     */
    public void addMyGameInfo(@NonNull Context mContext, String packageName) {
        AppLog.logInfo("ProviderApiImplMyGameInfo", "addMyGameInfo " + " packageName = " + packageName);
        try {
            ContentResolver contentResolver = mContext.getContentResolver();
            ContentValues values = new ContentValues();
            values.put("packageName", packageName);
            contentResolver.insert(Uri.parse("content://com.tortetia.litegames.provider.Internalprocess/my_game_data"), values);
            AppLog.logInfo("ProviderApiImplMyGameInfo", "addMyGameInfo is " + values.get("packageName"));
        } catch (Exception e) {
            AppLog.logError("ProviderApiImplMyGameInfo", "addMyGameInfo insert Exception.");
        }
    }

    /**
     * Returns the resolver's delete result, or 0 if the call throws.
     */
    public int deleteMyGameInfo(@NonNull Context mContext, String packageName) {
        int delete = 0;
        try {
            ContentResolver contentResolver = mContext.getContentResolver();
            Uri uri = Uri.parse("content://com.tortetia.litegames.provider.Internalprocess/my_game_data");
            String where = "packageName=?";
            String[] whereArgs = new String[]{packageName};
            delete = contentResolver.delete(uri, where, whereArgs);
            AppLog.logInfo("ProviderApiImplMyGameInfo", "deleteMyGameInfo " + " packageName = " + packageName);
        } catch (Exception e) {
            AppLog.logError("ProviderApiImplMyGameInfo", "deleteMyGameInfo cursor query exception.");
        }
        return delete;
    }

    /**
     * Local broadcast sent after a bean is inserted into or removed from the list.
     */
    protected void notifyRefreshData() {
        AppLog.logInfo("ProviderApiImplMyGameInfo", "notifyRefreshData");
        LocalBroadcastHelper.getInstance(ApplicationWrapper.getInstance().getContext())
                .sendBroadcast(new Intent("MiniGame.action.REFRESH_MY_APP_LIST"));
    }
}
