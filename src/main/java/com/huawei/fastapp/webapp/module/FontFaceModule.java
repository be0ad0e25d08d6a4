/*
 * Loads a custom font family for script code and reports the outcome through a callback.
 * loadFontFace validates family and source and refuses local-style prefixes. It then finds or
 * registers a FontFamilyInfo in the shared FontTypeFaceUtils store and tries its faces in order.
 * Each face goes through initFontFace, which syncs it with the per-source cache, and then
 * loadTypeFont, which picks a loader by source type. A face that loads reports success at once.
 * Later network results arrive by local broadcast and go to the stored callback through two
 * receivers that are created once per module.
 */
package com.huawei.fastapp.webapp.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.api.component.fontface.FontFaceInfo;
import com.huawei.fastapp.api.component.fontface.FontFamilyInfo;
import com.huawei.fastapp.core.AppContext;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.webapp.AppInstance;
import com.huawei.fastapp.webapp.module.fontface.FontTypeFaceUtils;
import com.huawei.quickapp.framework.QAEnvironment;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.quickapp.framework.common.QAModule;

public class FontFaceModule extends QAModule {

    private static final String TAG = "FontFaceModule";

    /**
     * Stays null until the first loadFontFace call gets past validation without aborting. It is
     * then registered for "font_face_available" and kept for the module's lifetime.
     */
    private BroadcastReceiver loadNetWorkTypefaceSuccessObserver;

    private BroadcastReceiver loadNetWorkTypefaceFailedObserver;

    /**
     * Holds the callback of the latest loadFontFace call that reached receiver setup. It is
     * volatile because the caller's thread writes it and the receivers read it in onReceive.
     */
    private volatile JSCallback networkCallback;

    /**
     * Returns false without touching the cache when the face or its family is null. On the first
     * sight of a source, the cache keyed by that source stores this face. On later sights, the
     * face copies the cached state and typeface before loadTypeFont runs, so a rebuilt face starts
     * from the earlier result.
     */
    private static boolean initFontFace(FontFaceInfo fontFaceInfo, AppContext appContext) {
        if (fontFaceInfo == null || fontFaceInfo.getFamily() == null) {
            return false;
        }
        FontFaceInfo cachedInfo = FontTypeFaceUtils.getFontInfo(fontFaceInfo.getSrc());
        if (cachedInfo == null) {
            //load font info
            FontTypeFaceUtils.putFontInfo(fontFaceInfo);
        } else {
            fontFaceInfo.setState(cachedInfo.getState());
            fontFaceInfo.setTypeface(cachedInfo.getTypeface());
        }
        return loadTypeFont(fontFaceInfo, appContext);
    }

    private static boolean isLocalFont(FontFaceInfo fontFaceInfo) {
        return fontFaceInfo.getSrcType() == 2;
    }

    private static boolean isSystemFont(FontFaceInfo fontFaceInfo) {
        return fontFaceInfo.getSrcType() == 3;
    }

    private static boolean loadLocalFont(FontFaceInfo fontFaceInfo) {
        return FontTypeFaceUtils.loadLocalTypeFace(fontFaceInfo);
    }

    private static boolean loadNetWorkFont(FontFaceInfo fontFaceInfo, AppContext appContext) {
        return FontTypeFaceUtils.loadNetWorkTypeFace(fontFaceInfo, appContext);
    }

    private static boolean loadSystemFont(FontFaceInfo fontFaceInfo) {
        return FontTypeFaceUtils.loadSystemTypeFace(fontFaceInfo);
    }

    /**
     * Source type 3 goes to the system loader and 2 goes to the local loader. Every other value
     * goes to the network loader with the app context, which can be null. loadFontFace treats the
     * returned flag as the face's success.
     */
    private static boolean loadTypeFont(FontFaceInfo fontFaceInfo, AppContext appContext) {
        if (isSystemFont(fontFaceInfo)) {
            return loadSystemFont(fontFaceInfo);
        } else if (isLocalFont(fontFaceInfo)) {
            return loadLocalFont(fontFaceInfo);
        } else {
            return loadNetWorkFont(fontFaceInfo, appContext);
        }
    }

