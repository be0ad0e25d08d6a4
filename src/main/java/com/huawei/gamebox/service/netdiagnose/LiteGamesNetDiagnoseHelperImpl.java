/*
 * Opens the network-diagnosis screen of the NetDiagnoseKit component and gives it a fixed set of
 * checks for this app. launchNetDiagnose looks up the kit's "diagnose.activity" UI module and
 * builds the parameters through getMiniGamesDefaultParam. It sets them on the module's protocol,
 * then starts the activity. isNeedNetDiagnose always returns true.
 */
package com.huawei.gamebox.service.netdiagnose;

import android.content.Context;

import com.huawei.appgallery.foundation.application.AppStoreType;
import com.huawei.appgallery.netdiagnosekit.api.DiagnoseParam;
import com.huawei.appgallery.netdiagnosekit.impl.DiagnoseProtocol;
import com.huawei.appgallery.netdiagnosekit.util.Utils;
import com.tortetia.litegames.FeedbackUrls;
import com.huawei.appmarket.support.net.INetDiagnoseHelper;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.ui.Launcher;
import com.huawei.hmf.services.ui.UIModule;

import java.util.HashMap;
import java.util.Map;

public class LiteGamesNetDiagnoseHelperImpl implements INetDiagnoseHelper {

    public LiteGamesNetDiagnoseHelperImpl() {
    }

    /**
     * Builds the diagnosis input from three parts: a map from package name to the check names to
     * run for it, a map from label to address, and a feedback report URL for the default service
     * type.
     */
    private DiagnoseParam getMiniGamesDefaultParam(Context context) {
        Map<String, String[]> checkMap = new HashMap<>();
        String storePackage = "com.huawei.gameboxV01";
        checkMap.put(storePackage, new String[] {"STORE", "AHEADCONN", "OTAHOST", "MW"});
        String kitPackage = "com.huawei.dnkeeper";
        checkMap.put(kitPackage, new String[] {"ROOT"});
        String cloudAppPackage = "com.huawei.cloud.hianalytics.aspg";
        checkMap.put(cloudAppPackage, new String[] {"ROOT"});
        String cloudHidPackage = "com.huawei.cloud.hwid";
        checkMap.put(cloudHidPackage, new String[] {"ROOT"});

        Map<String, String> address = new HashMap<>();
        String cdnIp = "cdn backup ip";
        address.put(cdnIp, Utils.getCdnBackUpIpToMap());
        String grs = "grs global";
        address.put(grs, "grs.dbankcloud.com");

        String reportUrl = FeedbackUrls.getFeedbackAddUrl(AppStoreType.getDefaultServiceType(), context);
        return new DiagnoseParam(checkMap, address, true, reportUrl);
    }

    /**
     * 启动网络诊断
     */
    @Override
    public void launchNetDiagnose(Context context) {
        ComponentRepository repository = ComponentRepository.getRepository();
        UIModule uiModule = repository.lookup("NetDiagnoseKit").createUIModule("diagnose.activity");
        // With no UI module, the method returns quietly and nothing is launched.
        if (uiModule == null) {
            return;
        }

        // The parameters are set on the protocol before startActivity so they are in place when
        // the launched screen reads them.
        DiagnoseProtocol protocol = (DiagnoseProtocol) uiModule.createProtocol();
        protocol.setDiagnoseParam(getMiniGamesDefaultParam(context));
        Launcher.getLauncher().startActivity(context, uiModule);
    }

    @Override
    public boolean isNeedNetDiagnose() {
        return true;
    }
}
