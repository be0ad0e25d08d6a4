/*
 * Binds a list of ad entries to grid tiles that each show an app name and an icon, inflating
 * either a large or a regular tile layout for the whole adapter. A touch listener on each icon
 * records the down and up coordinates. When the finger lifts inside the icon's bounds,
 * reportAdClick sends analytics and then hands the ad's package name to the game SDK's action
 * handler. For source 2 ads, the thirdId and gepInfo values come from a clickDeepLink URI nested
 * in the ad's JSON extData; other sources pass empty strings. The large-layout flag set at
 * construction drives view creation, holder lookup and text colour alike.
 */
package com.huawei.quickgame.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.api.ActivityActionHandler;
import com.huawei.quickgame.api.QuickGameSdk;
import com.huawei.quickgame.module.ad.gridads.bean.Advertisement;
import com.huawei.quickgame.module.exitdialog.ExitDialogBI;
import com.huawei.secure.android.common.intent.SafeUri;
import com.tortetia.litegames.ColorRes3;
import com.tortetia.litegames.DialogUtil2;
import com.tortetia.litegames.LayoutIds5;
import com.tortetia.litegames.ViewIds2;

import java.util.List;

public class QuitGridAdAdapter extends RecyclerView.Adapter<QuitGridAdAdapter.GridAdViewHolder> {

    private static final String TAG = "QuitGridAdAdapter";
    private Context mContext;
    /**
     * getItemCount reads the size with no check, so this list must stay non-null, as the
     * constructor's annotation states.
     */
    private List<Advertisement> mAdvertisements;
    private String mSourceTag;

    /**
     * Fixed at construction; it chooses the layout resource, the holder's view IDs and the name
     * text colour together.
     */
    private boolean mLargeLayout = false;

    public QuitGridAdAdapter(Context context, @NonNull List<Advertisement> advertisements, String sourceTag, boolean largeLayout) {
        mContext = context;
        mAdvertisements = advertisements;
        mSourceTag = sourceTag;
        mLargeLayout = largeLayout;
    }

    /**
     * The bounds are inclusive and relative to the view, matching MotionEvent.getX/getY. For
     * example, an up at (120, 40) on a 120x120 icon counts as inside, while one at (-1, 40) does
     * not.
     */
    private boolean isTouchInsideAd(float iconUpX, float iconUpY, int adWidth, int adHeight) {
        FastLogUtils.iF(TAG, "iconUpX = " + iconUpX + ",iconUpY = " + iconUpY + ",adWidth = " +
                adWidth + ",adHeight = " + adHeight);
        if (iconUpX < 0 || iconUpX > adWidth) {
            return false;
        }
        if (iconUpY < 0 || iconUpY > adHeight) {
            return false;
        }
        return true;
    }

    /**
     * Reads extData as JSON shaped like {appInfo: {clickDeepLink: ...}} and returns the parsed
     * URI. It returns null for empty input, missing objects or an empty link, and malformed JSON
     * is logged rather than thrown.
     */
    private Uri parseClickDeepLink(String extData) {
        if (TextUtils.isEmpty(extData)) {
            FastLogUtils.iF(TAG, "extData is empty");
        } else {
            try {
                JSONObject extDataObject = JSON.parseObject(extData);
                if (extDataObject == null) {
                    FastLogUtils.iF(TAG, "extDataObject is null");
                } else {
                    JSONObject appInfo = extDataObject.getJSONObject("appInfo");
                    if (appInfo == null) {
                        FastLogUtils.iF(TAG, "appInfo is null");
                    } else {
                        String clickDeepLink = appInfo.getString("clickDeepLink");
                        if (!TextUtils.isEmpty(clickDeepLink)) {
                            return Uri.parse(clickDeepLink);
                        }
                    }
                }
            } catch (JSONException e) {
                FastLogUtils.eF(TAG, "getClickDeepLinkUri JSONException: " + e.getMessage());
            }
        }
        return null;
    }

    /**
     * Each listener belongs to one bound icon and holds the ad and adapter position captured at
     * bind time; the down coordinates are kept until the matching up event.
     */
    private class AdTouchListener implements View.OnTouchListener {

        private float mDownX;
        private float mDownY;
        private Advertisement mAdvertisement;

        private float mUpX;

        private float mUpY;
        private int mPosition;

