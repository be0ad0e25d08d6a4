/*
 * Supplies the agreement framework with the game app's protocol settings: it builds the
 * user-agreement, privacy, change-domain and related web URLs from the home country, branch id,
 * version info and stored version codes, assembles the texts and permission descriptions for the
 * welcome and trial pages, and decides which consent option appears. Before a protocol is shown,
 * showProtocol either sends the user to the not-supported page or resolves the service site
 * through the site delegate, a guided login or an unknown-country dialog, and each of these paths
 * ends in DialogInfo.onResult. The add-value dialog shares the personalizedEnabled field across
 * its bind, toggle and confirm steps, and onConfirmClick writes it back only for the confirm
 * button.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.foundation.deviceinfo.DeviceInfoUtil2;
import com.huawei.appgallery.foundation.ui.support.widget.dialog.BaseAlertDialog;
import com.huawei.appgallery.foundation.ui.support.widget.dialog.BaseAlertDialogEx;
import com.huawei.appgallery.foundation.ui.support.widget.dialog.DialogActionListener;
import com.huawei.appmarket.framework.startevents.view.ServiceZoneNotSupportActivity;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.account.AccountLoginCallback;
import com.huawei.appmarket.service.account.GuideLogin;
import com.huawei.appmarket.support.storage.FlagSharedPref;
import com.huawei.appmarket.support.storage.SettingDB;
import com.huawei.appmarket.support.widget.dialog.DialogUtil;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.litegames.service.childmode.ChildModeSwitchManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ProtocolHelper2 extends AgreementBase {
    /**
     * Working value of the add-value switch. It starts true, is replaced by the stored
     * DownloadSwitchState value when the dialog view is bound, follows each toggle, and is written
     * back only by onConfirmClick when which is -1.
     */
    private boolean personalizedEnabled = true;

    /**
     * Builds the user-agreement URL by appending a query string directly to PROTOCOL_URL, with the
     * country code first and no key of its own. For example, country "CN", branch "7", language
     * "L" and a stored version 12 give PROTOCOL_URL + "CN&branchid=7&language=L&version=12".
     */
    public static String getProtocolUrl() {
        Context context = ApplicationWrapper.getInstance().getContext();
        String countryCode = HomeCountryUtils.getHomeCountryCode();
        String branchId = BranchUtil.getBranchId(context);
        String query = countryCode + "&branchid=" + branchId + "&language=" + VersionInfoManager.getVersionInfo();
        // -1 is the default when no version code has been saved, so any negative value leaves the
        // version parameter out and is only logged.
        long versionCode = FlagSharedPref.getInstance().getLong("protocol_lastest_version_code", -1L);
        if (versionCode >= 0L) {
            query += "&version=" + versionCode;
        } else {
            AppLogger2.logInfo("ProtocolHelperInfo", "invalid agreementVersion: " + versionCode);
        }

        return UrlConstants.PROTOCOL_URL + query;
    }

    private static ContentCard buildProtocolInfo(String packageName) {
        ContentCard card = new ContentCard();
        List<AppInfo2.StringPair> entries = new ArrayList<>();
        List<String> keyService2 = new ArrayList<>();

        card.setUrl("");
        card.setSummary("");

        AppInfo2.StringPair entry1 = new AppInfo2.StringPair("", "");
        AppInfo2.StringPair entry2 = new AppInfo2.StringPair("", "");
        AppInfo2.StringPair entry3 = new AppInfo2.StringPair("", "");
        AppInfo2.StringPair entry4 = new AppInfo2.StringPair("", "");

        entries.add(entry1);
        entries.add(entry2);
        entries.add(entry3);
        entries.add(entry4);

        keyService2.add("");
        keyService2.add("");

        card.setEntries(entries);
        card.setKeywords(keyService2);
        card.setTitle("");
        card.setSubtitle("");
        card.setLabel("");

        return card;
    }

    /**
     * Uses the same query shape as getProtocolUrl, but starts from the
     * gamecenter_change_domain_url string resource and never adds a version parameter.
     */
    private String buildChangeDomainUrl() {
        Context context = ApplicationWrapper.getInstance().getContext();
        String countryCode = HomeCountryUtils.getHomeCountryCode();
        String branchId = BranchUtil.getBranchId(context);
        String suffix = countryCode + "&branchid=" + branchId + "&language=" + VersionInfoManager.getVersionInfo();
        return context.getString(R.string.gamecenter_change_domain_url) + suffix;
    }

    /**
     * Builds a privacy URL whose branch id is looked up for the given package. The stored privacy
     * version is appended only for an empty package name or the app's own package, so a privacy
     * URL for any other package never carries a version.
     */
    public static String buildPrivacyUrl(String packageName) {
        Context context = ApplicationWrapper.getInstance().getContext();
        String countryCode = HomeCountryUtils.getHomeCountryCode();
        String branchId = BranchUtil.getBranchIdForPackage(context, packageName);
        String query = countryCode + "&branchid=" + branchId + "&language=" + VersionInfoManager.getVersionInfo();

        boolean isEmpty = StringUtils3.isEmpty(packageName);
        boolean isSame = TextUtils.equals(packageName, context.getPackageName());
        if (isEmpty || isSame) {
            long versionCode = FlagSharedPref.getInstance().getLong("privacy_lastest_version_code", -1L);

            if (versionCode >= 0L) {
                query += "&version=" + versionCode;
            } else {
                AppLogger2.logInfo("ProtocolHelperInfo", "invalid privacyVersion: " + versionCode);
            }
        }

        return UrlConstants.PRIVACY_URL + query;
    }

    private ContentCard getAppProtocolInfo() {
        return buildProtocolInfo("com.tortetia.litegames");
    }

    private AppDetailInfo buildPrivacyInfo() {
        AppDetailInfo info = new AppDetailInfo();
        ArrayList<AppDetailInfo.HighlightItem> highlights = new ArrayList<>();

        info.setDescription("");
        info.setTitle("");
        info.setHighlights(highlights);
        info.setVersionName("");
        info.setPackageName("");

        return info;
    }

    /**
     * Unlike the other builders, this one puts language before branchid and asks for
     * contenttag=di. Its base comes from the gather_personal_info_url resource, its branch id is
     * looked up with a null package, and no version is appended.
     */
    public static String getPersonalInfoUrl() {
        Context context = ApplicationWrapper.getInstance().getContext();

        String countryCode = HomeCountryUtils.getHomeCountryCode();
        String language = VersionInfoManager.getVersionInfo();
        String branchId = BranchUtil.getBranchIdForPackage(context, null);
        String query = countryCode + "&language=" + language + "&branchid=" + branchId + "&contenttag=di";

        return context.getString(R.string.gather_personal_info_url) + query;
    }

    /**
     * The two privacy-URL variants here differ only in contenttag (3rdsdk here, 3rdshare below).
     * Neither adds a version parameter, whatever versions are stored.
     */
    public static String get3rdSdkUrl() {
        Context context = ApplicationWrapper.getInstance().getContext();

        String countryCode = HomeCountryUtils.getHomeCountryCode();
        String branchId = BranchUtil.getBranchIdForPackage(context, null);
        String language = VersionInfoManager.getVersionInfo();
        String query = countryCode + "&branchid=" + branchId + "&language=" + language + "&contenttag=3rdsdk";

        return UrlConstants.PRIVACY_URL + query;
    }

    public static String get3rdShareUrl() {
        Context context = ApplicationWrapper.getInstance().getContext();

        String countryCode = HomeCountryUtils.getHomeCountryCode();
        String branchId = BranchUtil.getBranchIdForPackage(context, null);
        String language = VersionInfoManager.getVersionInfo();
        String query = countryCode + "&branchid=" + branchId + "&language=" + language + "&contenttag=3rdshare";

        return UrlConstants.PRIVACY_URL + query;
    }

    /**
     * Checks in a fixed order: age range 2, age range 1, the child mode switch, then the
     * youth-mode default from FeatureSwitch. The first match is logged and returns true, and the
     * FeatureSwitch lookup runs only when all earlier checks fail. Nothing is logged when it
     * returns false.
     */
    private boolean isMinorUser() {
        String message;

        if (UserSession.getInstance().getAgeRange() == 2) {
            message = "user is child";
        } else if (UserSession.getInstance().getAgeRange() == 1) {
            message = "user is teenager";
        } else if (ChildModeSwitchManager.isChildModeOn()) {
            message = "open child mode";
        } else {
            FeatureSwitch featureConfig = MethodRegistry.get(FeatureSwitch.class);
            if (featureConfig.defaultYouthModeStatus(ApplicationWrapper.getInstance().getContext())) {
                message = "open youth mode";
            } else {
                return false;
            }
        }

        AppLogger2.logInfo("ProtocolHelperInfo", message);
        return true;
    }

    /**
     * True when no account is logged in or the region flag is set. A logged-in user without the
     * region flag makes showProtocol go straight to the not-supported page.
     */
    private boolean shouldCheckCountry() {
        return !UserSession.getInstance().isLoginSuccessful() || HomeCountryUtils.isRegionFlagSet();
    }

    private void onSwitchChanged(CompoundButton button, boolean isChecked) {
        personalizedEnabled = isChecked;
    }

    /**
     * Returns without touching personalizedEnabled if the layout has no switch_checked. Otherwise
     * it loads the stored state and sets the checked state before attaching the listener, so that
     * initial setChecked does not pass through onSwitchChanged.
     */
    private void bindSwitchView(View view) {
        Switch theSwitch = view.findViewById(R.id.switch_checked);
        if (theSwitch == null) {
            return;
        }

        personalizedEnabled = DownloadSwitchState.getInstance().isEnabled();
        theSwitch.setChecked(personalizedEnabled);
        theSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> onSwitchChanged(compoundButton, isChecked));
    }

    /**
     * Saves personalizedEnabled only for which -1, the button that showAddValueDialog labels with
     * gift_address_confirms. The -2 cancel button and any other value leave the stored state
     * unchanged, although the field keeps the toggled value.
     */
    private void onConfirmClick(Activity dialog, DialogInterface dialogInterface, int which) {
        if (which == -1) {
            DownloadSwitchState.getInstance().setEnabled(personalizedEnabled);
        }
    }

    /**
     * Resolves the service site for the protocol flow. Every non-null dialogInfo either gets
     * onResult here or is handed to a CountryAreaCallback; when dialogInfo is null, only an error
     * is logged.
     */
    private void matchCountryArea(Context context, DialogInfo dialogInfo) {
        if (dialogInfo == null) {
            AppLogger2.logError("ProtocolHelperInfo", "iProtocolInterceptor is null");
            return;
        } else if (HomeCountryUtils.isRegionFlagSet()) {
            // With the region flag already set, no lookup is made and site 1 is reported directly.
            dialogInfo.onResult(0, 1);
            return;
        } else {
            SiteManager manager = DelegateHolder2.getDelegate();
            if (manager == null) {
                AppLogger2.logError("ProtocolHelperInfo", "grsProcesser is null");
                dialogInfo.onResult(1, 0);
                return;
            } else {
                // The result arrives later through CountryAreaCallback, which answers on this same
                // dialogInfo.
                manager.setSiteListener(new CountryAreaCallback(context, dialogInfo));
            }
        }
    }

    /**
     * Stores the choice as the push SMS flag in SettingDB, then reports event 131201 with switch
     * set to 1 for true and 0 for false.
     */
    public static void setPersonalizedSwitch(boolean enabled) {
        SettingDB.getInstance().setPushSmsFlag(enabled);
        LinkedHashMap<String, Integer> args = new LinkedHashMap<>(1);
        args.put("switch", enabled ? 1 : 0);
        AnalyticsUtils.onEventWithMap("131201", args);
    }

    /**
     * Offers only a confirm button labelled exit_confirm, because the cancel button is hidden.
     * Confirming and cancelling both report onResult(1, 0), through DialogCallback and
     * ExitCancelListener.
     */
    private void showUnknownCountryDialog(Context context, DialogInfo dialogInfo) {
        BaseAlertDialog dialog = BaseAlertDialog.create(context, null, context.getString(R.string.appcommon_agreement_unkonwn_country));
        dialog.hideButton(BaseAlertDialog.ButtonType.CANCEL, View.GONE);
        dialog.show();

        dialog.setButtonText(BaseAlertDialog.ButtonType.CONFIRM, context.getString(R.string.exit_confirm));
        dialog.setListener(new DialogCallback(dialogInfo));
        dialog.setOnCancelListener(new ExitCancelListener(dialogInfo));
    }

    /**
     * Maps a raw site id to the value reported after the site lookup. 1 and 3 pass through, 2 and
     * 4 both become 2, and anything else, such as 0 or 7, becomes 0.
     */
    protected int mapSiteId(int siteId) {
        switch (siteId) {
            case 1:
                return 1;

            case 2:
            case 4:
                return 2;

            case 3:
                return 3;

            default:
                return 0;
        }
    }

    /**
     * Opens ServiceZoneNotSupportActivity from the application context. Callers report their own
     * result, as showProtocol does right after.
     */
    public void showNotSupportedPage() {
        Context context = ApplicationWrapper.getInstance().getContext();
        Intent intent = new Intent(context, ServiceZoneNotSupportActivity.class);
        intent.addFlags(268435456);
        context.startActivity(intent);
    }

    /**
     * Acts only when isChecked is true and only for option id 1, the personalized-push option that
     * createProtocolConfig adds. The result is then stored through setPersonalizedSwitch.
     */
    @Override
    public void onAgreementChanged(AgreementUserOption option, boolean isChecked, boolean result) {
        if (!isChecked) {
            return;
        }

        if (option.getId() == 1) {
            setPersonalizedSwitch(result);
        }
    }

    @Override
    public void reportEvent(String key, String value) {
        AgreementStore.saveStringValue(key, value, true);
    }

    /**
     * Returns a one-element list holding the user-protocol type id read from resources;
     * getPrivacyTypes below does the same for the app-privacy type.
     */
    @NonNull
    @Override
    public List<Integer> getAgreementTypes(Context context) {
        List<Integer> typeList = new ArrayList<>();
        Resources res = context.getResources();
        typeList.add(res.getInteger(R.integer.ac_agreementservice_agrtype_user_protocol));
        return typeList;
    }

    /**
     * Builds the agreement configuration for the site given by getAgreementSite, which is 1 in
     * this class. For site 1, the personalized-push option with id 1 is offered unless isMinorUser
     * is true, and DisplayMode.CLEARTEXT is chosen when the device is neither own-brand nor
     * sub-brand. In every other case DIALOG is used, and for other sites the option list stays
     * empty.
     */
    @NonNull
    @Override
    public AgreementConfig createProtocolConfig() {
        Context context = ApplicationWrapper.getInstance().getContext();
        int siteId = getAgreementSite();
        List<AgreementUserOption> list = new ArrayList<>();

        boolean showDialog = false;
        if (siteId == 1) {
            if (!isMinorUser()) {
                String title = context.getString(R.string.minigame_settings_receiver_push_sms_intro_welcome_for_china);
                list.add(new AgreementUserOption(1, title));
            }

            showDialog = !DeviceInfoUtil2.isOwnBrandDevice() && !DeviceInfoUtil2.isSubBrandDevice();
        }

        return new AgreementConfig(HomeCountryUtils.getHomeCountryCode(), siteId, list, showDialog ? DisplayMode.CLEARTEXT : DisplayMode.DIALOG);
    }

    @Override
    public String getUserAgreementUrl() {
        return getProtocolUrl();
    }

    @Override
    public List<Integer> getExtraTypes(Context context) {
        return new ArrayList<>();
    }

    /**
     * Pairs the app's protocol card with the privacy detail info; createProtocolBundleFor below
     * fills only the first slot.
     */
    @Override
    public ConfigPair createProtocolBundle() {
        ConfigPair props = new ConfigPair();
        ContentCard card = getAppProtocolInfo();
        AppDetailInfo info = buildPrivacyInfo();

        props.setFirst(card);
        props.setSecond(info);
        return props;
    }

    @Override
    public ConfigPair createProtocolBundleFor(String id) {
        ConfigPair props = new ConfigPair();
        ContentCard card = buildProtocolInfo(id);

        props.setFirst(card);
        return props;
    }

    @NonNull
    @Override
    public List<Integer> getPrivacyTypes(Context context) {
        List<Integer> typeList = new ArrayList<>();
        Resources res = context.getResources();
        typeList.add(res.getInteger(R.integer.ac_agreementservice_agrtype_app_privacy));
        return typeList;
    }

    /**
     * Passes null, so the branch id is looked up for a null package.
     */
    @Override
    public String getDefaultPrivacyUrl() {
        return getPrivacyUrl(null);
    }

    @Override
    public String getPrivacyUrl(String id) {
        return buildPrivacyUrl(id);
    }

    @Override
    public String getChangeDomainUrl() {
        return buildChangeDomainUrl();
    }

    /**
     * Collects the welcome and agreement page texts into an AppInfo2, using its fields as slots.
     * For example, setPackageName holds the user-agreement title, setAppName the privacy title and
     * setDetailUrl the welcome message. The result depends on which signing entity is active and,
     * for entity one, on isMinorUser.
     */
    @Override
    public AppInfo2 createUserAgreementInfo() {
        Context context = ApplicationWrapper.getInstance().getContext();

        String oemName = ResourceStrings.getInstance().getInstallText();
        String titleAgreement = context.getString(R.string.hispace_user_agreement);
        String titlePrivacy = context.getString(R.string.app_privacy_placeholder, oemName);
        String titleTrustNetwork =  context.getString(R.string.privacy_link_desription_network);
        String titleCommitment = context.getString(R.string.privacy_link_desription_others);
        String usePermissionDesc = context.getString(R.string.protocol_permission_use_desc);
        String id = context.getString(R.string.add_value_services_name);
        AppInfo2 info = new AppInfo2();

        // Default welcome text for adults. It is replaced below for minors under signing entity
        // one, and for signing entity two.
        String welcomeMsg = context.getString(R.string.minigame_welcome_page_privacy_link_adults_desription, titleTrustNetwork, id, titlePrivacy, titleAgreement);
        String url = context.getString(R.string.privacy_link_description_message_with_permission_head_rectification, titleTrustNetwork);
        // Under signing entity one, tags gets the child-mode message (minors only), then the short
        // description, then the read-carefully body, in that order.
        if (SigningStateUtils.isSigningEntityOne()) {
            String shortDesc = context.getString(R.string.privacy_link_description_message_with_permission_rectification, url);
            String body = context.getString(R.string.privacy_link_description_message_read_carefully_rectification, titleAgreement, id, titlePrivacy);

            List<String> tags = new ArrayList<>();

            // For minors, the child text replaces both the welcome message and the body and is
            // also stored through setMd5, so tags holds three entries instead of two.
            if (isMinorUser()) {
                String message = context.getString(R.string.agreement_child_mode_desc);
                welcomeMsg = context.getString(R.string.minigame_welcome_page_privacy_link_child_desription, message, titleTrustNetwork, titlePrivacy, titleAgreement);

                body = context.getString(R.string.privacy_link_description_message_childmode_read_carefully_rectification, titleAgreement, titlePrivacy);
                tags.add(message);
                info.setMd5(message);
            }

            tags.add(shortDesc);
            tags.add(body);
            info.setTags(tags);
        }
        // Set after the entity-one block and before the entity-two block, so signing entity two
        // clears it again with setSummary(null).
        info.setSummary(usePermissionDesc);

        // Runs after the entity-one block, so if both checks are true its welcome text wins over
        // the one chosen above.
        if (SigningStateUtils.isSigningEntityTwo()) {
            welcomeMsg = context.getString(R.string.gamecenter_second_center_privacy);
            info.setIconUrl(context.getString(R.string.gamecenter_agreement_oversea_minor));
            String tmpStr = context.getString(R.string.gamecenter_second_center_agreeing, titleAgreement, titlePrivacy);
            info.setShortDesc(tmpStr);
            info.setSummary(null);
        }
        info.setCategory(context.getString(R.string.privacy_welcome));
        info.setDownloadUrl(context.getString(R.string.app_name));
        info.setIcon(ContextCompat.getDrawable(context, R.drawable.ac_about_icon));
        info.setBanner(ContextCompat.getDrawable(context, R.drawable.hwprivacystatement_security_icon));
        info.setSize(context.getString(R.string.privacy_welcome_desription));
        info.setAuthor(context.getString(R.string.privacy_welcome_desription));
        info.setPackageName(titleAgreement);
        info.setAppName(titlePrivacy);
        info.setVersionName(id);
        info.setDetailUrl(welcomeMsg);
        info.setDeveloper(titleTrustNetwork);
        info.setUpdateTime(titleCommitment);

        // Each entry pairs the permission title (description text removed) with its full description
        List<PermissionDesc> permissions = new ArrayList<>();
        // quickApp1 is inserted into the location, mic, calendar and fitness strings, so the same
        // text is stripped from each of them below.
        String quickApp1 = context.getString(R.string.minigame_permission_description_quickapp);
        String phoneState2 = context.getString(R.string.minigame_permission_description_phone_state_description_hms);
        String reasonStorage3 = context.getString(R.string.minigame_permission_reason_storage_hms);
        String cameraDesc = context.getString(R.string.minigame_permission_description_camera_hms);
        String descLocation = context.getString(R.string.minigame_permission_description_location, quickApp1);
        String descStorage = context.getString(R.string.permission_description_storage, reasonStorage3);
        String descPhoneState = context.getString(R.string.permission_description_phone_state, phoneState2);
        String descCamera = context.getString(R.string.minigame_permission_description_camera_title, cameraDesc);
        String messageDesc = context.getString(R.string.minigame_permission_description_message_hms);
        String descMic = context.getString(R.string.permission_description_mic, quickApp1);
        String descMsg = context.getString(R.string.permission_description_msg, messageDesc);
        String descCalendar = context.getString(R.string.permission_description_calendar, quickApp1);
        String descFitness = context.getString(R.string.permission_description_fitness, quickApp1);

        // String.replace removes every occurrence of the inserted text, so a title keeps only the
        // template text around it. For example, a template "Location: %1$s" filled with "X" gives
        // the pair ("Location: ", "Location: X").
        permissions.add(new PermissionDesc(descLocation.replace(quickApp1, ""), descLocation));
        permissions.add(new PermissionDesc(descStorage.replace(reasonStorage3, ""), descStorage));
        permissions.add(new PermissionDesc(descPhoneState.replace(phoneState2, ""), descPhoneState));
        permissions.add(new PermissionDesc(descCamera.replace(cameraDesc, ""), descCamera));
        permissions.add(new PermissionDesc(descMic.replace(quickApp1, ""), descMic));
        permissions.add(new PermissionDesc(descMsg.replace(messageDesc, ""), descMsg));
        permissions.add(new PermissionDesc(descCalendar.replace(quickApp1, ""), descCalendar));
        permissions.add(new PermissionDesc(descFitness.replace(quickApp1, ""), descFitness));

        // The permission pairs go into the screenshots slot in a fixed order: location, storage,
        // phone state, camera, mic, messages, calendar, fitness.
        info.setScreenshots(permissions);

        String tmpStr = context.getString(R.string.agremment_china_protocol_change_details);
        info.setSha256(tmpStr);

        return info;
    }

    @Override
    public String getServerUrl() {
        return HomeCountryUtils.getHomeCountryCode();
    }

    /**
     * Fixed at 1, so createProtocolConfig always takes its site-1 branch unless a subclass
     * overrides this.
     */
    @Override
    public int getAgreementSite() {
        return 1;
    }

    /**
     * Builds the trial-mode agreement texts. The network name fills the first two content
     * templates, the service name also goes into the second, and the agreement and privacy names
     * go into the third. The accent colour is passed as a resource id, not as a resolved colour.
     */
    @Override
    public AgreementPageInfo createTrialProtocolInfo() {
        Context context = ApplicationWrapper.getInstance().getContext();
        String str = ResourceStrings.getInstance().getInstallText();
        String serviceName = context.getString(R.string.add_value_services_name);
        String agreementName = context.getString(R.string.hispace_user_agreement);
        String privacyName = context.getString(R.string.app_privacy_placeholder, str);
        String networkName = context.getString(R.string.privacy_link_desription_network);

        String content = context.getString(R.string.trial_mode_protocol_content_new_text, networkName);
        String content2 = context.getString(R.string.trial_mode_protocol_content2_rectification, networkName, serviceName);
        String content3 = context.getString(R.string.trial_mode_protocol_content3_rectification, agreementName, privacyName);

        AgreementPageInfo info = new AgreementPageInfo();
        info.setServiceName(serviceName);
        info.setAgreementName(agreementName);
        info.setPrivacyName(privacyName);
        info.setNetworkName(networkName);
        info.setContent(content);
        info.setContent2(content2);
        info.setContent3(content3);
        info.setAccentColor(R.color.mini_game_accent);

        return info;
    }

    /**
     * Runs the country check before the protocol is shown. A logged-in user without the region
     * flag gets the not-supported page and onResult(1, 0) at once; otherwise the site is resolved
     * through matchCountryArea, which may finish asynchronously.
     */
    @Override
    public void showProtocol(Context context, DialogInfo callback) {
        if (shouldCheckCountry()) {
            AppLogger2.logWarning("ProtocolHelperInfo", "interceptShowProtocol, try matchCountryAreaByGrs");
            matchCountryArea(context, callback);
        } else {
            AppLogger2.logWarning("ProtocolHelperInfo", "interceptShowProtocol,some area country not support, guide to not support activity");
            showNotSupportedPage();
            callback.onResult(1, 0);
        }
    }

    @Override
    public boolean isCountrySupported(Context context) {
        return StartupGuideChecker.hasStartupGuide(context);
    }

    @Override
    public boolean isPersonalizedAllowed() {
        return GlobalFlag.getInstance().isEnabled();
    }

    @Override
    public void setPersonalizedAllowed(boolean isAllowed) {
        GlobalFlag.getInstance().setEnabled(isAllowed);
    }

    /**
     * Builds the add-value dialog through the AGDialog component. Button -1 gets the confirm text
     * and -2 the cancel text, the view callback binds the switch to personalizedEnabled, and the
     * action callback saves that value on confirm.
     */
    @Override
    public void showAddValueDialog(Context context) {
        ComponentRepository repo = ComponentRepository.getRepository();
        DialogBuilder builder = (DialogBuilder) repo.lookup("AGDialog").create(DialogBuilder.class);
        builder.setContentLayout(R.layout.c_add_value_services_dialog);
        builder.setTitle(context.getString(R.string.add_value_services_title));
        builder.setButtonColor(-1, R.color.emui_accent);
        builder.setButtonText(-1, context.getString(R.string.gift_address_confirms));
        builder.setCallback(view -> bindSwitchView(view));
        builder.setStyle((activity, dialogInterface, actionId) -> onConfirmClick(activity, dialogInterface, actionId));
        builder.setButtonColor(-2, R.color.emui_accent);
        builder.setButtonText(-2, context.getString(R.string.exit_cancel));
        String TAG = "CheckAddValueShowTask";
        builder.show(context, TAG);
    }

    /**
     * Shows an information-only dialog. It returns silently if no Activity can be found for the
     * context, pads the inflated layout horizontally, hides button -2 and labels button -1 with
     * iknow.
     */
    @Override
    public void showPermissionDialog(Context context) {
        Activity activity = ActivityUtil.findActivity(context);
        if (activity == null) return;

        LayoutInflater mInflater = LayoutInflater.from(context);
        View layout = mInflater.inflate(R.layout.protocol_permission_use_dialog, null);
        int padding = DialogUtil.getDialogPadding(activity);
        layout.setPadding(padding, 0, padding, 0);

        TextView subTitle = layout.findViewById(R.id.desc_dlg_subtitle);
        int quantity = 1;
        // Quantity 1 both picks the plural form and fills the format argument.
        subTitle.setText(context.getResources().getQuantityString(R.plurals.gallery_permission_use_desc_subtitle, quantity, 1));

        String oemName = context.getString(R.string.oem_name);

        String titlePrivacy = context.getString(R.string.protocol_permission_use_dlg_title, oemName);
        BaseAlertDialogEx dialog = BaseAlertDialogEx.create2(titlePrivacy, (String)null);
        dialog.setCenterView(layout);

        dialog.setButtonMode(-2, View.GONE);
        dialog.setButtonText(-1, context.getString(R.string.iknow));
        dialog.showInActivity(context);
    }

    @Override
    public void saveLongValue(String key, long value) {
        AgreementStore.saveLongValue(key, value, true);
    }

    /**
     * Compares by exact string equality against the user-agreement, change-domain and own-package
     * privacy URLs, in that order. Each URL is rebuilt twice per check, so stored version codes
     * and the home country are read fresh each time. A URL that differs only in query order or
     * version does not match.
     */
    @Override
    public boolean isProtocolUrl(String url) {
        if(TextUtils.isEmpty(url)) {
            return false;
        }

        if (!StringUtils3.isEmpty(getUserAgreementUrl()) && url.equals(getUserAgreementUrl())) {
            return true;
        }

        if (!StringUtils3.isEmpty(getChangeDomainUrl()) && url.equals(getChangeDomainUrl())) {
            return true;
        }

        return !StringUtils3.isEmpty(getPrivacyUrl("com.tortetia.litegames")) && url.equals(getPrivacyUrl("com.tortetia.litegames"));
    }

    /**
     * Receives the site lookup result registered by matchCountryArea and answers on the DialogInfo
     * it was created with. Both callbacks hand their work to TaskDispatcher before showing dialogs
     * or reporting a result.
     */
    private class CountryAreaCallback implements IndexListener {
        private Context context;
        private DialogInfo callback;

        private CountryAreaCallback(Context context, DialogInfo callback) {
            this.context = context;
            this.callback = callback;
        }

        /**
         * Logs the code as a failed lookup. With a null context it stops after logging, and this
         * path reports no result. Otherwise, if the login guide feature is off or an account is
         * already logged in, the unknown-country dialog is shown; if not, a guided login is
         * started.
         */
        @Override
        public void onItemAdded(int siteId) {
            AppLogger2.logWarning("ProtocolHelperInfo", "getPresentCountryArea Failed, code:" + siteId);

            if (context == null) {
                AppLogger2.logError("ProtocolHelperInfo", "context is null");
                return;
            }

            TaskDispatcher.INSTANCE.execute(new Listener() {
                @Override
                public void run() {
                    LoginGuideConfig featureConfig = MethodRegistry.get(LoginGuideConfig.class);
                    if (!featureConfig.isFeatureEnabled()) {
                        AppLogger2.logError("ProtocolHelperInfo", "isGuideLogin return false, No need to continue");
                        showUnknownCountryDialog(context, callback);
                        return;
                    }

                    if (UserSession.getInstance().isLoginSuccessful()) {
                        AppLogger2.logError("ProtocolHelperInfo", "account has logged but service country is unavailable");
                        showUnknownCountryDialog(context, callback);
                        return;
                    }

                    GuideLogin guideLogin = new GuideLogin(context);
                    guideLogin.login(new AccountLoginCallback() {
                        @Override
                        public void onLoginSuccess() {
                            AppLogger2.logError("ProtocolHelperInfo", "guidLoginFailed, exit");
                            callback.onResult(1, 0);
                        }

                        @Override
                        public void onLoginFailure(String error) {
                            AppLogger2.logVerbose("ProtocolHelperInfo", "guidLoginSuccessful, sign the agreement again");
                            matchCountryArea(context, callback);
                        }
                    });
                }
            });
        }

        /**
         * Reports onResult(0, mapSiteId(siteId)) through TaskDispatcher; for example, site 4 is
         * reported as 2.
         */
        @Override
        public void onItemRemoved(int siteId) {
            AppLogger2.logInfo("ProtocolHelperInfo", "getPresentCountryArea onSuccess, siteId：" + siteId);
            TaskDispatcher.INSTANCE.execute(new Listener() {
                @Override
                public void run() {
                    callback.onResult(0, mapSiteId(siteId));
                }
            });
        }
    }

    /**
     * Only onConfirm acts, reporting onResult(1, 0); the neutral and third callbacks do nothing.
     */
    private static class DialogCallback implements DialogActionListener {
        DialogInfo callback;

        public DialogCallback(DialogInfo callback) {
            this.callback = callback;
        }

        @Override
        public void onNeutral() {

        }

        @Override
        public void onConfirm() {
            callback.onResult(1, 0);
        }

        @Override
        public void onCancel3() {

        }
    }

    /**
     * Treats cancelling the unknown-country dialog the same as confirming it, with onResult(1, 0).
     */
    private static class ExitCancelListener implements DialogInterface.OnCancelListener {
        DialogInfo listener;

        public ExitCancelListener(DialogInfo listener) {
            this.listener = listener;
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            listener.onResult(1, 0);
        }
    }
}
