/*
 * Publishes three dynamic launcher shortcuts: random games, welfare center and video. Each one is
 * a VIEW intent on a petallitegames deep-link URI, limited to this app's package, with labels and
 * icons from resources. Nothing happens below Android 7.1. The list is trimmed to the per-activity
 * maximum the system reports.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class ShortcutHelper {
    public static void publishShortcuts(Context context) {
        // ShortcutManager exists only from API 25 (N_MR1), so older devices return here with no
        // shortcuts.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            return;
        }
        ShortcutManager systemService = context.getSystemService(ShortcutManager.class);
        int maxShortcutCount = systemService.getMaxShortcutCountPerActivity();
        Uri randomGameuri = Uri.parse("petallitegames://com.petal.litegames?method=openApp&appType=1&params={\"params\":[{\"name\":\"shortcutInfo\",\"type\":\"String\",\"value\":\"randomgames\"}]}");
        Intent intentLiteGames = new Intent(Intent.ACTION_VIEW, randomGameuri);
        // Setting the package keeps the deep link inside this app instead of letting other
        // handlers of the scheme receive it.
        intentLiteGames.setPackage(context.getPackageName());
        // The id "randomgames" is the same string as the shortcutInfo value inside the URI. The
        // short and long labels share one string resource.
        ShortcutInfo shortcutRandom = new ShortcutInfo.Builder(context, "randomgames")
                .setShortLabel(context.getString(R.string.minigame_shortcut_randomgames))
                .setLongLabel(context.getString(R.string.minigame_shortcut_randomgames))
                .setIcon(Icon.createWithResource(context, R.drawable.minigame_randomgames_with_roundbkg))
                .setIntent(intentLiteGames)
                .build();

        // Opens the welfare center activity, passing a uri parameter and the shortcutInfo value
        // "welfare", which matches this shortcut's id.
        Uri welfareCenteruri = Uri.parse("petallitegames://com.petal.litegames?activityName=activityUri|welfare_center_activity&params={\"params\":[{\"name\":\"uri\",\"type\":\"String\",\"value\":\"gss|proxy_quickgame_promotions\"},{\"name\":\"shortcutInfo\",\"type\":\"String\",\"value\":\"welfare\"}]}");
        Intent intentWelfare = new Intent(Intent.ACTION_VIEW, welfareCenteruri);
        intentWelfare.setPackage(context.getPackageName());
        ShortcutInfo shortcutWelfare = new ShortcutInfo.Builder(context, "welfare")
                .setShortLabel(context.getString(R.string.minigame_shortcut_welfarecenter))
                .setLongLabel(context.getString(R.string.minigame_shortcut_welfarecenter))
                .setIcon(Icon.createWithResource(context, R.drawable.minigame_welfare_with_roundbkg))
                .setIntent(intentWelfare)
                .build();

        // Opens the main activity, passing contentType and the shortcutInfo value "video" as
        // string parameters.
        Uri videouri = Uri.parse("petallitegames://com.petal.litegames?activityName=activityUri|litegamemain.activity&params={\"params\":[{\"name\":\"contentType\",\"type\":\"String\",\"value\":\"16\"},{\"name\":\"shortcutInfo\",\"type\":\"String\",\"value\":\"video\"}]}");
        Intent intentVideo = new Intent(Intent.ACTION_VIEW, videouri);
        intentVideo.setPackage(context.getPackageName());
        ShortcutInfo shortcutVideo = new ShortcutInfo.Builder(context, "video")
                .setShortLabel(context.getString(R.string.minigame_shortcut_video))
                .setLongLabel(context.getString(R.string.minigame_shortcut_video))
                .setIcon(Icon.createWithResource(context, R.drawable.minigame_video_with_roundbkg))
                .setIntent(intentVideo)
                .build();
        // List order decides which shortcuts survive trimming: random games first, then welfare,
        // then video.
        List<ShortcutInfo> shortcutInfoList = new ArrayList<>();
        shortcutInfoList.add(shortcutRandom);
        shortcutInfoList.add(shortcutWelfare);
        shortcutInfoList.add(shortcutVideo);
        // With a system limit of 2, subList(0, 2) keeps random games and welfare and drops video.
        // setDynamicShortcuts replaces the app's whole dynamic set, so calling this method again
        // updates the shortcuts rather than adding duplicates.
        if (shortcutInfoList.size() > maxShortcutCount) {
            systemService.setDynamicShortcuts(shortcutInfoList.subList(0, maxShortcutCount));
        } else {
            systemService.setDynamicShortcuts(shortcutInfoList);
        }
    }
}
