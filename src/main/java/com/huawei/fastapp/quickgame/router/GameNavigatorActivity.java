package com.huawei.fastapp.quickgame.router;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.StringIds;
import com.huawei.fastapp.app.databasemanager.FastAppDBManager;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.SystemUtils;
import com.huawei.quickapp.QuickAppManager;
import com.huawei.quickapp.framework.QAEnvironment;
import com.huawei.quickgame.quickmodule.utils.JumpToOtherAppManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.fastapp.app.protocol.RpkPageInfo;

/**
 * 微游戏页面跳转时通知弹框
 *
 */
public class GameNavigatorActivity extends Activity implements JumpToOtherAppManager.IDialogCallback {
    private String targetSrc;

    private String targetPath;

    private String targetExtra;

    private String targetPkgName;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tells the manager to drop the dialog tied to this activity, so it is not left pointing
        // at a destroyed activity.
        JumpToOtherAppManager.getInstance().destroyDialog(this);
    }

    @Override
    public Intent getIntent() {
        // Every getIntent call, including the one in onCreate, returns a SafeIntent wrapping the
        // original launch intent.
        return new SafeIntent(super.getIntent());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is looked up by name. getIdentifier returns 0 when the system does not define
        // it, so setTheme only runs where the translucent theme exists.
        int themeId = Resources.getSystem()
                .getIdentifier("androidhwext:style/Theme.Emui.Translucent.NoTitleBar", null, null);
        if (themeId != 0) {
            setTheme(themeId);
        }
        Intent intent = getIntent();
        // On a missing or unparsable intent the activity finishes before any field is set, so no
        // dialog is shown.
        if (intent == null || SystemUtils.hasParseException(intent)) {
            SystemUtils.finishSafely(this);
            return;
        }
        targetPkgName = intent.getStringExtra("target_pkg_name");
        targetPath = intent.getStringExtra("target_path");
        // The extra is read under the key exactly as spelled here, so senders must put the data
        // under this same key.
        targetExtra = intent.getStringExtra("targe_extra");
        targetSrc = intent.getStringExtra("target_src");
        FastLogUtils.i("GameNavigatorActivity", "navigate to " + targetPkgName + ", path:" + targetPath);
        // The extra data is written to the log only on debuggable builds.
        if (QAEnvironment.isApkDebugable()) {
            FastLogUtils.i("GameNavigatorActivity", "extra data:" + targetExtra);
        }
        navigateToTarget();
    }

    private void navigateToTarget() {
        RpkPageInfo rpkPageInfo = new RpkPageInfo();
        // The source is tagged with a "_quickapp" suffix, so a source of "abc" becomes
        // "abc_quickapp".
        rpkPageInfo.setSourcePackage(targetSrc + "_quickapp");
        rpkPageInfo.setPackageName(targetPkgName);
        if (!TextUtils.isEmpty(targetPath)) {
            rpkPageInfo.setPageUri(targetPath);
        }
        if (!TextUtils.isEmpty(targetExtra)) {
            rpkPageInfo.setPageParam(targetExtra);
        }
        // The URL gets its extra data from rpkPageInfo.getPageParam(), not from the raw string, so
        // it carries whatever RpkPageInfo made of targetExtra.
        String url = buildNavigationUrl(targetPkgName, targetPath, rpkPageInfo.getPageParam(), targetSrc);
        Intent intent = new Intent();
        JumpToOtherAppManager.getInstance().setFromPackageName(targetSrc);
        Uri jumpUri = Uri.parse(url);

        // Type 1 path: in the loader build, a target missing from the installed-app database is
        // opened by viewing the hap URL in the com.huawei.fastapp package as a new task.
        if (QAEnvironment.isApkLoader() && !isAppInstalled(targetPkgName)) {
            try {
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(url));
                intent.setPackage("com.huawei.fastapp");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                JumpToOtherAppManager.getInstance().showDialogForJump(intent, this, jumpUri, 1, this);
            } catch (Exception e) {
                Toast.makeText(this, StringIds.jump_failed, Toast.LENGTH_SHORT).show();
                finish();
            }
        } else {
            // Type 2 path: the page info travels as the "rpk_load_page" extra, and confirm later
            // passes the intent to QuickAppManager.launchFromIntent.
            intent.putExtra("rpk_load_page", rpkPageInfo);
            JumpToOtherAppManager.getInstance().showDialogForJump(intent, this, jumpUri, 2, this);
        }
    }

    /**
     * 判断app是否存在
     *
     * @param pkg 包名
     * @return true if the app is found
     */
    private boolean isAppInstalled(String pkg) {
        final FastAppDBManager db = new FastAppDBManager(this);
        // An app counts as installed only when the fast app database has a record for the package
        // name.
        return db.queryInstalledAppByName(pkg) != null;
    }

    private String buildNavigationUrl(String pkgName, String pageUri, JSONObject extraData, String refer) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("hap");
        builder.authority("app");
        builder.appendPath(pkgName);
        StringBuilder sb = new StringBuilder(builder.build().toString());
        if (pageUri != null) {
            sb.append("/").append(pageUri);
        }
        // A page path such as "Main?x=1" already holds a query, and this index makes the later
        // parameters join it with "&" instead of starting a second "?".
        int queryIndex = sb.toString().indexOf("?");
        if (extraData != null && extraData.size() > 0) {
            if (queryIndex > 0) {
                sb.append("&");
            } else {
                sb.append("?");
                // After opening the query here, queryIndex is moved onto the "?" so that
                // srcPkgName is appended with "&".
                queryIndex = sb.length() - 1;
            }
            sb.append("extraData=").append(extraData.toJSONString());
        }
        if (queryIndex > 0) {
            sb.append("&");
        } else {
            sb.append("?");
        }
        sb.append("srcPkgName=").append(refer);
        return sb.toString();
    }

    @Override
    public void confirm(Context context, Intent intent, int dialogType) {
        if (dialogType == 1) {
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                String pkg = intent.getPackage();
                FastLogUtils.eF("GameNavigatorActivity", " jumpToNativeApp failed, activity not found."
                        + (TextUtils.isEmpty(pkg) ? "" : " jump package = " + pkg));
            }
        } else if (dialogType == 2) {
            QuickAppManager.getInstance().launchFromIntent(this, intent, null);
        }
        finish();
    }

    @Override
    public void cancel(Context context, int dialogType) {
        // Dismissing the dialog just closes this activity, without any navigation.
        finish();
    }
}
