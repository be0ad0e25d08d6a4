/*
 * Handles links passed on by TransitBaseActivity: third-party URIs open with ACTION_VIEW and are
 * reported, while parsed deeplinks become an RpkPageInfo that jumpToPage routes down one of three
 * paths. A link to the cdc host package goes to AppUtils when checkProtocolBackground returns
 * true; a webapp that is installed and running is brought to front by a broadcast; any other
 * target starts PrivateRpkLoaderActivityEntry in a fresh task, but only if the foreground protocol
 * check passes.
 */
package com.huawei.fastapp.app.management.ui;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.TransitBaseActivity;
import com.huawei.fastapp.StringIds;
import com.huawei.fastapp.app.databasemanager.FastAppDBManager;
import com.huawei.fastapp.app.databasemanager.InstalledAppItem;
import com.huawei.fastapp.app.processManager.PrivateRpkLoaderActivityEntry;
import com.huawei.fastapp.app.utils.AppUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.bireport.api.OperationDataReporter;
import com.huawei.fastapp.app.protocol.RpkPageInfo;
import com.huawei.fastapp.app.engine.AppLifetimeManager;
import com.tortetia.litegames.DeeplinkInfo;
import com.tortetia.litegames.LaunchParams;
import com.tortetia.litegames.PackageUtils;
import com.tortetia.litegames.ProtocolManager3;

public class TransitActivity extends TransitBaseActivity {

    @Override
    protected void onThirdAppUri(Uri uri) {
        // Any exception from starting the target, such as no matching activity, is logged and
        // shown as a toast; the jump is reported only after startActivity succeeds.
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            OperationDataReporter.getInstance().reportJumpToApp(this, getCallerPackageName(this),
                    PackageUtils.getFirstPackageName(this, intent), getJumpType());
        } catch (Exception exception) {
            FastLogUtils.eF("TransitActivity", "jump uri Exception");
            Toast.makeText(this, StringIds.open_uri_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The parsed deeplink is carried on as the page info that the loader reads.
     */
    @Override
    protected void onDeeplinkParsed(DeeplinkInfo deeplinkInfo) {
        RpkPageInfo pageInfo = new RpkPageInfo();
        pageInfo.setPackageName(deeplinkInfo.getPackageName());
        pageInfo.setPageUri(deeplinkInfo.getPagePath());
        pageInfo.setPageParam(deeplinkInfo.getExtraData());
        pageInfo.setOptions(deeplinkInfo.getOptions());
        pageInfo.setSource(deeplinkInfo.getSource());
        pageInfo.setSourcePackage(deeplinkInfo.getSrcQuickAppPackageName());
        // The deeplink's shortcut policy is carried over as the page's create-shortcut setting.
        pageInfo.setCreateShortCut(deeplinkInfo.getShortcutPolicy());
        jumpToPage(pageInfo);
    }

    /**
     * Checks run in a fixed order (cdc host, running webapp, loader launch), and each of the first
     * two returns early, so a match there never reaches the loader.
     */
    private void jumpToPage(RpkPageInfo pageInfo) {
        FastLogUtils.iF("TransitActivity", "jump");
        ProtocolManager3 protocolManager = ProtocolManager3.instance;
        boolean needCheckProtocol = protocolManager.checkProtocolBackground();
        String hostPkgName = pageInfo.getPackageName();
        JSONObject cdcJsonObject = pageInfo.getPageParam();
        // The isEmpty check makes a null package name skip the cdc path instead of throwing.
        if (!TextUtils.isEmpty(hostPkgName) && hostPkgName.equals("com.huawei.appgallery.cdc") && needCheckProtocol) {
            // cdc jump
            FastLogUtils.iF("TransitActivity", "cdc jump");
            AppUtils.jumpToAppByDefine(this, cdcJsonObject, getCallerPackageName(this), getJumpType());
            return;
        }
        // A package missing from the installed-app database, or one whose rpk type is not
        // "webapp", falls through to the loader launch.
        FastAppDBManager dbManager = new FastAppDBManager(this);
        InstalledAppItem appItem = dbManager.queryInstalledAppByName(hostPkgName);
        if (appItem != null && "webapp".equals(appItem.getRpkType())
                && AppLifetimeManager.getInstance().isAppRunning(hostPkgName)) {
            FastLogUtils.d("TransitActivity", "webapp is running: " + hostPkgName);
            String processName = AppLifetimeManager.getInstance().getProcessByPackageName(hostPkgName);
            // bring the running webapp to front
            Intent bringFrontIntent = new Intent("bring_fastapp_activity_front");
            // The receiver gets the page to load, a clearTask launch mode and the name of the
            // process the webapp runs in.
            bringFrontIntent.putExtra("rpk_launch_mode", "clearTask");
            bringFrontIntent.putExtra("rpk_load_page", pageInfo);
            bringFrontIntent.putExtra("rpk_activity_process", processName);
            // Only receivers holding the permission "<this app's
            // package>.permissions.FASTAPP_BRING_TO_FRONT" get the broadcast.
            String permission = getApplicationContext().getPackageName() + ".permissions." +
                    "FASTAPP_BRING_TO_FRONT";
            getApplicationContext().sendBroadcast(bringFrontIntent, permission);
            return;
        }

        LaunchParams request = new LaunchParams();
        request.setJumpType(LaunchParams.JumpType.DEEPLINK_JUMP);
        request.setRpkPageInfo(pageInfo);
        // When the foreground protocol check fails, nothing is started here.
        if (protocolManager.checkProtocolForeground(this, request)) {
            Intent intent = new Intent();
            FastLogUtils.iF("TransitActivity", "jump PrivateRpkLoaderActivityEntry");
            intent.setClass(this, PrivateRpkLoaderActivityEntry.class);
            intent.putExtra("rpk_load_page", pageInfo);
            // CLEAR_TASK with NEW_TASK removes any existing task for the loader before it starts,
            // so the page opens on a fresh stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }
}
