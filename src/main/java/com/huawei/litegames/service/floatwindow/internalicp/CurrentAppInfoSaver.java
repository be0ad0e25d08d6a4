/*
 * Passes details of the app now being played to a content provider by inserting one row at the
 * set_current_app_info URI. A call to updateCurrentAppInfo only queues the work, and the worker
 * thread builds the values and performs the insert, so the caller never waits on the provider.
 * Insert failures are logged and dropped, and nothing is returned to the caller.
 */
package com.huawei.litegames.service.floatwindow.internalicp;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.tortetia.litegames.H5FastAppApi;
import com.tortetia.litegames.AppLogger;
import com.tortetia.litegames.CollectionUtils2;
import com.tortetia.litegames.StringUtil;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class CurrentAppInfoSaver implements H5FastAppApi
{
    private static final String TAG = "H5FastAppImpl";
    /**
     * Same URI shape MainProcessDataObtainHelper builds: content scheme, provider authority, then
     * the method name as the only path segment.
     */
    private static final String setCurrentAppInfoUri = "content://" + InternalProcessContract.providerAuthority + "/" + InternalProcessContract.ProviderMethodNames.setCurrentAppInfo;
    /**
     * One worker thread, so updates run one at a time in call order.
     */
    private static final Executor executor = Executors.newSingleThreadExecutor();

    private void saveCurrentAppInfo(@NonNull Context context, @NonNull final String packageName, final BaseCardBean baseCardBean, int sourceType)
    {
        try
        {
            ContentResolver contentResolver = context.getContentResolver();
            // Any exception here, from building the values or from the provider, is caught below,
            // so a failed update is lost apart from the log line.
            ContentValues values = buildContentValues(packageName, baseCardBean, sourceType);
            Uri uri = Uri.parse(setCurrentAppInfoUri);
            contentResolver.insert(uri, values);
            AppLogger.info(TAG, "saveCurrentAppInfo packageName： " + packageName + ", sourceType: " + sourceType + ", appId: " + values.get("appId")
                    + ", isAdded: " + values.get("userPrefer") + ", detailId: " + values.get("detailId"));
        }
        catch (Exception e)
        {
            AppLogger.warn(TAG, "saveCurrentAppInfo insert Exception.");
        }
    }

    private void saveCurrentAppInfoAsync(@NonNull final Context context, @NonNull final String packageName, final BaseCardBean baseCardBean, int sourceType)
    {
        // The task keeps the context and card bean until it runs on the worker thread.
        executor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                saveCurrentAppInfo(context, packageName, baseCardBean, sourceType);
            }
        });
    }

    private ContentValues buildContentValues(@NonNull String packageName, BaseCardBean baseCardBean, int sourceType)
    {
        ContentValues contentValues = new ContentValues();
        contentValues.put("packageName", packageName);
        contentValues.put("sourceType", sourceType);

        // With a null bean the row carries only packageName and sourceType.
        if (baseCardBean != null)
        {
            contentValues.put("appId", baseCardBean.getAppid_());
            contentValues.put("userPrefer", baseCardBean.getUserPrefer());
            contentValues.put("detailId", baseCardBean.getDetailId_());
            contentValues.put("icon", baseCardBean.getIcon_());
            // Taken when the worker builds the values, not when updateCurrentAppInfo was called,
            // so a queued update gets a slightly later time.
            contentValues.put("lastPlayTime", System.currentTimeMillis());
            contentValues.put("memo", baseCardBean.getMemo_());
            contentValues.put("name", baseCardBean.getName_());
            contentValues.put("thirdKindName", baseCardBean.getThirdKindName());
            contentValues.put("screenDirection", baseCardBean.getScreenDirection());

            // Tags are joined with commas and the trailing comma dropped, so tags a and b become
            // "a,b"; no tags gives an empty string. MainProcessDataObtainHelper splits this column
            // on commas again.
            StringBuilder sb = new StringBuilder();
            if (!CollectionUtils2.isEmpty(baseCardBean.getTags()))
            {
                for (String tag : baseCardBean.getTags())
                {
                    sb.append(tag);
                    sb.append(",");
                }
                sb.deleteCharAt(sb.length() - 1);
            }
            contentValues.put("tags", sb.toString());

            String tagName = "";
            // Only a BaseDistCardBean supplies a tag name, falling back to its open-count
            // description when the tag name is blank; other beans store an empty string.
            if (baseCardBean instanceof BaseDistCardBean)
            {
                tagName = ((BaseDistCardBean) baseCardBean).getTagName_();
                if (StringUtil.isBlank(tagName))
                {
                    tagName = ((BaseDistCardBean) baseCardBean).getOpenCountDesc_();
                }
            }
            contentValues.put("tagName", tagName);
        }
        return contentValues;
    }

    @Override
    public void updateCurrentAppInfo(@NonNull Context context, @NonNull String packageName, BaseCardBean baseCardBean, int sourceType)
    {
        AppLogger.info(TAG, "saveCurrentAppInfo packageName： " + packageName);
        saveCurrentAppInfoAsync(context, packageName, baseCardBean, sourceType);
    }
}
