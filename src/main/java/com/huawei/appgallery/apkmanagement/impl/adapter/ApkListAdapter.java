/*
 * Adapter that shows a list of ApkDetail items as rows and reuses inflated rows through a
 * ViewHolder kept in each row's tag. getView binds the name, version, optional info text, icon
 * style and action button for each position. Every button gets its ApkDetail as tag and the same
 * click listener, so that listener can read the item from the clicked view. setData replaces the
 * list and asks the list view to redraw.
 */
package com.huawei.appgallery.apkmanagement.impl.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.ui.framework.widget.button.FitWidthButton;
import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.huawei.appgallery.apkmanagement.ApkManagementDefine;
import com.tortetia.litegames.ApkDimens;
import com.tortetia.litegames.ApkDrawables;
import com.tortetia.litegames.ApkIds;
import com.tortetia.litegames.ApkLayouts;
import com.tortetia.litegames.ImageUtils2;
import com.huawei.appgallery.apkmanagement.impl.bean.ApkDetail;
import com.tortetia.litegames.UiHelper;

import java.util.List;

/**
 * apk list adapter
 */
public class ApkListAdapter extends BaseAdapter {

    /**
     * May be null; getCount and getItem treat null and empty alike as no items.
     */
    private List<ApkDetail> apkDetailList;
    private final Context mContext;
    private final View.OnClickListener mClickListener;

    public ApkListAdapter(List<ApkDetail> apkDetailList, Context context, View.OnClickListener clickListener) {
        this.apkDetailList = apkDetailList;
        mContext = context;
        mClickListener = clickListener;
    }

    @Override
    public int getCount() {
        if (apkDetailList == null || apkDetailList.isEmpty()) {
            return 0;
        }
        return apkDetailList.size();
    }

    @Override
    public Object getItem(int position) {
        // An out-of-range position yields null, and getView then returns a blank placeholder View.
        if (apkDetailList == null || apkDetailList.isEmpty() || position >= apkDetailList.size()) {
            return null;
        }
        return apkDetailList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as id, so ids change when the list is replaced through setData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ApkDetail apkDetail = (ApkDetail) getItem(position);
        if (apkDetail == null) {
            return new View(mContext);
        }
        View returnView;
        ViewHolder viewHolder;
        // A recycled view is reused only if its tag holds a ViewHolder; otherwise a new row is
        // inflated without a parent and its children are looked up once.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            viewHolder = new ViewHolder();
            returnView = LayoutInflater.from(mContext).inflate(ApkLayouts.apk_list_item, null);
            ScreenUiHelper.addStartEndPadding(returnView);
            viewHolder.setIconView((ImageView) returnView.findViewById(ApkIds.apk_icon));
            viewHolder.setArrowView((ImageView) returnView.findViewById(ApkIds.apk_arrow));
            viewHolder.setTitleView((TextView) returnView.findViewById(ApkIds.apk_title));
            viewHolder.setDescView((HwTextView) returnView.findViewById(ApkIds.apk_desc));
            viewHolder.setSummaryView((TextView) returnView.findViewById(ApkIds.apk_summary));
            viewHolder.setInfoView((TextView) returnView.findViewById(ApkIds.apk_info));
            viewHolder.setButton((FitWidthButton) returnView.findViewById(ApkIds.apk_button));
            viewHolder.setRootView(returnView.findViewById(ApkIds.apk_root));
            ScreenUiHelper.setPaddingStartEnd(viewHolder.getRootView(), UiHelper.getContentPadding(),
                    UiHelper.getContentPadding());
            returnView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            returnView = convertView;
        }
        // The apk_root child is hidden on the last row only; with 3 items, position 2 hides it and
        // positions 0 and 1 show it. Both branches set it because recycled rows keep their earlier
        // visibility.
        if (getCount() - 1 == position) {
            viewHolder.getRootView().setVisibility(View.GONE);
        } else {
            viewHolder.getRootView().setVisibility(View.VISIBLE);
        }
        // Listener and tag are set on every bind, because a recycled button would otherwise still
        // point at the item it showed before.
        viewHolder.getButton().setOnClickListener(mClickListener);
        viewHolder.getButton().refreshWidth();

