/*
 * Opens the privacy statement from onCreate and from onNewIntent, then finishes in onResume, so it
 * only serves as a launcher. During OOBE it unpacks a bundled statement archive into the cache and
 * builds a local file URL from the first privacy id and the device locale. Outside OOBE it opens
 * the online user protocol for the service country.
 */
package com.huawei.appgallery.agreementimpl.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.huawei.appgallery.agreementimpl.AgreementLog;
import com.huawei.fastapp.utils.CollectionUtils;
import com.huawei.appgallery.agreementimpl.impl.AgreementInfoManager;
import com.tortetia.litegames.UserProtocolLauncher;
import com.tortetia.litegames.ZipExtractUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class LocalPrivacyActivity extends FragmentActivity {

    private String getPrivacyStatementUrl() {
        try {
            // The archive is extracted into a fixed cache subfolder. getCanonicalPath can throw
            // IOException, which is caught below and yields null.
            File usagesFile = new File(getCacheDir(), "DIR_PRIVACY_CENTER");
            String privacyCenterDir = usagesFile.getCanonicalPath();

            File dest = ZipExtractUtils.unzip("oobe/oobe-statement.zip",
                    privacyCenterDir, this, true);
            // A null or missing result from unzip counts as an extraction failure, and no URL is
            // built.
            if (dest == null || !dest.exists()) {
                AgreementLog.LOG.e("LocalPrivacyActivity", "zip failed");
                return null;
            }
            // Only the first privacy id picks the folder; an empty list gives no URL.
            List<Integer> countries = AgreementInfoManager.getHelper().getPrivacyIdList(this);
            if (CollectionUtils.isEmpty(countries)) {
                return null;
            }
            return "file://" + privacyCenterDir
                    + "/cn/" + countries.get(0) + "/" + getLocalizedStatementFileName();

        } catch (IOException ignore) {
            AgreementLog.LOG.e("LocalPrivacyActivity", "getCanonicalPath throw");
        }
        return null;
    }

    private String getLocalizedStatementFileName(){
        String language = Locale.getDefault().getLanguage();
        // Any Chinese locale except Taiwan and Hong Kong maps to the zh-cn file, such as zh_SG or
        // zh with no country. tw and hk fall through to the switch, which gives them their own
        // files.
        if("zh".equalsIgnoreCase(language.toLowerCase(Locale.ENGLISH))){
            String country = Locale.getDefault().getCountry();
            if("tw".equalsIgnoreCase(country) || "hk".equalsIgnoreCase(country)){

            }else{
                return "privacy-statement-zh-cn.htm";
            }
        }

        String languageAndCountry = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
        AgreementLog.LOG.d("LocalPrivacyActivity", "languageAndCountry = " + languageAndCountry);
        // Lower-cased so that en_US matches en_us. Any pair not listed, such as en_GB, gets the
        // generic file.
        switch (languageAndCountry.toLowerCase(Locale.ENGLISH)){
            case "zh_cn":
                return "privacy-statement-zh-cn.htm";
            case "zh_tw":
                return "privacy-statement-zh-tw.htm";
            case "zh_hk":
                return "privacy-statement-zh-hk.htm";
            case "en_us":
                return "privacy-statement-en-us.htm";
            case "bo_cn":
                return "privacy-statement-bo-cn.htm";
            case "ug_cn":
                return "privacy-statement-ug-cn.htm";
        }

        return "privacy-statement.htm";
    }

    private void loadPrivacyStatement() {
        //判断是否为oobe
        boolean isOOBE = AgreementInfoManager.getHelper().isOOBE(this);
        AgreementLog.LOG.i("LocalPrivacyActivity", "isOOBE = " + isOOBE);
        if (isOOBE) {
            // getPrivacyStatementUrl may return null, and it is passed on as is.
            UserProtocolLauncher.openUserProtocolOobe(this, getPrivacyStatementUrl(),
                    true);
        } else {
            UserProtocolLauncher.openUserProtocol(this, AgreementInfoManager.getHelper().getServiceCountry());
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadPrivacyStatement();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent delivered to an existing instance opens the statement again.
        loadPrivacyStatement();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The statement was launched from onCreate or onNewIntent, so this activity has done its
        // work by its first resume and closes there.
        finish();
    }

}
