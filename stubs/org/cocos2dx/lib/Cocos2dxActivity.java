// Stand-in for the cocos game engine's Cocos2dxActivity (org.cocos2dx.lib, obfuscated member
// names kept as the callers use them). The engine itself is not rebuilt: this is a plain class (not
// an Activity) that the game handle extends; the host activity forwards its lifecycle to it. It
// keeps the engine's views (layout, GL surface view, edit box, video and web view helpers) and
// the renderer, runs posted work on the GL thread, and pauses and resumes the surface view. No
// native library is loaded here and no game script runs, so the game never asks to handle the
// back key.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.widget.RelativeLayout;

import com.cocos.game.AuthApi;

public class Cocos2dxActivity {
    private static final String TAG = "Cocos2dxActivity";

    /** Bundle key of the screen mode handed to the engine's start. */
    public static final String h = "_rt_screen_mode";

    /** Screen mode value for landscape (0 is portrait). */
    public static final int i = 1;

    /** The activity the game runs in. */
    public static Activity q;

    /** The activity that hosts the game's windows and dialogs (the game activity unless set). */
    public static Activity o;

    /** The layout holding the engine's views. */
    public RelativeLayout a;

    public Cocos2dxGLSurfaceView b_4;

    /** EGL config attributes: red, green, blue, alpha, depth, stencil. */
    public int[] c_4;

    public Cocos2dxVideoHelper d;

    public Cocos2dxWebViewHelper e;

    public Cocos2dxEditBox g;

    public Cocos2dxRenderer j;

    /**
     * Whether this runs on an emulator, whose GL drivers take a 16-bit depth buffer and no stencil.
     */
    public static boolean b() {
        String fingerprint = String.valueOf(Build.FINGERPRINT);
        String model = String.valueOf(Build.MODEL);
        String product = String.valueOf(Build.PRODUCT);
        return fingerprint.startsWith("generic") || fingerprint.startsWith("unknown")
                || model.contains("google_sdk") || model.contains("Emulator")
                || model.contains("Android SDK built for") || product.contains("sdk");
    }

    /**
     * Runs the job on the GL thread. Without a surface view (before the game runs or after it
     * ended) the job is dropped.
     */
    public void a(Runnable job) {
        Cocos2dxGLSurfaceView view = b_4;
        if (view == null) {
            Log.w(TAG, "no GL view, job dropped");
            return;
        }
        view.queueEvent(job);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode + ", " + resultCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult " + requestCode);
    }

    public void onStart() {
        Log.d(TAG, "onStart");
    }

    public void onRestart() {
        Log.d(TAG, "onRestart");
    }

    public void onResume() {
        if (b_4 != null) {
            b_4.onResume();
        }
        if (q != null) {
            Cocos2dxAudioFocusManager.a(q);
        }
    }

    public void onPause() {
        if (b_4 != null) {
            b_4.onPause();
        }
        if (q != null) {
            Cocos2dxAudioFocusManager.b(q);
        }
    }

    public void onStop() {
        Log.d(TAG, "onStop");
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        Log.d(TAG, "onWindowFocusChanged " + hasFocus);
    }

    /**
     * Ends the game's views: the surface view, renderer and edit box go; the video and web view
     * helpers stay for a later run.
     */
    public void onDestroy() {
        if (b_4 != null) {
            b_4.onPause();
        }
        if (a != null) {
            a.removeAllViews();
        }
        if (q != null) {
            Cocos2dxAudioFocusManager.b(q);
        }
        Cocos2dxHelper.a(this);
        a = null;
        b_4 = null;
        g = null;
        j = null;
    }

    /**
     * Asks whether the game handles the back key itself (first answer) and whether the host should
     * stop (second). No game script runs in this stand-in, so the host handles it: false, false.
     */
    public void queryNeedBack(AuthApi.ResultCallback2 callback) {
        callback.onResult(false, false);
    }
}
