/*
 * The request travels as a JSON string in the selection argument of a ContentResolver query sent
 * to this app's own ipc provider authority. query parses that string back, builds LoginOptions and
 * asks QuickAppManager to launch the game. No data comes back through the cursor: query returns
 * null on every path, and the sender only closes whatever cursor it gets.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.LaunchOptions;
import com.huawei.quickapp.LoginOptions;
import com.huawei.quickapp.QuickAppManager;
import com.huawei.quickgame.ipc.GameIPCProvider;

/**
 * Both ends of one IPC launch: launchGame sends the request through a content provider query, and
 * query receives it and starts the game.
 */
public class QuickGameLauncherProvider implements ContentQueryProxy{
    
    public static void launchGame(Context context, String packageName, String loginOption) {
        Cursor cursor = null;
        try {
            String authority = context.getPackageName() + ".provider.quickgame.ipc";
            String contentUriPath = "content://" + authority + "/" + GameIPCProvider.IpcRequestType.LAUNCHER_GAME.getPath();
            JSONObject cmdData = new JSONObject();
            cmdData.put("packageName", packageName);
            cmdData.put("loginOption", loginOption);
            Uri queryCursorUri = Uri.parse(contentUriPath);
            // cmdData travels in the selection slot, which query receives as its String s.
            cursor = context.getContentResolver().query(queryCursorUri, null, cmdData.toJSONString(), null, null);
        } catch (Exception e) {
            FastLogUtils.eF("QuickGameLaucherProvider", "launch QuickGame cursor query exception: " + e.getMessage());
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    FastLogUtils.eF("QuickGameLaucherProvider", "launch QuickGame cursor close exception: " + e.getMessage());
                }
            }
        }
    }

    @Override
    public Cursor query(Context context, Uri uri, String[] strings, String s, String[] strings1, String s1) {
        try {
            JSONObject params = JSON.parseObject(s);
            String packageName = params.getString("packageName");
            if (TextUtils.isEmpty(packageName)) {
                return null;
            }
            LoginOptions loginOptions = new LoginOptions();
            // subPackageName always comes from the outer packageName, never from the nested
            // loginOption.
            loginOptions.setSubPackageName(packageName);
            String loginOption = params.getString("loginOption");
            if (!TextUtils.isEmpty(loginOption)) {
                // loginOption is itself a JSON string, and only the eight fields copied below are
                // taken from it, so any other LoginOptions field in it is dropped here.
                LoginOptions loginOptionsGet = JSON.parseObject(loginOption, LoginOptions.class);
                if(loginOptionsGet != null) {
                    loginOptions.setAvatar(loginOptionsGet.getAvatar());
                    loginOptions.setCloseGameAnti(loginOptionsGet.isCloseGameAnti());
                    loginOptions.setGepInfo(loginOptionsGet.getGepInfo());
                    loginOptions.setThirdId(loginOptionsGet.getThirdId());
                    loginOptions.setDisplayName(loginOptionsGet.getDisplayName());
                    loginOptions.setAnonymousDisplayName(loginOptionsGet.getAnonymousDisplayName());
                    loginOptions.setGesUrl(loginOptionsGet.getGesUrl());
                    loginOptions.setDefaultAvatar(loginOptionsGet.getDefaultAvatar());
                }
            }
            LaunchOptions launchOptions = new LaunchOptions.Builder2().setTaskFlags(0).build();
            QuickAppManager.getInstance().launchQuickGame(context, "hwfastapp://" + packageName, launchOptions, loginOptions);
        } catch (Exception e) {
            FastLogUtils.eF("QuickGameLaucherProvider", "launchQuickGame exception: " + e.getMessage());
        }
        return null;
    }
}
