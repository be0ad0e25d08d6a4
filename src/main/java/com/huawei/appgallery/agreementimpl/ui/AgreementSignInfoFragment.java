/*
 * Builds the sign-info screen from agreement strings. onCreateView picks a package-specific or a
 * default permission statement and inflates the overseas or domestic layout according to
 * privacyOversea. It then sets the title and fills the feature rows and a sign line, whose link
 * span is wired through AgreementClickSpan. The host must set privacyOversea and packageName
 * before the view is created; onSaveInstanceState and onCreate carry both across recreation. The
 * domestic filler also shows the online sign time, but only when the user is logged in and a
 * nonzero time exists.
 */
package com.huawei.appgallery.agreementimpl.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.appgallery.agreementimpl.view.widget.AgreementClickSpan;
import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.foundation.ui.support.widget.ClickSpan;
import com.huawei.appgallery.agreement.cloud.internalapi.InternalApi;
import com.huawei.appgallery.agreementimpl.AgreementLog;
import com.huawei.appgallery.agreement.api.bean.AgreementPermissionFirstStringBean;
import com.huawei.appgallery.agreement.api.bean.AgreementPermissionSecondStringBean;
import com.huawei.appgallery.agreement.api.bean.AgreementPermissionStringBean;
import com.huawei.appgallery.agreement.api.bean.AgreementStringBean;
import com.tortetia.litegames.ColorRes2;
import com.tortetia.litegames.ResourcesProvider;
import com.tortetia.litegames.IdRes2;
import com.tortetia.litegames.LayoutRes3;
import com.huawei.appgallery.agreementimpl.impl.AgreementInfoManager;
import com.tortetia.litegames.StringRes;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.tortetia.litegames.WindowUiUtils;

/**
 * Shows what was signed. The overseas layout is filled from the first part of the permission statement,
 * and the domestic layout from the second part.
 */
public class AgreementSignInfoFragment extends Fragment {

    private static final String KEY_PRIVACY_OVERSEA = "privacyOversea";
    private static final String KEY_PACKAGE_NAME = "packageName";
    /**
     * Package-private. It is set in onCreateView and stays null when no statement is found. The
     * overseas filler reads it; the domestic filler does not.
     */
    AgreementPermissionStringBean infoProvider ;
    private boolean privacyOversea;
    private String packageName;