        viewHolder.getButton().setTag(apkDetail);
        viewHolder.getTitleView().setText(apkDetail.getName());
        viewHolder.getDescView().setText(apkDetail.getVersionName());
        // Info text is hidden when null or empty, and shown and filled otherwise.
        if (TextUtils.isEmpty(apkDetail.getInfo())) {
            viewHolder.getInfoView().setVisibility(View.GONE);
        } else {
            viewHolder.getInfoView().setVisibility(View.VISIBLE);
            viewHolder.getInfoView().setText(apkDetail.getInfo());
        }

        // icon
        ImageUtils2.setDefaultPlaceholder(ApkDrawables.placeholder_icon);
        // Analysed items load their icon from a URI, hide the arrow and keep the version on one
        // line. Other items get the default APK drawable, show the arrow, and allow two lines with
        // h called using the max and min text size dimensions and 0. Each branch sets every
        // property the other one changes, so recycled rows never keep the opposite state.
        if (apkDetail.isAnalyse()) {
            ImageUtils2.loadImage(
                    viewHolder.getIconView(), apkDetail.getIconUri());
            viewHolder.getArrowView().setVisibility(View.GONE);
            viewHolder.getDescView().setSingleLine(true);
        } else {
            viewHolder.getIconView()
                    .setImageDrawable(
                            ApkManagementDefine.getApkManagementContext()
                                    .getResources()
                                    .getDrawable(ApkDrawables.default_apk_icon));
            viewHolder.getArrowView().setVisibility(View.VISIBLE);
            viewHolder.getDescView().setSingleLine(false);
            viewHolder.getDescView().setMaxLines(2);
            viewHolder
                    .getDescView()
                    .h(
                            mContext.getResources().getDimensionPixelSize(ApkDimens.desc_max_text_size),
                            mContext.getResources().getDimensionPixelSize(ApkDimens.desc_min_text_size),
                            0);
        }
        return returnView;
    }

    /**
     * Replaces the list reference and triggers a redraw; passing null shows an empty list.
     */
    public void setData(List<ApkDetail> data) {
        apkDetailList = data;
        notifyDataSetChanged();
    }

    /**
     * Holds the child views of one row so binding skips repeated findViewById lookups.
     */
    private static class ViewHolder {

        private TextView titleView;

        private HwTextView descView;

        private TextView infoView;

        private TextView summaryView;

        private FitWidthButton button;

        private ImageView iconView;

        private ImageView arrowView;

        /**
         * The apk_root child of the row, not the row itself; getView toggles its visibility by
         * position.
         */
        private View rootView;

        public TextView getTitleView() {
            return titleView;
        }

        public TextView getInfoView() {
            return infoView;
        }

        public HwTextView getDescView() {
            return descView;
        }

        public FitWidthButton getButton() {
            return button;
        }

        public ImageView getIconView() {
            return iconView;
        }

        public ImageView getArrowView() {
            return arrowView;
        }

        public View getRootView() {
            return rootView;
        }

        public void setSummaryView(TextView summaryView) {
            this.summaryView = summaryView;
        }

        public void setTitleView(TextView titleView) {
            this.titleView = titleView;
        }

        public void setInfoView(TextView infoView) {
            this.infoView = infoView;
        }

        public void setDescView(HwTextView descView) {
            this.descView = descView;
        }

        public void setButton(FitWidthButton button) {
            this.button = button;
        }

        public void setIconView(ImageView iconView) {
            this.iconView = iconView;
        }

        public void setArrowView(ImageView arrowView) {
            this.arrowView = arrowView;
        }

        public void setRootView(View rootView) {
            this.rootView = rootView;
        }
    }
}
