/*
 * Spinner adapter for label strings. getView draws the collapsed selection and getDropDownView
 * draws each row of the open list. The collapsed text's default colour and maximum width are fixed
 * when its view is first inflated. The immersive colour from setTextColor is applied on every bind
 * while setImmer(true) is in effect. Set the reply-card flag before the first getView call,
 * because recycled views keep the width they were inflated with.
 */
package com.huawei.appgallery.appcomment.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.tortetia.litegames.ColorValues;
import com.tortetia.litegames.LayoutRes2;
import com.tortetia.litegames.UiHelper;

import java.util.List;

public class SpinnerAdapter extends ArrayAdapter<String> {

    /**
     * Drop-down row height, passed to UiHelper.dpToPx for each row.
     */
    private static final int LV_HEIGHT = 48;
    private Context mContext;

    /**
     * Stays 0 unless setTextColor is called. As an Android colour int, 0 is fully transparent, so
     * set it before enabling immersive mode.
     */
    private int textColor;
    private boolean isImmer = false;
    private boolean isReplyCard = false;

    public SpinnerAdapter(@NonNull Context context, @NonNull List<String> objects) {
        super(context, LayoutRes2.spinnerItem, objects);
        this.mContext = context;
    }

    public SpinnerAdapter(@NonNull Context context, @NonNull String[] objects) {
        super(context, LayoutRes2.spinnerItem, objects);
        this.mContext = context;
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView,
            @NonNull ViewGroup parent) {
        String labelName = getItem(position);
        // Inflates a new row on every call and ignores convertView, so no drop-down row is reused.
        View view = LayoutInflater.from(mContext).inflate(LayoutRes2.spinnerDropdownItem, null);
        TextView textView = view.findViewById(android.R.id.text1);
        textView.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, UiHelper.dpToPx(mContext, LV_HEIGHT)));
        textView.setText(labelName);
        return view;
    }

    public int getTextColor() {
        return textColor;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        String labelName = getItem(position);
        ViewHolder viewHolder;
        // A convertView is reused only if its tag is a ViewHolder; any other view is replaced by a
        // freshly inflated one.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            convertView = LayoutInflater.from(mContext).inflate(LayoutRes2.spinnerItem, null);
            viewHolder = new ViewHolder();
            viewHolder.textView = convertView.findViewById(android.R.id.text1);
            viewHolder.textView.setPadding(0, 0, 0, 0);
            convertView.setTag(viewHolder);
            // The default colour is set only here. A recycled view that was given the immersive
            // colour keeps it even after setImmer(false).
            viewHolder.textView.setTextColor(mContext.getResources().getColor(
                    ColorValues.spinnerTextColor));

            if (isReplyCard) {
                // Reply cards get half the width between the default margins. For example, a 1080
                // px screen with 48 px margins gives (1080 − 48 − 48) / 2 = 492 px.
                viewHolder.textView.setMaxWidth(
                        (ScreenUiHelper.getScreenWidth(mContext) - ScreenUiHelper
                                .getDefaultStartMargin(getContext())
                                - ScreenUiHelper.getDefaultEndMargin(getContext())) / 2);
            } else {
                // Other cards also subtract dpToPx(16) and dpToPx(32), then split what is left in
                // three. With the same screen and margins, and those calls giving 48 and 96 px,
                // subWidth is 240 and the cap is (1080 − 240) / 3 = 280 px.
                int subWidth = ScreenUiHelper.getDefaultStartMargin(getContext())
                        + ScreenUiHelper.getDefaultEndMargin(getContext())
                        + UiHelper.dpToPx(getContext(), 16)
                        + UiHelper.dpToPx(getContext(), 32);
                viewHolder.textView.setMaxWidth(
                        (ScreenUiHelper.getScreenWidth(mContext) - subWidth)/3);
            }

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.textView.setText(labelName);
        if (isImmer) {
            viewHolder.textView.setTextColor(textColor);
        }
        return convertView;
    }

    public boolean isImmer() {
        return isImmer;
    }

    public boolean isReplyCard() {
        return isReplyCard;
    }

    public void setImmer(boolean immer) {
        isImmer = immer;
    }

    public void setReplyCard(boolean replyCard) {
        isReplyCard = replyCard;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    private static class ViewHolder {
        private TextView textView;
    }
}
