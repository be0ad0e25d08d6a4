/*
 * Shows terms content in one of two layouts, chosen by the privacyOversea flag: an upgrade layout
 * filled from the provider's upgrade info, or a service terms layout filled from its share info.
 * onCreateView resolves termsProvider from packageName, sets the screen title from the chosen
 * info, and then fills the layout. Filling adds one inflated row per list entry and builds a
 * summary text whose linked phrase becomes a clickable span. The flag and package name take effect
 * only if set before onCreateView, and they survive recreation through the saved instance state
 * bundle.
 */
package com.huawei.appgallery.agreementimpl.ui;

import android.app.ActionBar;
import android.app.Fragment;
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

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.gamebox.AgreementDataRegistry;
import com.huawei.gamebox.AgreementLink;
import com.huawei.gamebox.AppLogger2;
import com.huawei.gamebox.ChangeInfo;
import com.huawei.gamebox.ClickHost;
import com.huawei.gamebox.EmuiSupportUtil;
import com.huawei.gamebox.InternalApi;
import com.huawei.gamebox.R;
import com.huawei.gamebox.ShareInfo;
import com.huawei.gamebox.StringUtils;
import com.huawei.gamebox.SystemBarUtil;
import com.huawei.gamebox.TermsProvider;
import com.huawei.gamebox.UpgradeInfo;

/**
 * 协议签署 {@link Fragment}
 */
public class TermsFragment extends Fragment {
    private static final String TAG = "ServiceTermsActivity";
    private static final String KEY_PRIVACY_OVERSEA = "privacyOversea";
    private static final String KEY_PACKAGE_NAME = "packageName";
    /**
     * True selects the upgrade layout and false selects the service terms layout; the value is
     * restored in onCreate after recreation.
     */
    private boolean privacyOversea;
    /**
     * An empty or null value selects the registry's default provider, and the upgrade link is then
     * built without a package name.
     */
    private String packageName;

    /**
     * Set only in onCreateView and read by both fill methods; when it is null, no view is built at
     * all.
     */
    TermsProvider termsProvider;

