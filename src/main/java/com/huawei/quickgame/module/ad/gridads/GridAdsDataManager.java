/*
 * Keeps the latest list of grid advertisements in one process-wide instance and fetches it on
 * request. requestData clears the stored list, bumps a serial number and sends a GridAdsRequest.
 * Its success callback keeps the reply only if no newer requestData call has happened meanwhile,
 * the reply is OK and the list is non-empty; it then starts preloading icons before storing the
 * list. getAdvertisements yields null until a reply has been accepted, after clearAdvertisements,
 * or when the latest request failed. Failures and HTTP errors are only logged.
 */
package com.huawei.quickgame.module.ad.gridads;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.huawei.fastapp.utils.CollectionUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.ges.BaseHttpRequest;
import com.huawei.quickgame.module.ad.gridads.bean.Advertisement;
import com.huawei.quickgame.module.ad.gridads.request.GridAdsRequest;
import com.huawei.quickgame.module.ad.gridads.response.GridAdsResponse;
import com.bumptech.glide.request.target.Target;
import com.tortetia.litegames.QuitGridAdUtil;

import java.util.List;

public class GridAdsDataManager {
    private static final String TAG = "GridAdsDataManager";
    private static final GridAdsDataManager INSTANCE = new GridAdsDataManager();

    /**
     * Null means no usable data. It is set only from an accepted reply and is reset by requestData
     * and clearAdvertisements.
     */
    private List<Advertisement> advertisements;

    /**
     * Counts requestData calls, and each reply is compared against it so that only the latest
     * request may store its result. It is volatile so the callback reads the newest value.
     */
    private volatile int requestSerial;

    private GridAdsDataManager() {

    }

    /**
     * Glide rejects loads for a destroyed Activity, so this check guards preloading. Contexts that
     * are not Activities are treated as alive.
     */
    private boolean checkActivityIsFinishing(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.isDestroyed() || activity.isFinishing();
        }

        return false;
    }

    /**
     * Gets instance.
     *
     * @return the instance
     */
    public static GridAdsDataManager getInstance() {
        return INSTANCE;
    }

    private void preloadIcon(Context context, List<Advertisement> advertisementList) {
        // Lists with fewer than three entries get no preload at all.
        if (advertisementList.size() < 3) {
            FastLogUtils.iF(TAG, "no need to preload icon");
            return;
        }

        // The number of icons preloaded is whatever calcGridColumns returns for this list size,
        // counted from the start of the list.
        for (int i = 0; i < QuitGridAdUtil.getInstance().calcGridColumns(advertisementList.size()); i++) {
            String url = advertisementList.get(i).getAppIcon();

            // The check runs on every pass, so a context that dies mid-loop stops any further
            // loads.
            if (context == null || checkActivityIsFinishing(context)) {
                FastLogUtils.iF("context is null or activity is finishing");
                break;
            }

            Glide.with(context).load(url)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        FastLogUtils.wF(TAG, "onLoadFailed");
                        // Returning true from both listener methods marks the event as handled, so
                        // Glide does not pass it on to the preload target.
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        FastLogUtils.iF(TAG, "preloadIcon success");
                        return true;
                    }
                }).preload();
        }
    }

    public void clearAdvertisements() {
        advertisements = null;
    }

    /**
     * Gets advertisement.
     *
     * @return the advertisement
     */
    public List<Advertisement> getAdvertisements() {
        return advertisements;
    }

    /**
     * Request data.
     *
     * @param context            the context
     * @param gamePackageName    the game package name
     * @param gameAdsDevSlotcode the game ads dev slotcode
     */
    public void requestData(Context context, String gamePackageName, String gameAdsDevSlotcode) {
        FastLogUtils.iF(TAG, "requestData() gamePackageName: " + gamePackageName
                            + ", devAdsSlotId: " + gameAdsDevSlotcode);
        // Clearing before the request means callers never see a previous package's data while the
        // new one loads. They also keep seeing null if this request fails.
        advertisements = null;
        // The serial is captured per call. For example, two calls in a row take serials 1 and 2,
        // and the reply for serial 1 is dropped at the check in onSuccess. The serial is bumped
        // even when the package name is empty, so that call also discards any older pending reply.
        final int currentSerial = ++requestSerial;
        if (TextUtils.isEmpty(gamePackageName)) {
            FastLogUtils.wF(TAG, "requestData() gamePackageName is empty.");
            return;
        }

        new GridAdsRequest(context).request(gamePackageName, gameAdsDevSlotcode,
            new BaseHttpRequest.RequestCallback<GridAdsResponse>() {
            @Override
            public void onFail(int code, String reason) {
                FastLogUtils.eF(TAG, "onFail code: " + code + ", reason: " + reason);
            }

            @Override
            public void onHttpError(int code, @Nullable Throwable throwable) {
                FastLogUtils.eF(TAG, "onHttpError code: " + code + ", throwable: "
                                    + (throwable != null ? throwable.getMessage() : ""));
            }

            @Override
            public void onSuccess(GridAdsResponse response) {
                if (currentSerial != requestSerial) {
                    FastLogUtils.wF(TAG, "ignore reply of an outdated request.");
                    return;
                }
                if (!response.isOK()) {
                    FastLogUtils.eF(TAG, "rtnCode: " + response.getRtnCode());
                    return;
                }

                List<Advertisement> advertisementList = response.getAdvertisements();
                if (CollectionUtils.isEmpty(advertisementList)) {
                    FastLogUtils.eF(TAG, "advertisements is empty.");
                    return;
                }

                // Preloading is started before the list is published, using the context passed to
                // requestData.
                preloadIcon(context, advertisementList);
                advertisements = advertisementList;
            }
        });
    }
}