    /**
     * Reads the default statement from the agreement helper, not infoProvider, so packageName does not
     * change the domestic content.
     */
    private void fillDomesticSignInfo(ViewGroup viewGroup) {
        final LinearLayout featureContainer = viewGroup.findViewById(IdRes2.feature_container);
        TextView signInfo = viewGroup.findViewById(IdRes2.domestic_sign_info);
        TextView tv_sign = viewGroup.findViewById(IdRes2.domestic_sign_link);
        AgreementPermissionSecondStringBean appDetailInfo = AgreementInfoManager.getHelper().getPermissionStringBean().getSecondStringBean();
        // A missing second part leaves the whole domestic body empty, including the sign link.
        if (appDetailInfo == null) {
            return;
        }
        if(appDetailInfo.getDeclare() != null) {
            // Each declare entry inflates one domestic_feature_item row: its icon becomes the
            // background, its label the feature text and its url field the description.
            for (AgreementPermissionSecondStringBean.Declare pair : appDetailInfo.getDeclare()) {
                View highlightItem = LayoutInflater.from(getActivity())
                    .inflate(LayoutRes3.domestic_feature_item, null);
                ImageView icon = highlightItem.findViewById(IdRes2.item_icon);
                TextView feature = highlightItem.findViewById(IdRes2.item_feature);
                TextView description = highlightItem.findViewById(IdRes2.item_description);
                icon.setBackground(pair.icon);
                feature.setText(pair.label);
                description.setText(pair.url);
                featureContainer.addView(highlightItem);
              }
        }
        signInfo.setText(appDetailInfo.getIntro());
        // The user title is the text that becomes the link in the sign line.
        String version = appDetailInfo.getUserTitle();
        appDetailInfo.getContent();
        long signTimeLong = 0;
        // The stored time may be null. Null and 0 both mean no time, which yields an empty time
        // string.
        Long signTime = InternalApi.Companion.getData().getOnlineSignedDisplayTime();
        if (signTime != null) {
            signTimeLong = signTime;
        }
        // Formats the date with year in numeric form, in the order the device locale uses.
        String time = signTimeLong != 0 ? DateUtils.formatDateTime(getActivity(), signTimeLong,
                DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NUMERIC_DATE)
                : "";
        String signInfoText = null;
        boolean isLogin = UserSession.getInstance().isLoginSuccessful();
        // The timed message needs both a login and a time. Otherwise the message without a time is
        // used, so a logged-out user never sees the sign date.
        if (isLogin && !StringUtils.isEmpty(time)) {
            signInfoText = getString(StringRes.sign_info_with_time,
                    time, version);
        } else {
            AgreementLog.LOG.d("ServiceTermsActivity", "isLogin : " + isLogin + " , is signTime empty : " + StringUtils.isEmpty(time));
            signInfoText = getString(StringRes.sign_info_without_time, version);
        }
        final Spannable signInfoSpan = new SpannableString(signInfoText);
        // lastIndexOf picks the final occurrence, so if the version text also appears earlier in
        // the message, only the last one becomes a link. Example: version "V3" last found at index
        // 10 gives a span from 10 to 12.
        int start = signInfoText.lastIndexOf(version);
        int end = start != -1 ? start + version.length() : -1;

        // If the version text is absent from the formatted message, the line is shown with no
        // link.
        if (start != -1) {
            ClickSpan dateClickSpan = new ClickSpan(getActivity());
            // The domestic link is built with 1; the overseas link uses 2.
            dateClickSpan.setListener(new AgreementClickSpan.Builder2(getActivity(), 1).build());
            signInfoSpan.setSpan(dateClickSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv_sign.setText(signInfoSpan);
        // Without a movement method a TextView does not route touches to its spans, so the link
        // would not respond.
        tv_sign.setMovementMethod(new ClickSpan.ClickSpanMovementMethod());
        tv_sign.setHighlightColor(getResources().getColor(ColorRes2.link_highlight));
    }

    /**
     * Returns early and leaves the view empty when there is no first part. The title, found
     * inside the subtitle, is the link text.
     */
    private void fillOverseasSignInfo(ViewGroup viewGroup) {
        final LinearLayout featureContainer = viewGroup.findViewById(IdRes2.feature_container);
        final LinearLayout listContainer = viewGroup.findViewById(IdRes2.keyword_container);
        TextView signInfo = viewGroup.findViewById(IdRes2.overseas_sign_info);
        TextView tv_sign = viewGroup.findViewById(IdRes2.overseas_sign_link);
        // Uses the package-specific or default statement that onCreateView chose.
        AgreementPermissionFirstStringBean contentCard = infoProvider != null ? infoProvider.getFirstStringBean() : null;
        if (contentCard== null) {
            return;
        }
        signInfo.setText(contentCard.getIntro());
        // getHere gives the link text and getMoreThing the full sentence it sits in. Both must be
        // non-null, since the span code below dereferences them.
        String title = contentCard.getHere();
        String desc = contentCard.getMoreThing();
        if(contentCard.getDataDeclare() != null) {
            for (AgreementStringBean.DataDeclare pair : contentCard.getDataDeclare()) {
                // Each data declare becomes one overseas row, filled with its title and content.
                LinearLayout highlightItem = (LinearLayout) LayoutInflater.from(getActivity())
                    .inflate(LayoutRes3.overseas_feature_item, null);
                TextView feature = highlightItem.findViewById(IdRes2.overseas_item_feature);
                TextView description = highlightItem.findViewById(IdRes2.overseas_item_description);
                feature.setText(pair.getTitle());
                description.setText(pair.getContent());
                featureContainer.addView(highlightItem);
              }
        }
        if(contentCard.getOther() != null){
            // Each string in getOther becomes its own keyword TextView in keyword_container.
            for(String keyWord : contentCard.getOther()){
                TextView text = (TextView) LayoutInflater.from(getActivity())
                        .inflate(LayoutRes3.overseas_keyword_item, null);
                text.setText(keyWord);
                listContainer.addView(text);
            }
        }

        final Spannable signInfoSpan = new SpannableString(desc);
        // Same last-occurrence rule as the domestic line. If the title is not in desc, the text
        // shows with no link.
        int start = desc.lastIndexOf(title);
        int end = start != -1 ? start + title.length() : -1;

        if (start != -1) {
            ClickSpan dateClickSpan = new ClickSpan(getActivity());
            AgreementClickSpan.Builder2 spanBuilder;

            // A non-empty package name is passed on to the click builder. A null or empty one uses
            // the two-argument builder.
            if(!TextUtils.isEmpty(packageName)){
                spanBuilder = new AgreementClickSpan.Builder2(getActivity(), 2, packageName);
            }else{
                spanBuilder = new AgreementClickSpan.Builder2(getActivity(), 2);
            }

            dateClickSpan.setListener(spanBuilder.build());
            signInfoSpan.setSpan(dateClickSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv_sign.setText(signInfoSpan);
        tv_sign.setMovementMethod(new ClickSpan.ClickSpanMovementMethod());
        tv_sign.setHighlightColor(getResources().getColor(ColorRes2.link_highlight));
    }

    private void setupActionBarBack(View root) {
        // The activity's action bar is hidden. The layout's own back_icon takes its place and
        // forwards to the activity's back handling.
        ActionBar actionBar = getActivity().getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        View backIcon = root.findViewById(IdRes2.back_icon);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * Views are looked up in the fragment's inflated view, which is not attached yet. An empty
     * title falls back to the default title string.
     */
    protected void setupTitle(View root, String title) {
        View titleLayout = root.findViewById(IdRes2.title_layout);
        ScreenUiHelper.addStartEndPadding(titleLayout);
        TextView appName = root.findViewById(IdRes2.title_text);
        if (StringUtils.isEmpty(title)) {
            Activity context = getActivity();
            // With an empty title and no attached activity, the title view keeps its layout text.
            if (context != null) {
                Resources res = context.getResources();
                title = ResourcesProvider.create(context, res).getString(StringRes.default_title);
                appName.setText(title);
            }
        } else {
            appName.setText(title);
        }
        // The back icon and bar colors are set on both title paths.
        setupActionBarBack(root);
        WindowUiUtils.setBarColors(getActivity(), ColorRes2.status_bar_color, ColorRes2.window_background);
    }

    /**
     * Must be called before the view is created, because onCreateView reads packageName once to
     * pick the statement.
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Must be called before the view is created, because onCreateView reads it to pick the layout.
     */
    public void setPrivacyOversea(boolean privacyOversea) {
        this.privacyOversea = privacyOversea;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Saved values take precedence over the values set earlier through the setters. The
            // current field value is the fallback when a key is missing.
            privacyOversea = savedInstanceState.getBoolean(KEY_PRIVACY_OVERSEA, privacyOversea);
            packageName = savedInstanceState.getString(KEY_PACKAGE_NAME, packageName);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both fields are saved because after recreation the host does not re-add the fragment or
        // call its setters again.
        outState.putBoolean(KEY_PRIVACY_OVERSEA, privacyOversea);
        outState.putString(KEY_PACKAGE_NAME, packageName);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // A null or empty packageName selects the default statement.
        infoProvider = !TextUtils.isEmpty(packageName) ? AgreementInfoManager.getHelper().getPermissionStringBean(packageName) : AgreementInfoManager.getHelper().getPermissionStringBean();
        AgreementLog.LOG.d("ServiceTermsActivity", "packageName = " + packageName);

        ViewGroup viewGroup = null;
        // When no statement exists, onCreateView returns null and the fragment has no UI.
        if(infoProvider != null) {
            // privacyOversea alone picks the layout; the same statement object feeds either
            // branch.
            if(privacyOversea){
                viewGroup = (ViewGroup) inflater.inflate(LayoutRes3.fragment_sign_info_overseas, container, false);
                ScreenUiHelper.addStartEndPaddingById(viewGroup, IdRes2.content_container);
                AgreementPermissionFirstStringBean contentCard = infoProvider != null ? infoProvider.getFirstStringBean() : null;
                if (contentCard != null) {
                    // The overseas title text is the statement's title.
                    setupTitle(viewGroup, contentCard.getTitle());
                }
                // Called even when there is no first part. fillOverseasSignInfo then returns
                // early, and the title keeps its layout text.
                fillOverseasSignInfo(viewGroup);

            }else {
                viewGroup = (ViewGroup) inflater.inflate(LayoutRes3.fragment_sign_info_domestic, container, false);
                ScreenUiHelper.addStartEndPaddingById(viewGroup, IdRes2.content_container);
                AgreementPermissionSecondStringBean appDetailInfo = infoProvider != null ? infoProvider.getSecondStringBean() : null;
                if (appDetailInfo != null) {
                    // The title comes from infoProvider's second part, while fillDomesticSignInfo
                    // reads the default statement. With a packageName, title and body can
                    // therefore come from different statements.
                    setupTitle(viewGroup, appDetailInfo.getTitle());
                }
                fillDomesticSignInfo(viewGroup);
            }
        }
        return viewGroup;
    }
}