    /**
     * Runs off the UI thread, per the annotation. Params that are missing or not a JSONObject, an
     * empty family and an empty source each fail with "Invalid Param" before any state is touched.
     * When the callback is null, these cases return silently.
     */
    @JSMethod(uiThread = false)
    public void loadFontFace(Object objParams, final JSCallback callback) {
        FastLogUtils.d(TAG, "Receive load font face event.");
        FastLogUtils.d(TAG, "" + android.os.Process.myPid());
        if (objParams == null || !(objParams instanceof JSONObject)) {
            if (callback != null) {
                FastLogUtils.e(TAG, "Invalid Param");
                callback.invoke(Result.builder().fail("Invalid Param"));
            }
            return;
        }
        JSONObject params = (JSONObject) objParams;
        String family = params.getString("family");
        if (TextUtils.isEmpty(family)) {
            if (callback != null) {
                FastLogUtils.e(TAG, "Invalid Param  family");
                callback.invoke(Result.builder().fail("Invalid Param"));
            }
            return;
        }

        String source = params.getString("source");
        FastLogUtils.e(TAG, source);

        if (TextUtils.isEmpty(source)) {
            if (callback != null) {
                FastLogUtils.e(TAG, "Invalid Param  source");
                callback.invoke(Result.builder().fail("Invalid Param"));
            }
            return;
        }

        AppInstance appInstance = CommonUtils.checkedCast(mWXSDKInstance, AppInstance.class, true);
        // only network sources are supported
        if (source.startsWith("assets://") || source.startsWith("webapp://")
                || source.startsWith("file:///") || source.startsWith("internal://")) {
            if (callback != null) {
                callback.invoke(Result.builder().fail("Invalid Param"));
            }
            return;
        }
        FontFamilyInfo fontFamilyInfo;
        // A family is registered once. Later calls with the same family reuse the stored info
        // built from the first source, and the source passed now is only used for the prefix check
        // above.
        if (FontTypeFaceUtils.getFontFamilyInfo(family) != null) {
            fontFamilyInfo = FontTypeFaceUtils.getFontFamilyInfo(family);
        } else {
            // This is stored after the source prefix check, so a family whose source is rejected
            // above is not registered.
            fontFamilyInfo = new FontFamilyInfo(family, source, appInstance);
            FontTypeFaceUtils.putFontFamilyInfo(fontFamilyInfo);
        }
        // The loop stops at the first face that loads, so this loop sends at most one success. If
        // no face loads, nothing is sent here, and the caller can only hear from the broadcast
        // receivers.
        for (int i = 0; i < fontFamilyInfo.getFontFaces().size(); i++) {
            FontFaceInfo fontFaceInfo = fontFamilyInfo.getFontFaces().get(i);
            AppContext appContext = null;
            if (appInstance != null) {
                appContext = appInstance.getAppContext();
            }

            if (fontFaceInfo != null) {
                FastLogUtils.e(TAG, "fontFaceInfo:" + "state:" + fontFaceInfo.getState() + "type:" + fontFaceInfo.getSrcType() + "url:" + fontFaceInfo.getSrc());
                // A face of source type 0 aborts the whole call with a failure, even after earlier
                // faces were tried, and it also skips the receiver setup below. A null face skips
                // this check and then fails in initFontFace.
                if (fontFaceInfo.getSrcType() == 0) {
                    if (callback != null) {
                        callback.invoke(Result.builder().fail("Invalid Param"));
                    }
                    return;
                }
            }

            boolean isInitSuccess = initFontFace(fontFaceInfo, appContext);
            if (!isInitSuccess) {
                continue;
            }
            FastLogUtils.e(TAG, "font load success from local");
            if (callback != null) {
                callback.invoke(Result.builder().success("font load success"));
            }
            break;
        }

        // Receivers are created once per module instance. They use the callback of the latest
        // call, so network results go to the most recent caller. They are
        // registered even when a face already loaded above.
        networkCallback = callback;
        // Because the receiver is registered through LocalBroadcastManager on the application
        // context, only in-process broadcasts with this exact action reach it.
        if (loadNetWorkTypefaceSuccessObserver == null) {
            loadNetWorkTypefaceSuccessObserver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    FastLogUtils.e(TAG, "font load success from network");
                    // The field is read once into a local, so a concurrent loadFontFace cannot
                    // swap the target between the null check and the call.
                    JSCallback current = networkCallback;
                    if (current != null) {
                        current.invoke(Result.builder().success("font load success"));
                    }
                }
            };
            LocalBroadcastManager.getInstance(QAEnvironment.getApplication()).registerReceiver(loadNetWorkTypefaceSuccessObserver,
                    new IntentFilter("font_face_available"));
        }

        // Follows the same pattern as the success receiver. A "font_face_load_failed" broadcast
        // reports "Invalid Param" to the latest callback.
        if (loadNetWorkTypefaceFailedObserver == null) {
            loadNetWorkTypefaceFailedObserver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    FastLogUtils.e(TAG, "font load failed from network");
                    JSCallback current = networkCallback;
                    if (current != null) {
                        current.invoke(Result.builder().fail("Invalid Param"));
                    }
                }
            };
            LocalBroadcastManager.getInstance(QAEnvironment.getApplication()).registerReceiver(loadNetWorkTypefaceFailedObserver,
                    new IntentFilter("font_face_load_failed"));
        }
    }
}
