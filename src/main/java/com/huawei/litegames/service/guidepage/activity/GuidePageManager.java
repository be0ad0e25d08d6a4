package com.huawei.litegames.service.guidepage.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.tortetia.litegames.BasePetalLayer;
import com.tortetia.litegames.GuideStateStore;
import com.tortetia.litegames.Logger4;
import com.tortetia.litegames.ProtocolCallback;

/**
 * Puts the float window guide layer over the game activity until the user confirms it. The layer
 * is built once per activity while the guide page has not been shown; confirming it hands the
 * layer back through onResult, which removes it.
 */
public class GuidePageManager implements ProtocolCallback {
    private static final String TAG = "GuidePageManager";

    private static final GuidePageManager INSTANCE = new GuidePageManager();

    private PetalGuidePageLayer guideLayer;

    private int activityHashCode;

    private GuidePageManager() {
    }

    public static GuidePageManager getInstance() {
        return INSTANCE;
    }

    /**
     * Shows the layer again when it exists for this activity, else builds it, unless the guide
     * page was already shown.
     */
    public void showGuide(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            Logger4.warn(TAG, "showGuide activity is unavailable.");
            return;
        }
        if (guideLayer != null && activityHashCode == activity.hashCode()) {
            guideLayer.onShow();
            return;
        }
        removeLayer();
        if ("show".equals(GuideStateStore.getInstance().getGuidePageState(activity))) {
            Logger4.info(TAG, "guide page already shown.");
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            Logger4.warn(TAG, "showGuide content view is null.");
            return;
        }
        guideLayer = new PetalGuidePageLayer(activity, this, null);
        activityHashCode = activity.hashCode();
        content.addView(guideLayer.getView(), guideLayer.getLayoutParams2());
        guideLayer.onCreate();
        guideLayer.onResume();
        guideLayer.onShow();
    }

    /**
     * Hides the layer of this activity; it stays attached and shows again with showGuide.
     */
    public void hideGuide(Activity activity) {
        if (guideLayer != null && activity != null && activityHashCode == activity.hashCode()) {
            guideLayer.onHide();
        }
    }

    @Override
    public void onResult(BasePetalLayer instance) {
        if (instance == guideLayer) {
            removeLayer();
        }
    }

    private void removeLayer() {
        if (guideLayer == null) {
            return;
        }
        PetalGuidePageLayer layer = guideLayer;
        guideLayer = null;
        layer.onStop();
        View view = layer.getView();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        layer.onDestroy();
    }
}