    /**
     * Used on the path below the version threshold: it hides the platform action bar and makes the
     * activity's own back_bt view call onBackPressed, so the hosting activity's layout must
     * contain that view.
     */
    private void setupActionBar() {
        ActionBar actionBar = getActivity().getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        getActivity().findViewById(R.id.back_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * Fills the service terms layout. It reads share info from termsProvider, and leaves the
     * layout empty when there is none.
     */
    private void fillServiceTerms(ViewGroup viewGroup) {
        // Rows are appended to ll_items and ll_tags with addView, so running this twice on the
        // same view would show every icon and tag twice.
        LinearLayout ll_icons = viewGroup.findViewById(R.id.ll_items);
        LinearLayout ll_tags = viewGroup.findViewById(R.id.ll_tags);
        TextView terms_summary = viewGroup.findViewById(R.id.terms_summary);
        TextView tv_privacy_link_info = viewGroup.findViewById(R.id.tv_privacy_link_info);

        ShareInfo shareInfo = termsProvider.getShareInfo();
        if (shareInfo == null) {
            return;
        }
        if (shareInfo.getIcons() != null) {
            for (ShareInfo.ShareIcon icon : shareInfo.getIcons()) {
                // Each icon gets its own row showing its drawable as the background, its path and
                // its MIME type.
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.agreementimpl_item_terms_icon, null);
                ImageView iv_icon = view.findViewById(R.id.iv_icon);
                TextView mTv_path = view.findViewById(R.id.tv_path);
                TextView mTv_media_type = view.findViewById(R.id.tv_media_type);
                iv_icon.setBackground(icon.icon);
                mTv_path.setText(icon.path);
                mTv_media_type.setText(icon.mimeType);
                ll_icons.addView(view);
            }
        }
        if (shareInfo.getTags() != null) {
            for (String tag : shareInfo.getTags()) {
                TextView view = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.agreementimpl_item_terms_tag, null);
                view.setText(tag);
                ll_tags.addView(view);
            }
        }
        terms_summary.setText(shareInfo.getSummary());
        String subject = shareInfo.getSubject();
        shareInfo.getUrl();
        // A missing sign time is treated as zero, and zero yields an empty date string instead of
        // a date formatted from the epoch.
        Long signTimeMillis = InternalApi.companion.getSignRecord().getSignTime();
        if (signTimeMillis == null) {
            signTimeMillis = 0L;
        }
        String signTime = (signTimeMillis != 0)
                ? DateUtils.formatDateTime(getActivity(), signTimeMillis,
                        DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_ABBREV_MONTH)
                : "";
        String privacyStatementInfo;
        boolean isLogin = UserSession.getInstance().isLoginSuccessful();
        // The variant that includes the sign date is used only for a logged-in user with a
        // recorded date; otherwise the variant with only the subject is used and the reason is
        // logged.
        if (isLogin && !StringUtils.isBlank(signTime)) {
            privacyStatementInfo = getString(R.string.agreement_share_privacy_statement_info, signTime, subject);
        } else {
            AppLogger2.LOG.debug(TAG, "isLogin : " + isLogin + " , is signTime empty : " + StringUtils.isBlank(signTime));
            privacyStatementInfo = getString(R.string.agreement_share_privacy_info, subject);
        }
        SpannableString spannableString = new SpannableString(privacyStatementInfo);
        // Only the last occurrence of subject is linked; for example, a subject of length 8 found
        // at index 40 gives a span from 40 to 48. If subject is not found, the text is shown
        // without a link.
        int position = privacyStatementInfo.lastIndexOf(subject);
        if (position != -1) {
            ClickHost clickHost = new ClickHost(getActivity());
            AgreementLink.Builder openUrlParams = new AgreementLink.Builder(getActivity(), 1);
            clickHost.setClickAction(openUrlParams.build());
            spannableString.setSpan(clickHost, position, position + subject.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv_privacy_link_info.setText(spannableString);
        // The span receives clicks only through this movement method, and the transparent
        // highlight hides the tap selection color.
        tv_privacy_link_info.setMovementMethod(new ClickHost.ClickMovementMethod());
        tv_privacy_link_info.setHighlightColor(getResources().getColor(R.color.aguikit_transparent));
    }

    // Fill layout with upgrade information
    private void fillUpgradeTerms(ViewGroup viewGroup) {
        LinearLayout ll_upgrade = viewGroup.findViewById(R.id.ll_items);
        LinearLayout ll_upgrade_features = viewGroup.findViewById(R.id.ll_tags);
        TextView upgrade_version = viewGroup.findViewById(R.id.upgrade_version);
        TextView upgrade_summary = viewGroup.findViewById(R.id.upgrade_summary);

        UpgradeInfo upgradeInfo = null;
        // Like fillServiceTerms, this uses termsProvider, which is resolved from packageName.
        if (termsProvider != null) {
            upgradeInfo = termsProvider.getUpgradeInfo();
        }
        if (upgradeInfo == null) {
            return;
        }

        // The version is set before the lists are built, so it shows even when there are no
        // changes or features.
        upgrade_version.setText(upgradeInfo.getVersion());

        String title = upgradeInfo.getLinkText();
        String summary = upgradeInfo.getSummary();

        if (upgradeInfo.getChanges() != null) {
            for (ChangeInfo.Entry change : upgradeInfo.getChanges()) {
                // Each change entry becomes one row with its title and info, appended to the
                // ll_items container.
                LinearLayout item = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.agreementimpl_item_upgrade_change, null);
                TextView tv_change_title = item.findViewById(R.id.tv_change_title);
                TextView tv_upgrade_info = item.findViewById(R.id.tv_upgrade_info);
                tv_change_title.setText(change.title);
                tv_upgrade_info.setText(change.info);

                ll_upgrade.addView(item);
            }
        }
        if (upgradeInfo.getFeatures() != null) {
            for (String feature : upgradeInfo.getFeatures()) {
                TextView v = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.agreementimpl_item_upgrade_feature, null);
                v.setText(feature);
                ll_upgrade_features.addView(v);
            }
        }

        // The link text from getLinkText is searched within the summary, so the summary must
        // contain it verbatim for the link to appear.
        SpannableString spannableString = new SpannableString(summary);
        int position = summary.lastIndexOf(title);
        if (position != -1) {
            ClickHost clickHost = new ClickHost(getActivity());
            // When packageName is set, the link action carries it; otherwise the builder without a
            // package name is used.
            AgreementLink.Builder openUrlParams = TextUtils.isEmpty(packageName)
                    ? new AgreementLink.Builder(getActivity(), 2)
                    : new AgreementLink.Builder(getActivity(), 2, packageName);
            clickHost.setClickAction(openUrlParams.build());
            spannableString.setSpan(clickHost, position, position + title.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        upgrade_summary.setText(spannableString);
        upgrade_summary.setMovementMethod(new ClickHost.ClickMovementMethod());
        upgrade_summary.setHighlightColor(getResources().getColor(R.color.aguikit_transparent));
    }

    /**
     * Turns on the up affordance and the title, turns off any custom view, and shows the bar; a
     * blank title falls back to the sign-upgrade string.
     */
    private void setActionBarTitle(String title) {
        ActionBar actionBar = getActivity().getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
            actionBar.setDisplayShowCustomEnabled(false);
            actionBar.show();
            if (!StringUtils.isBlank(title)) {
                actionBar.setTitle(title);
            } else {
                actionBar.setTitle(R.string.agreement_sign_upgrade);
            }
        }
    }

    /**
     * Looks up custom_agreement and custom_tv_title in the hosting activity, not in this
     * fragment's view. At EMUI version code 26 or above, the custom bar is hidden and the platform
     * action bar shows the title. Below that, the custom title view gets the text and the action
     * bar is hidden. Bar colors are applied in both cases.
     */
    protected void setTitle(String title) {
        View agreement = getActivity().findViewById(R.id.custom_agreement);
        ScreenUiHelper.applyEndPadding(agreement);
        TextView customTitle = getActivity().findViewById(R.id.custom_tv_title);
        if (EmuiSupportUtil.getInstance().getEmuiVersionCode() >= 26) {
            agreement.setVisibility(View.GONE);
            setActionBarTitle(title);
        } else {
            if (!StringUtils.isBlank(title)) {
                customTitle.setText(title);
            } else {
                customTitle.setText(R.string.agreement_sign_upgrade);
            }
            setupActionBar();
        }
        SystemBarUtil.setBarColors(getActivity(), R.color.aguikit_color_bg_4, R.color.aguikit_color_bg_5);
    }

    /**
     * Affects the layout choice only if called before onCreateView; the value is saved by
     * onSaveInstanceState.
     */
    public void setPrivacyOversea(boolean state) {
        privacyOversea = state;
    }

    /**
     * Must be set before onCreateView to change which provider is resolved; an empty value means
     * the default provider.
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved values override those set through the setters, and the current field values are
        // used as defaults when a key is absent.
        if (savedInstanceState != null) {
            privacyOversea = savedInstanceState.getBoolean(KEY_PRIVACY_OVERSEA, privacyOversea);
            packageName = savedInstanceState.getString(KEY_PACKAGE_NAME, packageName);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_PRIVACY_OVERSEA, privacyOversea);
        outState.putString(KEY_PACKAGE_NAME, packageName);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Resolved again on every view creation, so a package name restored in onCreate is honored
        // after recreation.
        termsProvider = TextUtils.isEmpty(packageName)
                ? AgreementDataRegistry.getImplementation().getTermsProvider()
                : AgreementDataRegistry.getImplementation().getTermsProvider(packageName);
        AppLogger2.LOG.debug(TAG, "packageName = " + packageName);
        ViewGroup viewGroup = null;
        if (termsProvider != null) {
            if (privacyOversea) {
                viewGroup = (ViewGroup) inflater.inflate(R.layout.agreementimpl_activity_upgrade, container, false);
                ScreenUiHelper.applyEndPaddingToChild(viewGroup, R.id.terms_content);

                // The title is set only when the info exists; the fill methods then fetch the info
                // again and return early if it is null.
                UpgradeInfo upgradeInfo = termsProvider.getUpgradeInfo();
                if (upgradeInfo != null) {
                    setTitle(upgradeInfo.getTitle());
                }

                fillUpgradeTerms(viewGroup);
            } else {
                // The service terms layout must contain ll_items, ll_tags, terms_summary and
                // tv_privacy_link_info, because fillServiceTerms looks them up without null
                // checks.
                viewGroup = (ViewGroup) inflater.inflate(R.layout.agreementimpl_activity_service_terms, container, false);
                ScreenUiHelper.applyEndPaddingToChild(viewGroup, R.id.terms_content);

                ShareInfo shareInfo = termsProvider.getShareInfo();
                if (shareInfo != null) {
                    setTitle(shareInfo.getTitle());
                }
                fillServiceTerms(viewGroup);
            }
        }

        // Null when no provider is found, which leaves the fragment without a view.
        return viewGroup;
    }
}