        public AdTouchListener(Advertisement advertisement, int position) {
            mAdvertisement = advertisement;
            mPosition = position;
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            int action = motionEvent.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = motionEvent.getX();
                    mDownY = motionEvent.getY();
                    break;

                case MotionEvent.ACTION_UP:
                    mUpX = motionEvent.getX();
                    mUpY = motionEvent.getY();

                    // Only the up position is tested, so a drag that leaves the icon and comes
                    // back still counts, and a cancelled gesture reports nothing.
                    if (isTouchInsideAd(mUpX, mUpY, view.getWidth(), view.getHeight())) {
                        // The float coordinates are truncated to ints for the report.
                        reportAdClick(mAdvertisement, mPosition, (int) mDownX, (int) mDownY,
                                (int) mUpX, (int) mUpY, view.getWidth(), view.getHeight());
                    }
                    break;
                default:
                    break;
            }
            // Returning true consumes every event, so the icon receives the whole gesture and its
            // own click handling never runs.
            return true;
        }
    }

    /**
     * The lint suppression covers setting a touch listener without a matching performClick call.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void bindAdView(Advertisement advertisement, GridAdViewHolder holder, int position) {
        String adName = advertisement.getAppName();
        holder.mNameView.setText(adName);
        // The large layout uses its own name colour, applied only where DialogUtil2 supports it.
        if (mLargeLayout) {
            DialogUtil2.setTextColorIfSupported(mContext, holder.mNameView, ColorRes3.text_color_large);
        } else {
            DialogUtil2.setTextColorIfSupported(mContext, holder.mNameView, ColorRes3.text_color_primary);
        }
        holder.mNameView.setContentDescription(adName);
        String adIcon = advertisement.getAppIcon();
        // Glide loads the icon URL asynchronously into the recycled image view, replacing the
        // request from the tile's previous binding.
        Glide.with(mContext).load(adIcon).into(holder.mIconView);
        // A new listener is set on every bind, so a recycled holder reports the ad and position it
        // currently shows.
        holder.mIconView.setOnTouchListener(new AdTouchListener(advertisement, position));
    }

    // source: 1:PPS, 2:GEP
    private void reportAdClick(Advertisement advertisement, int position, int downX, int downY,
                               int upX, int upY, int width, int height) {
        // The generic grid click is reported for every source before any source-specific report.
        ExitDialogBI.reportGridAdClick(mContext, advertisement, position);
        int source = advertisement.getSource();
        String thirdId = "";
        String gepInfo = "";

        // Source 1 reports the touch geometry. Source 2 reports a click type and takes its extras
        // from the deep link. Any other source is only logged, but it is still launched below with
        // empty extras.
        if (source == 1) {
            ExitDialogBI.reportPPSAdClick(mContext, advertisement, width, height, downX, downY, upX, upY);
        } else if (source == 2) {
            ExitDialogBI.reportGEPAdClick(mContext, advertisement, ExitDialogBI.GepClickType.NO_BUTTON_REGION);
            Uri uri = parseClickDeepLink(advertisement.getExtData());
            if (uri != null) {
                thirdId = SafeUri.getQueryParameter(uri, "thirdId");
                gepInfo = SafeUri.getQueryParameter(uri, "gepInfo");
            }
        } else {
            FastLogUtils.wF(TAG, "advertisement source: " + source);
        }

        // If the SDK has no action handler, the analytics have already been sent but nothing is
        // started.
        ActivityActionHandler  gameAdapter = QuickGameSdk.getInstance().getGameInfo();
        if (gameAdapter == null) {
            FastLogUtils.eF(TAG, "gameAdapter null");
            return ;
        }
        gameAdapter.startAction(mContext, mSourceTag, advertisement.getPackageName(), thirdId, gepInfo);
    }

    @Override
    public int getItemCount() {
        return mAdvertisements.size();
    }

    @Override
    public void onBindViewHolder(@NonNull GridAdViewHolder holder, int position) {
        if (mAdvertisements == null) {
            FastLogUtils.eF(TAG, "mGridAdList null");
            return;
        }
        Advertisement advertisement = mAdvertisements.get(position);
        // A null entry returns early, so a recycled holder keeps the name, icon and listener from
        // its last binding.
        if (advertisement == null) {
            FastLogUtils.eF(TAG, "advertisement null");
            return;
        }
        bindAdView(advertisement, holder, position);

    }

    @NonNull
    @Override
    public GridAdViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (mLargeLayout) {
            view = LayoutInflater.from(mContext).inflate(LayoutIds5.grid_ad_item_large, parent, false);
        } else {
            view = LayoutInflater.from(mContext).inflate(LayoutIds5.grid_ad_item, parent, false);
        }
        return new GridAdViewHolder(view, mLargeLayout);
    }

    /**
     * Looks up the icon and name views once per inflated tile. The IDs differ between the large
     * and regular layouts, so largeLayout must match the layout that was inflated.
     */
    static class GridAdViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIconView;
        private TextView mNameView;

        public GridAdViewHolder(@NonNull View itemView, boolean largeLayout) {
            super(itemView);
            if (largeLayout) {
                mIconView = itemView.findViewById(ViewIds2.grid_ad_icon_large);
                mNameView = itemView.findViewById(ViewIds2.grid_ad_name_large);
            } else {
                mIconView = itemView.findViewById(ViewIds2.grid_ad_icon);
                mNameView = itemView.findViewById(ViewIds2.grid_ad_name);
            }
        }
    }
}
