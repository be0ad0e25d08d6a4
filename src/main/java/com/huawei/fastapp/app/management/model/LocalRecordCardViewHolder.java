/*
 * Holds the views of one history card in a recycler list and the package it currently shows. Its
 * title may take two lines under a large font setting and one line otherwise.
 */
package com.huawei.fastapp.app.management.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.fastapp.R;
import com.huawei.fastapp.utils.TextSizeUtils;

/**
 * card view holder of history action
 *
 */
public class LocalRecordCardViewHolder {
    /**
     * list recycler card view holder
     *
     */
    public static class CardViewHolder extends RecyclerView.ViewHolder {
        public View itemRoot;

        public TextView titleView;

        private ImageView iconView;

        public int position;

        /**
         * Compared by loadCardIcon with the package of a loaded icon; it starts empty until the
         * holder is bound.
         */
        public String packageName;

        /**
         * construct function of the card view holder
         *
         * @param v view
         */
        public CardViewHolder(View v) {
            super(v);
            this.itemRoot = v;
            titleView = (TextView) v.findViewById(R.id.br);
            iconView = (ImageView) v.findViewById(R.id.Yd);
            packageName = "";
            // With a large font, the title gets two lines so that long names are not cut to one.
            if ( TextSizeUtils.isLargeFont(ApplicationWrapper.getInstance().getContext())) {
                titleView.setMaxLines(2);
            } else {
                titleView.setMaxLines(1);
            }
        }

        public ImageView getIconView() {
            return iconView;
        }

        /**
         * Replaces the view that loadCardIcon draws the rounded icon into.
         */
        public void setIconView(ImageView iconView) {
            this.iconView = iconView;
        }
    }
}
