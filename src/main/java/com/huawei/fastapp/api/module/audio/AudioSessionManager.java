/*
 * Keeps one shared record of the current app's package name, app id, version name and audio card
 * info, read from an SDK instance by parseLoaderInfo. Until that call runs, every getter returns
 * null. Later calls overwrite the strings and update the same AudioCardInfo object, so callers
 * already holding it see the new values.
 */
package com.huawei.fastapp.api.module.audio;

import android.content.Context;

import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.FastLogUtils;
import com.tortetia.litegames.StorageAccessor;

public class AudioSessionManager {

    private static AudioSessionManager instance;

    private String packageName;
    private String appId;
    private String versionName;

    private AudioCardInfo cardInfo;

    private AudioSessionManager() {
    }

    /**
     * Synchronized so concurrent first calls cannot create two instances.
     */
    public static synchronized AudioSessionManager getInstance() {
        if (instance == null) {
            instance = new AudioSessionManager();
        }
        return instance;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getAppId() {
        return appId;
    }

    public AudioCardInfo getCardInfo() {
        return cardInfo;
    }


    public void parseLoaderInfo(FastSDKInstance instance) {
        if (instance == null) {
            FastLogUtils.e("AudioModule", "parseLoaderInfo: param is null");
            return;
        }

        if (cardInfo == null) {
            cardInfo = new AudioCardInfo();
        }

        // These three fields are set before the storage and context checks, so they update even
        // when the card fields do not.
        packageName = instance.getPackageInfo().getPackageName();
        appId = instance.getPackageInfo().getAppId();
        versionName = instance.getPackageInfo().getVersionName();

        // The current file name serves as the card id and as the key for each storage lookup.
        String currentFileName = instance.getPackageInfo().getCurrentFileName();

        StorageAccessor storageAccessor =
                instance.getEngineConfig();

        // Without a storage accessor or a context, only an error is logged, and the card keeps its
        // earlier values, or nulls on the first call.
        if (storageAccessor != null) {
            Context context = instance.getContext();
            if (context != null) {
                cardInfo.setCardTitle(storageAccessor.getAlternative(context, currentFileName));
                cardInfo.setCardId(currentFileName);
                cardInfo.setCardUrl(storageAccessor.getText(context, currentFileName));
                cardInfo.setCardIcon(storageAccessor.getFallback(context, currentFileName));
            } else {
                FastLogUtils.e("AudioModule", "parseLoaderInfo: context is null");
            }
        } else {
            FastLogUtils.e("AudioModule", "card not support this function");
        }
    }
}
