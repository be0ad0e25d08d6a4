/*
 * Supplies the agreement library with the links, texts, option lists and country checks it needs
 * to show and sign the user agreement and privacy statement. The URL builders combine the home
 * country, branch id and phone language. For the agreement and for this app's own privacy
 * statement, they also add a latest version read from FlagSharedPref. validateWebViewUrl rebuilds
 * the same URLs and accepts only exact matches. The text beans are filled from string resources of
 * the context held by ApplicationWrapper. Before the agreement shows, interceptShowProtocol
 * resolves the service country through GrsRegister's processor and reports through
 * IProtocolInterceptor.afterIntercept, possibly after an unknown-country dialog or a guided login
 * that restarts the check.
 */
package com.huawei.gamebox.service.configs.server;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.appgallery.agreement.api.AgreementHelper;
import com.huawei.appgallery.agreement.api.IProtocolInterceptor;
import com.huawei.appgallery.agreement.api.bean.AgreementPageInfo;
import com.huawei.appgallery.agreement.api.bean.AgreementPermissionFirstStringBean;
import com.huawei.appgallery.agreement.api.bean.AgreementPermissionSecondStringBean;
import com.huawei.appgallery.agreement.api.bean.AgreementPermissionStringBean;
import com.huawei.appgallery.agreement.api.bean.AgreementStringBean;
import com.huawei.appgallery.agreement.api.bean.AgreementUserOption;
import com.huawei.appgallery.agreement.api.bean.PermissionAndDescription;
import com.huawei.appgallery.agreement.api.bean.PermissionDescriptionType;
import com.huawei.appgallery.agreement.api.bean.TrialModeStringBean;
import com.huawei.appgallery.agreementimpl.api.utils.BranchIdUtil;
import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.foundation.agreement.Agreement;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.huawei.appgallery.foundation.deviceinfo.DeviceInfoUtil;
import com.huawei.appgallery.foundation.ui.support.widget.dialog.BaseAlertDialog;
import com.huawei.appgallery.foundation.ui.support.widget.dialog.BaseAlertDialogClickListener;
import com.huawei.appgallery.foundation.ui.support.widget.dialog.BaseAlertDialogEx;
import com.tortetia.litegames.AnalyticsUtils;
import com.huawei.appmarket.sdk.foundation.gcd.DispatchBlock;
import com.huawei.appmarket.sdk.foundation.gcd.DispatchQueue;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.huawei.appmarket.sdk.foundation.utils.device.TelphoneInformationManager;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.account.GuideLogin;
import com.huawei.appmarket.service.account.AccountLoginCallback;
import com.huawei.appmarket.service.config.DynamicResConfig;
import com.huawei.appmarket.service.constant.CommonConstants;
import com.huawei.appmarket.service.globe.analytics.AnalyticsRecordCache;
import com.huawei.appmarket.service.privacy.PrivacyUtil;
import com.huawei.appmarket.support.global.grs.GrsRegister;
import com.huawei.appmarket.support.global.grs.IGrsProcesser;
import com.huawei.appmarket.support.global.grs.IGrsResultV2;
import com.tortetia.litegames.HomeCountryUtils;
import com.huawei.appmarket.support.storage.FlagSharedPref;
import com.huawei.appmarket.support.storage.SettingDB;
import com.tortetia.litegames.ActivityUtil;
import com.tortetia.litegames.FeatureSwitch;
import com.huawei.appmarket.support.widget.dialog.DialogUtil;
import com.tortetia.litegames.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ProtocolHelperInfo extends AgreementHelper {
    private static final String TAG = "ProtocolHelperInfo";
    /**
     * Analytics event id sent by savePushStatus. Its map has one entry, under the key below, with
     * value 1 when push is allowed and 0 when it is not.
     */
    private static final String PUSH_SWITCH_BI_EVENT = "131201";
    private static final String PUSH_SWITCH_BI_KEY = "switch";
    private static final String VERSION_CODE_FLAG = "version";
    private static final int PUSH_SWITCH_BI_OPEN = 1;
    private static final int PUSH_SWITCH_BI_CLOSE = 0;
    /**
     * Id of the push option added in getAgreementPageInfo. applyUserOption matches on it to decide
     * whether to store the push flag.
     */
    private static final int USER_OPTION_ID_PUSH = 1;

    /**
     * 组装协议链接地址
     *
     * @return java.lang.String
     */
    public static String assembleAgreementUrl() {
        Context context = ApplicationWrapper.getInstance().getContext();
        StringBuilder agreementUrl = new StringBuilder();
        // The home country code goes straight after the domain constant with no key of its own.
        // The other parameters follow in the order branchid, language, version. validateWebViewUrl
        // compares whole strings, so this order must not change.
        agreementUrl.append(HomeCountryUtils.getHomeCountryCode())
                .append("&branchid=")
                .append(BranchIdUtil.getUserProtocolBranchId(context))
                .append("&language=")
                .append(TelphoneInformationManager.getTelephoneLanguage());
        // Any stored value below zero, including the -1 default when nothing was saved, leaves the
        // version parameter out. A stored 7 adds "&version=7".
        long agreementVersion =
                FlagSharedPref.getInstance().getLong("protocol_lastest_version_code", -1);
        if (agreementVersion >= 0) {
            agreementUrl.append("&").append(VERSION_CODE_FLAG).append("=").append(agreementVersion);
        } else {
            HiAppLog.i(TAG, "invalid agreementVersion: " + agreementVersion);
        }
        return CommonConstants.AgreementServer.USER_PROTOCOL_DOMIAN + agreementUrl;
    }

    /**
     * 组装隐私声明链接地址
     *
     * @param packageName 包名
     * @return java.lang.String
     */
    public static String assemblePrivacyUrl(String packageName) {
        Context context = ApplicationWrapper.getInstance().getContext();
        StringBuilder privacyUrl = new StringBuilder();
        privacyUrl.append(HomeCountryUtils.getHomeCountryCode())
                .append("&branchid=")
                .append(BranchIdUtil.getAppPrivacyBranchId(context, packageName))
                .append("&language=")
                .append(TelphoneInformationManager.getTelephoneLanguage());

        // Only this app's own privacy statement carries the stored privacy version; that covers a
        // blank package name or one equal to the context's package name. For any other package,
        // the URL ends at the language parameter.
        if (StringUtils.isBlank(packageName) || TextUtils.equals(packageName, context.getPackageName())) {
            long agreementVersion = FlagSharedPref.getInstance().getLong("privacy_lastest_version_code", -1);
            if (agreementVersion >= 0) {
                privacyUrl.append("&").append(VERSION_CODE_FLAG).append("=").append(agreementVersion);
            } else {
                HiAppLog.i(TAG, "invalid privacyVersion: " + agreementVersion);
            }
        }
        return CommonConstants.AgreementServer.APP_PRIVACY_DOMIAN + privacyUrl;
    }

    /**
     * Link of the page that lists the personal information collected: country, language, branchid,
     * then contenttag=di. No version is appended.
     */
    public static String getPersonalInfoUrl() {
        Context context = ApplicationWrapper.getInstance().getContext();
        // Built as a single concatenation with language before branchid, unlike the other
        // builders, which put branchid first.
        String query = HomeCountryUtils.getHomeCountryCode() + "&language="
                + TelphoneInformationManager.getTelephoneLanguage() + "&branchid="
                + BranchIdUtil.getAppPrivacyBranchId(context, null) + "&contenttag=di";
        // The base comes from a string resource, not from the privacy domain constant. The result
        // therefore has its own prefix as well as its own parameter order.
        return context.getString(R.string.gather_personal_info_url) + query;
    }

    /**
     * Privacy link with contenttag=3rdsdk (the third-party SDK list). No version is appended.
     */
    public static String get3rdSdkUrl() {
        return assembleContentTagUrl("3rdsdk");
    }

    /**
     * Privacy link with contenttag=3rdshare (the information shared with third parties).
     */
    public static String get3rdShareUrl() {
        return assembleContentTagUrl("3rdshare");
    }

    /**
     * Shared by the 3rdsdk and 3rdshare links: privacy domain, country, the app-level branch id
     * (null package), language, then the content tag. No version is added, so these links stay the
     * same when the stored privacy version changes.
     */
    private static String assembleContentTagUrl(String contentTag) {
        Context context = ApplicationWrapper.getInstance().getContext();
        return CommonConstants.AgreementServer.APP_PRIVACY_DOMIAN + HomeCountryUtils.getHomeCountryCode()
                + "&branchid=" + BranchIdUtil.getAppPrivacyBranchId(context, null)
                + "&language=" + TelphoneInformationManager.getTelephoneLanguage() + "&contenttag=" + contentTag;
    }

    /**
     * Returns a first-page permission bean whose title, intro, link, extra and sign fields are set
     * blank. It holds four data declarations (named device, account, purchase and behavior by
     * their variables) and two "other" entries, all blank as well.
     */
    private static AgreementPermissionFirstStringBean assembleAspiegelAgreementInfo(String packageName) {
        AgreementPermissionFirstStringBean firstStringBean = new AgreementPermissionFirstStringBean();
        List<AgreementStringBean.DataDeclare> dataDeclareList = new ArrayList<>();
        List<String> otherList = new ArrayList<>();

        firstStringBean.setTitle("");
        firstStringBean.setIntro("");

        AgreementStringBean.DataDeclare deviceInfoDeclare =
                new AgreementStringBean.DataDeclare("", "");
        AgreementStringBean.DataDeclare accountInfoDeclare =
                new AgreementStringBean.DataDeclare("", "");
        AgreementStringBean.DataDeclare purchaseInfoDeclare =
                new AgreementStringBean.DataDeclare("", "");
        AgreementStringBean.DataDeclare behaviorInfoDeclare =
                new AgreementStringBean.DataDeclare("", "");

        dataDeclareList.add(deviceInfoDeclare);
        dataDeclareList.add(accountInfoDeclare);
        dataDeclareList.add(purchaseInfoDeclare);
        dataDeclareList.add(behaviorInfoDeclare);

        otherList.add("");
        otherList.add("");
        firstStringBean.setDataDeclare(dataDeclareList);
        firstStringBean.setOther(otherList);
        firstStringBean.setHere("");
        firstStringBean.setMoreThing("");
        firstStringBean.setSignInfo("");
        return firstStringBean;
    }

    @Override
    public String getPrivacyUrl() {
        // Passes null, which assemblePrivacyUrl treats like this app's own package, so the stored
        // privacy version is included when valid.
        return getPrivacyUrl(null);
    }

    @Override
    public String getPrivacyUrl(String pkgName) {
        return assemblePrivacyUrl(pkgName);
    }

    @Override
    public String getAgreementUrl() {
        return assembleAgreementUrl();
    }

    @Override
    public AgreementStringBean getProtocolStringBean() {
        // The app name from DynamicResConfig is used only to fill the privacy-name placeholder.
        // That privacy name, the agreement name and the network text are then formatted into the
        // welcome description.
        Context context = ApplicationWrapper.getInstance().getContext();
        String appName = DynamicResConfig.getInstance().getAppName();
        String agreementName =
                context.getString(R.string.hispace_user_agreement);
        String privacyName =
                context.getString(com.huawei.fastapp.R.string.app_privacy_placeholder, appName);
        String networkStr =
                context.getString(R.string.privacy_link_desription_network);
        String phoneStateInfo =
                context.getString(R.string.privacy_link_desription_others);
        String permissionDesc =
                context.getString(R.string.protocol_permission_use_desc);
        String desc =
                context.getString(R.string.minigame_welcome_page_privacy_link_desription_new,
                        networkStr, agreementName, privacyName);
        AgreementStringBean agreementStringBean = new AgreementStringBean();
        agreementStringBean.setPermissionDesc(permissionDesc);
        // In the second-center case, the description is replaced by its own text and the minor and
        // extra lines are added. The permission text set above is overwritten with null.
        if (Agreement.isSecondCenter()) {
            desc = context.getString(R.string.gamecenter_second_center_privacy);
            agreementStringBean.setPrivacyInfoMinor(context.getString(R.string.gamecenter_agreement_oversea_minor));
            agreementStringBean.setPrivacyInfoExtra(
                    context.getString(R.string.gamecenter_second_center_agreeing, agreementName, privacyName));
            agreementStringBean.setPermissionDesc(null);
        }
        agreementStringBean.setWelcome(context.getString(R.string.privacy_welcome));
        // The displayed app name comes from an app_name string resource of a separate R class, not
        // from the DynamicResConfig value read above.
        agreementStringBean.setAppName(context.getString(com.facebook.yoga.R.string.app_name));
        agreementStringBean.setIcon(context.getDrawable(R.drawable.ac_about_icon));
        agreementStringBean.setPrivacyIcon(context.getDrawable(R.drawable.hwprivacystatement_security_icon));
        agreementStringBean.setDescription(context.getString(R.string.privacy_welcome_desription));
        agreementStringBean.setMiniDescription(context.getString(R.string.privacy_welcome_desription));
        agreementStringBean.setAgreementName(agreementName);
        agreementStringBean.setPrivacyName(privacyName);
        agreementStringBean.setPrivacyInfo(desc);
        agreementStringBean.setNetworkStr(networkStr);
        agreementStringBean.setPhoneStateStr(phoneStateInfo);

        List<PermissionAndDescription> permissionAndDescriptionList = new ArrayList<>();
        String quickapp = context.getString(R.string.minigame_permission_description_quickapp);
        String imei = context.getString(R.string.minigame_permission_description_phone_state_description);
        String storage = context.getString(R.string.minigame_permission_reason_storage);
        String camera = context.getString(R.string.minigame_permission_description_camera);
        String position = context.getString(R.string.minigame_permission_description_location, quickapp);
        String storagePermission = context.getString(R.string.permission_description_storage, storage);
        String state = context.getString(R.string.permission_description_phone_state, imei);
        String cameraPermission = context.getString(R.string.permission_description_camera, camera);
        String mic = context.getString(R.string.permission_description_mic, quickapp);
        String note = context.getString(R.string.permission_description_msg, quickapp);
        String calendar = context.getString(R.string.permission_description_calendar, quickapp);
        String fitness = context.getString(R.string.permission_description_fitness, quickapp);
        // Each entry pairs a label with the full text. The label is the formatted string with the
        // inserted reason removed. For example, if a template formats to "Camera: takes photos"
        // with camera set to "takes photos", the label is "Camera: ". String.replace removes every
        // occurrence, so a reason that also appears in the template's fixed text is cut there too.
        permissionAndDescriptionList.add(new PermissionAndDescription(position.replace(quickapp, ""), position));
        permissionAndDescriptionList.add(new PermissionAndDescription(storagePermission.replace(storage, ""), storagePermission));
        permissionAndDescriptionList.add(new PermissionAndDescription(state.replace(imei, ""), state));
        permissionAndDescriptionList.add(new PermissionAndDescription(cameraPermission.replace(camera, ""), cameraPermission));
        permissionAndDescriptionList.add(new PermissionAndDescription(mic.replace(quickapp, ""), mic));
        permissionAndDescriptionList.add(new PermissionAndDescription(note.replace(quickapp, ""), note));
        permissionAndDescriptionList.add(new PermissionAndDescription(calendar.replace(quickapp, ""), calendar));
        permissionAndDescriptionList.add(new PermissionAndDescription(fitness.replace(quickapp, ""), fitness));
        agreementStringBean.setPermissionAndDescriptions(permissionAndDescriptionList);
        return agreementStringBean;
    }

    @Override
    public String getServiceCountry() {
        return HomeCountryUtils.getHomeCountryCode();
    }

    @Override
    public String getTelePhoneLanguage() {
        return TelphoneInformationManager.getTelephoneLanguage();
    }

    @Override
    public void error(String method, String error) {
        AnalyticsRecordCache.error(method, error, true);
    }

    @Override
    public void time(String method, long time) {
        AnalyticsRecordCache.time(method, time, true);
    }

    @Override
    public boolean validateWebViewUrl(String url) {
        // Only exact matches of the current agreement URL, of this app's privacy URL, or of the
        // pages that the Settings about rows and the terms text open (personal information
        // collected, third-party sharing, third-party SDKs) pass. All are rebuilt on every call,
        // so a URL built before the stored version, country or language changed no longer matches.
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        // A blank built URL is skipped so it can never count as a match. An empty url was already
        // rejected above.
        if (!StringUtils.isBlank(getAgreementUrl())
                && url.equals(getAgreementUrl())) {
            return true;
        }

        // Checked with the fixed package name "com.tortetia.litegames". The version parameter is
        // present only if that name equals the context's package name, as assemblePrivacyUrl
        // decides.
        if (!StringUtils.isBlank(getPrivacyUrl("com.tortetia.litegames"))
                && url.equals(getPrivacyUrl("com.tortetia.litegames"))) {
            return true;
        }

        // These three are compared without a blank check, since each always contains its fixed
        // parameter names.
        return url.equals(getPersonalInfoUrl()) || url.equals(get3rdShareUrl()) || url.equals(get3rdSdkUrl());
    }

    @Override
    public boolean isOOBE(Context context) {
        return PrivacyUtil.isOOBE(context);
    }

    @Override
    public TrialModeStringBean getTrialModeProtocolStringBean() {
        Context context = ApplicationWrapper.getInstance().getContext();
        String appName = DynamicResConfig.getInstance().getAppName();
        String agreementName =
                context.getString(R.string.hispace_user_agreement);
        String privacyName =
                context.getString(com.huawei.fastapp.R.string.app_privacy_placeholder, appName);
        String networkStr =
                context.getString(R.string.privacy_link_desription_network);
        String titleContent =
                context.getString(R.string.trial_mode_protocol_content1,
                        networkStr);
        String protocolContent =
                context.getString(R.string.trial_mode_protocol_content2,
                        agreementName, privacyName);
        TrialModeStringBean trialModeStringBean = new TrialModeStringBean();
        trialModeStringBean.setAgreementName(agreementName);
        trialModeStringBean.setPrivacyName(privacyName);
        trialModeStringBean.setNetworkStr(networkStr);
        trialModeStringBean.setTitleContent(titleContent);
        trialModeStringBean.setProtocolContent(protocolContent);
        // Passes a color resource id, not a resolved color value.
        trialModeStringBean.setTextColor(R.color.mini_game_accent);
        return trialModeStringBean;
    }

    @Override
    public AgreementPermissionStringBean getPermissionStringBean() {
        AgreementPermissionStringBean agreementStringBean = new AgreementPermissionStringBean();
        // Both pages are filled: the first is built for this app's fixed package name, the second
        // by composeSecondString.
        AgreementPermissionFirstStringBean firstStringBean = composeFirstString();
        AgreementPermissionSecondStringBean secondStringBean = composeSecondString();
        agreementStringBean.setFirstStringBean(firstStringBean);
        agreementStringBean.setSecondStringBean(secondStringBean);
        return agreementStringBean;
    }

    @Override
    public AgreementPermissionStringBean getPermissionStringBean(String pkgName) {
        AgreementPermissionStringBean agreementStringBean = new AgreementPermissionStringBean();
        // Only the first page is set here. The second-page field of the returned bean is left
        // unset.
        AgreementPermissionFirstStringBean firstStringBean = ProtocolHelperInfo.assembleAspiegelAgreementInfo(pkgName);
        agreementStringBean.setFirstStringBean(firstStringBean);
        return agreementStringBean;
    }

    private AgreementPermissionFirstStringBean composeFirstString() {
        return ProtocolHelperInfo.assembleAspiegelAgreementInfo("com.tortetia.litegames");
    }

    @Override
    public List<Integer> getAssociateAgreementIdList(Context context) {
        // A new empty list is returned on each call, so no associated agreements are reported.
        return new ArrayList<>();
    }

    private AgreementPermissionSecondStringBean composeSecondString() {
        AgreementPermissionSecondStringBean secondStringBean = new AgreementPermissionSecondStringBean();
        secondStringBean.setIntro("");

        // Left empty, so the second page carries no declarations.
        ArrayList<AgreementPermissionSecondStringBean.Declare> declarelList = new ArrayList<>();

        secondStringBean.setTitle("");
        secondStringBean.setDeclare(declarelList);
        secondStringBean.setUserTitle("");
        secondStringBean.setContent("");
        return secondStringBean;
    }

    @Override
    public boolean isSupportTrialMode() {
        return false;
    }

    @Override
    public @NonNull
    AgreementPageInfo getAgreementPageInfo() {
        Context context = ApplicationWrapper.getInstance().getContext();
        boolean hasPush;
        // getSigningEntity returns 1 in this class, so the push-option branch is the one taken
        // unless a subclass overrides it.
        int signingEntity = this.getSigningEntity();
        List<AgreementUserOption> userOptions = new ArrayList<>();
        boolean isPermissionCleartext;
        if (signingEntity == 1) {
            // The push option is offered only to users whose age range is not 2. Any signing
            // entity other than 1 gets no user options and the dialog form.
            if (!isChildProtect()) {
                hasPush = true;
            } else {
                hasPush = false;
            }
            if (hasPush) {
                userOptions.add(new AgreementUserOption(USER_OPTION_ID_PUSH,
                        context.getString(R.string.minigame_settings_receiver_push_sms_intro_welcome_for_china)));
            }
            // The permission list uses the cleartext form only when DeviceInfoUtil.isHwBrand() is
            // false.
            isPermissionCleartext = !DeviceInfoUtil.isHwBrand();
        } else {
            isPermissionCleartext = false;
        }
        // 是否同意协议时的权限申请改为清单模式
        PermissionDescriptionType permissionDescriptionType = isPermissionCleartext
                ? PermissionDescriptionType.CLEARTEXT
                : PermissionDescriptionType.DIALOG;
        // The country code is read here directly. It does not depend on the area result the GRS
        // check passes to the interceptor.
        String countryCode = HomeCountryUtils.getHomeCountryCode();
        return new AgreementPageInfo(countryCode, signingEntity, userOptions, permissionDescriptionType);
    }

    /**
     * 是否满足特殊人群保护类型
     *
     * @return true/false
     */
    private boolean isChildProtect() {
        // Age range 2 is the only value treated as a protected user. Every other value counts as
        // not protected, so the push option is offered.
        if (UserSession.getInstance().getAgeRange() == 2) {
            HiAppLog.d(TAG, "user is child");
            return true;
        }
        return false;
    }

    @Override
    public void interceptShowProtocol(Context context, IProtocolInterceptor iProtocolInterceptor) {
        matchCountryAreaByGrs(context, iProtocolInterceptor);
    }

    /**
     * Called before the agreement shows, and again after a guided login succeeds. If the region
     * flag is already set, it proceeds at once with afterIntercept(0, 1). With no processor it
     * ends with afterIntercept(1, 0). Otherwise the answer arrives later through MyIGrsResultV2.
     */
    private void matchCountryAreaByGrs(Context context,
                                       IProtocolInterceptor iProtocolInterceptor) {
        // A null interceptor stops here with only a log line, since every later path reports
        // through it.
        if (null == iProtocolInterceptor) {
            HiAppLog.e(TAG, "iProtocolInterceptor is null");
            return;
        }

        if (HomeCountryUtils.isRegionFlagSet()) {
            iProtocolInterceptor.afterIntercept(0, 1);
            return;
        }

        IGrsProcesser grsProcesser = GrsRegister.getProcesser();
        if (null == grsProcesser) {
            HiAppLog.e(TAG, "grsProcesser is null");
            iProtocolInterceptor.afterIntercept(1, 0);
            return;
        }
        grsProcesser.getPresentCountryArea(new MyIGrsResultV2(context, iProtocolInterceptor));
    }

    /**
     * Maps a site id to the protocol area code: 1 stays 1, 2 and 4 both become 2, and 3 stays 3.
     * Anything else, for example 0 or 5, becomes 0. It is protected, so a subclass can change the
     * mapping that onSuccess uses.
     */
    protected int grsResult2ProtocolResult(int grsResult) {
        switch (grsResult) {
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

    @Override
    public @NonNull
    List<Integer> getAgreementIdList(Context context) {
        List<Integer> agreementIdList = new ArrayList<>();
        // Lists only the user-protocol type id from the integer resource. getPrivacyIdList does
        // the same with the app-privacy id.
        agreementIdList.add(context.getResources().getInteger(R.integer.ac_agreementservice_agrtype_user_protocol));
        return agreementIdList;
    }

    @Override
    public @NonNull
    List<Integer> getPrivacyIdList(Context context) {
        List<Integer> privacyIdList = new ArrayList<>();
        privacyIdList.add(context.getResources().getInteger(R.integer.ac_agreementservice_agrtype_app_privacy));
        return privacyIdList;
    }

    @Override
    public int getSigningEntity() {
        return 1;
    }

    @Override
    public String getOverseaProtocolVersion() {
        return null;
    }

    @Override
    public String getProtocolVersion() {
        return null;
    }

    @Override
    public void applyUserOption(AgreementUserOption option, boolean isChecked, boolean status) {
        // Unchecked options are ignored. A checked push option has its status saved and reported
        // by savePushStatus. A checked option with any other id does nothing.
        if (!isChecked) {
            return;
        }
        if (option.getId() == USER_OPTION_ID_PUSH) {
            savePushStatus(status);
        }
    }

    @Override
    public void showPermissionIntroDlg(Context context) {
        // Showing the dialog needs an Activity. When the context does not lead to one, nothing is
        // shown.
        Activity activity = ActivityUtil.findActivity(context);
        if (activity == null) {
            return;
        }

        // Inflated with no parent view, then given horizontal padding from DialogUtil and no
        // vertical padding.
        View mSubTitleContent = LayoutInflater.from(context).inflate(R.layout.protocol_permission_use_dialog, null);
        int hPadding = DialogUtil.getDialogPadding(activity);
        mSubTitleContent.setPadding(hPadding, 0, hPadding, 0);
        TextView mSubTitleTv = (TextView) mSubTitleContent.findViewById(R.id.desc_dlg_subtitle);
        // The plural resource is given quantity 1, both to choose the plural form and as its
        // format argument.
        mSubTitleTv.setText(context.getResources()
                .getQuantityString(R.plurals.gallery_permission_use_desc_subtitle, 1, Integer.valueOf(1)));
        String titleStr = context.getString(R.string.protocol_permission_use_dlg_title, context.getString(R.string.oem_name));
        BaseAlertDialogEx alertDialog = BaseAlertDialogEx.create2(titleStr, null);
        alertDialog.setCenterView(mSubTitleContent);
        // Only the positive button remains, labelled with the iknow text, so the dialog has a
        // single acknowledge action.
        alertDialog.setButtonMode(DialogInterface.BUTTON_NEGATIVE, View.GONE);
        alertDialog.setButtonText(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.iknow));
        alertDialog.showInActivity(context);
    }

    /**
     * 保存推送状态
     * <p>
     * 保存用户同意协议时，“推送通知”选项的勾选情况。
     * 埋点上报：上报“推送通知”的勾选状态为开关的统计信息
     * </p>
     *
     * @param status 推送状态
     */
    public static void savePushStatus(boolean status) {
        // The flag is stored before the analytics event is sent. The event map holds exactly one
        // entry.
        SettingDB.getInstance().setPushSmsFlag(status);
        LinkedHashMap pushStatusMap = new LinkedHashMap<>(1);
        pushStatusMap.put(PUSH_SWITCH_BI_KEY, status ? PUSH_SWITCH_BI_OPEN : PUSH_SWITCH_BI_CLOSE);
        AnalyticsUtils.onEventWithMap(PUSH_SWITCH_BI_EVENT, pushStatusMap);
    }

    /**
     * Confirming the unknown-country dialog ends the flow with afterIntercept(1, 0), the same
     * result GuideDialogOnCancelListener gives. That dialog hides its cancel button, and the
     * cancel and neutral callbacks here are empty.
     */
    private static class GuideDialogClickListener implements BaseAlertDialogClickListener {
        IProtocolInterceptor iProtocolInterceptor;

        public GuideDialogClickListener(IProtocolInterceptor iProtocolInterceptor) {
            this.iProtocolInterceptor = iProtocolInterceptor;
        }

        @Override
        public void performConfirm() {
            iProtocolInterceptor.afterIntercept(1, 0);
        }

        @Override
        public void performCancel() {
        }

        @Override
        public void performNeutral() {
        }
    }

    /**
     * Covers the dialog being cancelled without a button, such as by the back key. It gives the
     * same afterIntercept(1, 0) as confirming.
     */
    private static class GuideDialogOnCancelListener implements DialogInterface.OnCancelListener {
        IProtocolInterceptor iProtocolInterceptor;

        public GuideDialogOnCancelListener(IProtocolInterceptor iProtocolInterceptor) {
            this.iProtocolInterceptor = iProtocolInterceptor;
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            iProtocolInterceptor.afterIntercept(1, 0);
        }
    }

    /**
     * Shows a message-only dialog with no title. The cancel button is hidden and the confirm
     * button is relabelled with the exit text. Both listeners are attached after show().
     */
    private void showUnknownCountryDialog(Context context, IProtocolInterceptor iProtocolInterceptor) {
        BaseAlertDialog baseAlertDialog =
                BaseAlertDialog.create(context, null,
                        context.getString(R.string.appcommon_agreement_unkonwn_country));
        baseAlertDialog.hideButton(BaseAlertDialog.ButtonType.CANCEL, View.GONE);
        baseAlertDialog.show();
        baseAlertDialog.setButtonText(BaseAlertDialog.ButtonType.CONFIRM,
                context.getString(com.huawei.fastapp.R.string.exit_confirm));
        baseAlertDialog.setOnclickListener(new GuideDialogClickListener(iProtocolInterceptor));

        baseAlertDialog.setOnCancelListener(new GuideDialogOnCancelListener(iProtocolInterceptor));
    }

    /**
     * A non-static inner class, so its callbacks can reach this helper's grsResult2ProtocolResult,
     * showUnknownCountryDialog and matchCountryAreaByGrs. It keeps the context and interceptor for
     * the country query.
     */
    private class MyIGrsResultV2 implements IGrsResultV2 {
        private IProtocolInterceptor iProtocolInterceptor;
        private Context context;

        private MyIGrsResultV2(Context context,
                               IProtocolInterceptor iProtocolInterceptor) {
            this.context = context;
            this.iProtocolInterceptor = iProtocolInterceptor;
        }

        @Override
        public void onSuccess(final int siteId) {
            HiAppLog.i(TAG, "getPresentCountryArea onSuccess, siteId：" + siteId);
            // The mapping and afterIntercept(0, result) run on the main dispatch queue, so the
            // interceptor is called there whatever thread delivers onSuccess.
            DispatchQueue.MAIN.async(new DispatchBlock() {
                @Override
                public void run() {
                    // 将grs区域结果转换为协议区域结果
                    int result = grsResult2ProtocolResult(siteId);
                    iProtocolInterceptor.afterIntercept(0, result);
                }
            });
        }

        @Override
        public void onFailed(int retCode) {
            HiAppLog.w(TAG, "getPresentCountryArea Failed, code:" + retCode);

            // A null context returns here after the log line, before anything is posted to the
            // main queue.
            if (null == context) {
                HiAppLog.e(TAG, "context is null");
                return;
            }
            DispatchQueue.MAIN.async(new DispatchBlock() {
                @Override
                public void run() {
                    // If the FeatureSwitch obtained through InterfaceBusManager is disabled, the
                    // unknown-country dialog is shown. The flow then ends when that dialog is
                    // confirmed or cancelled.
                    final FeatureSwitch regionFail =
                            InterfaceBusManager.callMethod(FeatureSwitch.class);
                    if (!regionFail.isFeatureEnabled()) {
                        HiAppLog.e(TAG, "isGuideLogin return false, No need to continue");
                        showUnknownCountryDialog(context, iProtocolInterceptor);
                        return;
                    }

                    // This check stops a login loop. After a guided login succeeds, the match runs
                    // again, and if that attempt also fails it lands here because the user is now
                    // logged in.
                    if (UserSession.getInstance().isLoginSuccessful()) {
                        HiAppLog.e(TAG, "account has logged but service country is unavailable");
                        showUnknownCountryDialog(context, iProtocolInterceptor);
                        return;
                    }

                    // 拉起账号
                    AccountLoginCallback iGuideLogin = new AccountLoginCallback() {
                        @Override
                        public void onLoginSuccess() {
                            HiAppLog.d(TAG, "guidLoginSuccessful, sign the agreement again");
                            // Restarts the whole check with the same context and interceptor, so
                            // the flow continues through whichever branch that second attempt
                            // takes.
                            matchCountryAreaByGrs(context, iProtocolInterceptor);
                        }

                        @Override
                        public void onLoginFailure(String errorCode) {
                            HiAppLog.e(TAG, "guidLoginFailed, exit");
                            // A failed login ends the flow with the same afterIntercept(1, 0) as
                            // the unknown-country dialog.
                            iProtocolInterceptor.afterIntercept(1, 0);
                        }
                    };
                    // 拉起登录
                    new GuideLogin(context).login(iGuideLogin);
                }
            });
        }
    }
}
