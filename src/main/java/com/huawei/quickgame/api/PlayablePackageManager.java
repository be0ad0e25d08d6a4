/*
 * Reads manifest.json from a game's app directory, picks out the subpackages declared as
 * independent playable packages, and either shows a dialog offering them or runs a callback that
 * starts the main package. getPlayablePackages checks the path and the file, then
 * parseManifestSubpackages reads the whole file as JSON and keeps each subpackage that
 * isValidIndependentSubpackage accepts. In strict mode a malformed independent entry throws
 * SubpackageParseException, which the public callers catch: loadMainOrPlayablePackage then runs
 * the main-package callback, and hasPlayablePackages returns false. The dialog is held in a field,
 * so later calls reuse it.
 */
package com.huawei.quickgame.api;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.fastapp.utils.FastLogUtils;
import com.tortetia.litegames.PlayableDialog;
import com.tortetia.litegames.PlayablePackageExt;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayablePackageManager {
    private static final String TAG = "PlayablePackageManager";

    private static final String MANIFEST_FILE_NAME = "manifest.json";
    /**
     * Allowed values for the second dot-separated part of an independent name. For example,
     * "game.wm" passes, "game.xx" is rejected, and "game" with no dot passes.
     */
    private static final List<String> INDEPENDENT_NAME_SUFFIXES = Arrays.asList("wm", "rt");

    /**
     * Allowed values of meta.playableOrientation. The key itself is optional.
     */
    private static final List<String> PLAYABLE_ORIENTATIONS = Arrays.asList("portrait", "landscape");

    public static final boolean debug = false;

    /**
     * Created on the first showPlayableDialog call and then kept, so later calls reuse the dialog
     * built with the first list and callback.
     */
    private PlayableDialog playableDialog;

    /**
     * Returns an empty list when "subpackages" is absent or empty. Otherwise it returns only the
     * accepted entries, in manifest order. Read and JSON errors leave as SubpackageParseException.
     */
    private static List<PlayablePackageExt> parseManifestSubpackages(String appPath, File manifestFile,
            boolean isStrict) {
        List<PlayablePackageExt> playablePackages;
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new FileReader(manifestFile));
            StringBuilder content = new StringBuilder();

            String line;
            // Lines are joined without separators. JSON only needs line breaks as whitespace
            // between tokens, so dropping them does not change the parsed result.
            while ((line = bufferedReader.readLine()) != null) {
                content.append(line);
            }
            JSONObject manifest = new JSONObject(content.toString());
            if (!manifest.has("subpackages")) {
                FastLogUtils.iF(TAG, "no subpackages in manifest.json");
                return new ArrayList<>(0);
            }

            JSONArray subpackages = manifest.getJSONArray("subpackages");
            if (subpackages.length() == 0) {
                FastLogUtils.iF(TAG, "subpackages in manifest.json is empty.");
                return new ArrayList<>(0);
            }

            playablePackages = new ArrayList<>();
            int subpackageSize = subpackages.length();
            for (int i = 0; i < subpackageSize; i++) {
                JSONObject subpackage = (JSONObject) subpackages.get(i);
                // Entries not marked independent are skipped in both modes. In strict mode an
                // invalid independent entry throws out of the loop, so entries already collected
                // are discarded. Non-strict mode just skips that entry.
                if (isValidIndependentSubpackage(subpackage, isStrict)) {
                    String name = subpackage.getString("name");
                    String resource = subpackage.getString("resource");
                    playablePackages.add(new PlayablePackageExt(name, appPath, resource));
                }
            }
        } catch (IOException e) {
            // Checked exceptions become the unchecked SubpackageParseException, so callers handle
            // a single exception type.
            throw new SubpackageParseException("read manifest.json failed.");
        } catch (JSONException e) {
            throw new SubpackageParseException("manifest.json not correct json format.");
        } finally {
            // Runs on every path, including the early empty returns. A close failure is only
            // logged, so it does not replace the result or an exception already thrown.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    FastLogUtils.wF(TAG, "close file failed.");
                }
            }
        }

        return playablePackages;
    }

    /**
     * Checks run in a fixed order, and the first failing one decides the outcome. An entry without
     * independent=true returns false without throwing, even in strict mode. For example,
     * {"independent":true,"name":"a.rt","meta":{"type":"playable"},"resource":"r"} passes every
     * check and returns true.
     */
    private static boolean isValidIndependentSubpackage(JSONObject subpackage, boolean isStrict)
            throws JSONException {
        if (!subpackage.has("independent") || !subpackage.getBoolean("independent")) {
            return false;
        }

        if (!subpackage.has("name")) {
            if (isStrict) {
                throw new SubpackageParseException("name is not exist");
            }
            return false;
        }
        // Splits on a literal dot and checks only the second part. So "a.wm.x" passes, while
        // "a.x.wm" fails.
        String[] nameParts = subpackage.getString("name").split("\\.");
        if (nameParts.length > 1 && !INDEPENDENT_NAME_SUFFIXES.contains(nameParts[1])) {
            String msg = "independent package name's suffix not in " + INDEPENDENT_NAME_SUFFIXES;
            if (isStrict) {
                throw new SubpackageParseException(msg);
            }
            return false;
        }

        if (!subpackage.has("meta")) {
            if (isStrict) {
                throw new SubpackageParseException("independent package meta is required for " +
                        "independent subpackage");
            }
            return false;
        }
        JSONObject meta = subpackage.getJSONObject("meta");
        // The type must be exactly the string "playable", compared case-sensitively.
        if (!meta.has("type") || !"playable".equals(meta.getString("type"))) {
            if (isStrict) {
                throw new SubpackageParseException("independent package meta.type is not exist" +
                        " or meta.type != \"playable\"");
            }
            return false;
        }
        if (meta.has("playableOrientation")
                && !PLAYABLE_ORIENTATIONS.contains(meta.getString("playableOrientation"))) {
            if (isStrict) {
                throw new SubpackageParseException("independent package meta.playableOrientation " +
                        "is not portrait or landscape");
            }
            return false;
        }

        if (!subpackage.has("resource")) {
            if (isStrict) {
                throw new SubpackageParseException("independent package resource is not exist");
            }
            return false;
        }
        // Rejects a resource key whose value is an empty string. Every accepted entry therefore
        // carries a non-empty resource.
        if (TextUtils.isEmpty(subpackage.getString("resource"))) {
            if (isStrict) {
                throw new SubpackageParseException("resource is blank");
            }
            return false;
        }

        return true;
    }

    /**
     * 加载主包或试玩包
     * @param context 上下文
     * @param appPath 游戏应用路径
     * @param runnable 无试玩包时的回调
     */
    public void loadMainOrPlayablePackage(Context context, String appPath, Runnable runnable) {
        FastLogUtils.iF(TAG, "start loadMainOrPlayablePackage");
        List<PlayablePackageExt> playablePackages;
        try {
            // Strict mode here means one malformed independent entry fails the whole manifest, and
            // the main package is started instead of the dialog.
            playablePackages = getPlayablePackages(appPath, true);
        } catch (SubpackageParseException exception) {
            FastLogUtils.wF(TAG, "getPlayablePackages get exception: " + exception.getMessage());
            // On a parse failure the dialog is skipped and the main package is started.
            runnable.run();
            return;
        }
        if (playablePackages.size() == 0) {
            FastLogUtils.iF(TAG, "can not get playable packages");
            // play main package
            runnable.run();
            return;
        }

        // Shown only when at least one playable package exists. The same runnable is passed on so
        // the dialog can start the main game.
        showPlayableDialog(context, playablePackages, runnable);
    }

    /**
     * getPlayablePackages
     * @param appPath AppPath
     * @param isStrict true to raise an exception when an independent subpackage field does not match.
     * @return List of PlayablePackageExt
     */
    public List<PlayablePackageExt> getPlayablePackages(String appPath, boolean isStrict) {
        // A null or empty path throws instead of returning an empty list. hasPlayablePackages
        // screens this case first so it can return false.
        if (appPath == null || appPath.equals("")) {
            FastLogUtils.iF(TAG, "appPath is blank");
            throw new SubpackageParseException("appPath is blank");
        }
        // The manifest must sit directly in appPath. For example, "/data/game" becomes
        // "/data/game/manifest.json".
        String manifestFilePath = appPath + File.separator + MANIFEST_FILE_NAME;
        File manifestFile = new File(manifestFilePath);
        if (!manifestFile.exists() || manifestFile.isDirectory()) {
            throw new SubpackageParseException("manifest.json is not exist or is a directory");
        }
        return parseManifestSubpackages(appPath, manifestFile, isStrict);
    }

    /**
     * show playable dialog.
     * @param context context
     * @param playablePackages playablePackages
     * @param mainGameRunnable mainGameRunnable
     */
    public void showPlayableDialog(Context context, List<PlayablePackageExt> playablePackages,
                                   Runnable mainGameRunnable) {
        if (playableDialog == null) {
            playableDialog = new PlayableDialog(context, playablePackages, mainGameRunnable);
        }
        // Prevents a second show call while the reused dialog is already visible.
        if (!playableDialog.isShowing()) {
            playableDialog.show();
        }
    }

    /**
     * check if there is playable subpackage
     * @param appPath game app package path
     * @param isStrict whether an invalid independent subpackage fails the check.
     * @return true if playable subpackages exists, otherwise return false.
     */
    public boolean hasPlayablePackages(String appPath, boolean isStrict) {
        // Handles a null or empty path before getPlayablePackages, which would otherwise throw for
        // it.
        if (TextUtils.isEmpty(appPath)) {
            return false;
        }

        List<PlayablePackageExt> playablePackageList;
        try {
            playablePackageList = getPlayablePackages(appPath, isStrict);
        } catch (SubpackageParseException exception) {
            // Any parse failure, including a missing manifest or a strict-mode rejection, counts
            // as having no playable packages.
            return false;
        }

        return !playablePackageList.isEmpty();
    }

    /**
     * Unchecked, so it can pass through the static parsing helpers to the public methods that
     * catch it.
     */
    public static class SubpackageParseException extends RuntimeException {
        private static final long serialVersionUID = -1L;

        public SubpackageParseException(String msg) {
            super(msg);
        }
    }
}
