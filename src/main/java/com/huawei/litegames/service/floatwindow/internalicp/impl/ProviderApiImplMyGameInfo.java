/*
 * Keeps the in-memory "my games" list in step across processes. Caller-side methods addMyGameInfo
 * and deleteMyGameInfo send an insert or a delete for a package name to the my_game_data provider
 * URI. The provider-side insert and delete edit the list from MyAppListRepository in place, then
 * send a local broadcast so screens reload it. Insert copies fields from the package's play
 * history and adds it at the front; delete removes the first entry with that package.
 */
package com.huawei.litegames.service.floatwindow.internalicp.impl;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.PlayHistoryManager;
import com.huawei.appmarket.service.playhistory.bean.PlayHistory;
import com.huawei.litegames.service.floatwindow.internalicp.ProviderParamParseHelper;
import com.huawei.litegames.service.floatwindow.internalicp.api.IProviderDelete;
import com.huawei.litegames.service.floatwindow.internalicp.api.IProviderInsert;
import com.tortetia.litegames.MyAppListRepository;
import com.huawei.litegames.service.myapp.bean.MyAppListCardBean;

import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class ProviderApiImplMyGameInfo implements IProviderDelete, IProviderInsert {
    /**
     * Target URI for both the add and delete requests sent by the caller-side methods.
     */
    private static final String PROVIDER_URI_SET_MY_GAME_DATA = "content://com.tortetia.litegames.provider.Internalprocess/my_game_data";

    private static final String TAG = "ProviderApiImplMyGameInfo";

    /**
     * Lazily created shared instance returned by getInstance.
     */
    private static ProviderApiImplMyGameInfo dataManager;

    /**
     * Creates the instance on first use under the class lock and returns the same one on later
     * calls.
     */
    public static synchronized ProviderApiImplMyGameInfo getInstance() {
        ProviderApiImplMyGameInfo myGameInfo;
        synchronized (ProviderApiImplMyGameInfo.class) {
            if (dataManager == null) {
                dataManager = new ProviderApiImplMyGameInfo();
            }
            myGameInfo = dataManager;
        }
        return myGameInfo;
    }

    /**
     * An empty or null package name never matches; otherwise the list is scanned and stops at the
     * first bean with that package.
     */
    private boolean hasSamePackage(List<MyAppListCardBean> beanList, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        boolean found = false;
        for (MyAppListCardBean myAppListCardBean : beanList) {
            if (packageName.equals(myAppListCardBean.getPackage_())) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Only the package name is sent; the receiving insert fills the card from play history.
     */
    public void addMyGameInfo(@NonNull Context context, String packageName) {
        HiAppLog.i("ProviderApiImplMyGameInfo", "addMyGameInfo  packageName = " + packageName);
        try {
            ContentResolver contentResolver = context.getContentResolver();
            ContentValues contentValues = new ContentValues();
            contentValues.put("packageName", packageName);
            contentResolver.insert(Uri.parse(PROVIDER_URI_SET_MY_GAME_DATA), contentValues);
            HiAppLog.i("ProviderApiImplMyGameInfo", "addMyGameInfo is " + contentValues.get("packageName"));
        } catch (Exception e) {
            HiAppLog.e("ProviderApiImplMyGameInfo", "addMyGameInfo insert Exception.");
        }
    }

    @Override // com.huawei.litegames.service.floatwindow.internalicp.api.IProviderDelete
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Map<String, String> selectParamMap = ProviderParamParseHelper.getInstance().getSelectParamMap(selection, selectionArgs);
        if (selectParamMap == null) {
            HiAppLog.e("ProviderApiImplMyGameInfo", "selectParamMap is null.");
            return 0;
        }
        String packageName = selectParamMap.get("packageName");
        if (TextUtils.isEmpty(packageName)) {
            HiAppLog.e("ProviderApiImplMyGameInfo", "packageName is null.");
            return 0;
        }
        List<MyAppListCardBean> beanList = MyAppListRepository.getInstance().getCardBeans();
        if (beanList == null) {
            return 0;
        }
        // Removing through the iterator changes the list while walking it without a concurrent
        // modification error.
        ListIterator<MyAppListCardBean> listIter = beanList.listIterator();
        while (listIter.hasNext()) {
            CardBean cardBean = listIter.next();
            if (TextUtils.equals(packageName, cardBean.getPackage_())) {
                // The position is read before removal because the bean is gone afterwards.
                // Example: list [a, b, c] with package b gives 1, leaving [a, c].
                int index = beanList.indexOf(cardBean);
                listIter.remove();
                notifyRefreshData();
                // Only the first matching bean is removed before returning.
                return index;
            }
        }
        return 0;
    }

    /**
     * Sends the selection "packageName=?" with the name as its argument, which the receiving
     * delete reads back as the packageName parameter.
     */
    public int deleteMyGameInfo(@NonNull Context context, String packageName) {
        int n = 0;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            n = contentResolver.delete(Uri.parse(PROVIDER_URI_SET_MY_GAME_DATA), "packageName=?", new String[]{packageName});
            HiAppLog.i("ProviderApiImplMyGameInfo", "deleteMyGameInfo  packageName = " + packageName);
        } catch (Exception e) {
            HiAppLog.e("ProviderApiImplMyGameInfo", "deleteMyGameInfo cursor query exception.");
        }
        // The provider's return value, or 0 if the call threw.
        return n;
    }

    @Override // com.huawei.litegames.service.floatwindow.internalicp.api.IProviderInsert
    public Uri insert(Uri uri, ContentValues contentValues) {
        String packageName = contentValues.getAsString("packageName");
        List<MyAppListCardBean> beanList = MyAppListRepository.getInstance().getCardBeans();
        // A package already in the list is left as is, so repeated inserts add no duplicates.
        if (hasSamePackage(beanList, packageName)) {
            return null;
        }
        // Without a play history for the package nothing is added, so a game must have been played
        // before it can join the list.
        PlayHistory playHistory = PlayHistoryManager.findByPackage(packageName);
        if (playHistory != null) {
            MyAppListCardBean listCardBean = new MyAppListCardBean();
            listCardBean.setAppid_(playHistory.getAppId());
            listCardBean.setName_(playHistory.getName());
            listCardBean.setIcon_(playHistory.getIcon());
            listCardBean.setPackage_(playHistory.getPackageName());
            listCardBean.setTagName_(playHistory.getTagName());
            listCardBean.setMemo_(playHistory.getMemo());
            // Card type 3 is set on every card added here.
            listCardBean.setCtype_(3);
            // Inserted at index 0 so the newest game appears first; the repository's list is
            // changed directly.
            beanList.add(0, listCardBean);
            notifyRefreshData();
        }
        return null;
    }

    protected void notifyRefreshData() {
        HiAppLog.i("ProviderApiImplMyGameInfo", "notifyRefreshData");
        // Sent through LocalBroadcastManager, so only receivers registered in this process get the
        // refresh action.
        LocalBroadcastManager.getInstance(ApplicationWrapper.getInstance().getContext()).sendBroadcast(new Intent("MiniGame.action.REFRESH_MY_APP_LIST"));
    }
}
