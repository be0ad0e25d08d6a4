// Stand-in for the cocos game engine's native library cocos2djs (the JS engine with the engine's bindings that
// Cocos2dxRenderer's frame loop runs), which can't be had on the JVM. GameHandle switches to it where the library
// won't load. Handed the run options, it runs the game package's game.js on the quack stand-in (Rhino) on the game's
// UI thread once the game's views are set up, with console.debug/log/info/warn/error going to the device log (tag
// "CocosJsConsole") from the console log level up, then reports the game's first frame to the renderer's
// first-frame callback (Cocos2dxRenderer.l), as the engine does after its first draw. The engine's own core scripts
// and bindings (cc, jsb, the game APIs, timers, drawing) are not there: the core scripts are logged as not run, and
// a call the game makes to them stops its script with an error that is logged; nothing is drawn.
package org.cocos2dx.lib;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.huawei.fastapp.utils.FastLogUtils;
import com.koushikdutta.quack.QuackContext;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class Cocos2dxJsEngine {
    private static final String TAG = "Cocos2dxJsEngine";

    private static final String CONSOLE_TAG = "CocosJsConsole";

    private static final String CONSOLE_SCRIPT = """
        (function (global) {
          function log(level, args) {
            var parts = [];
            for (var i = 0; i < args.length; i++) {
              parts.push(typeof args[i] === 'object' ? JSON.stringify(args[i]) : String(args[i]));
            }
            __console.print(level, parts.join(' '));
          }
          global.console = {
            debug: function () { log('3', arguments); },
            log: function () { log('4', arguments); },
            info: function () { log('4', arguments); },
            warn: function () { log('5', arguments); },
            error: function () { log('6', arguments); }
          };
        })(this);
        """;

    /** Lowest console level logged (an Android log priority): 3 debug, 4 info, 5 warn, 6 error, 8 off. */
    private int consoleLogLevel = 4;

    public void setConsoleLogLevel(int level) {
        consoleLogLevel = level;
    }

    /**
     * The engine's start: appEnv holds the run options as key, value pairs; once the game's views are set up, the
     * game's game.js, in the package folder "_rt_file_app_package_path", runs and the first frame is reported.
     */
    public void setAppEnv(String[] appEnv) {
        new Handler(Looper.getMainLooper()).post(() -> run(appEnv));
    }

    private void run(String[] appEnv) {
        String packagePath = null;
        for (int i = 0; i + 1 < appEnv.length; i += 2) {
            if ("_rt_core_js_path_array".equals(appEnv[i])) {
                FastLogUtils.wF(TAG, "engine script not run: " + appEnv[i + 1]);
            } else if ("_rt_file_app_package_path".equals(appEnv[i])) {
                packagePath = appEnv[i + 1];
            }
        }
        File game = new File(packagePath, "game.js");
        QuackContext context = QuackContext.create(0L);
        context.getGlobalObject().set("__console", new Console());
        context.evaluate(CONSOLE_SCRIPT);
        FastLogUtils.iF(TAG, "run " + game);
        try {
            String script = new String(Files.readAllBytes(game.toPath()), StandardCharsets.UTF_8);
            context.evaluate(null, null, script, game.getName());
        } catch (IOException | RuntimeException e) {
            FastLogUtils.eF(TAG, "game.js stopped: " + e.getMessage());
        }
        Cocos2dxActivity handle = Cocos2dxHelper.getCocos2dxActivity();
        if (handle != null && handle.j != null && handle.j.l != null) {
            handle.j.l.a();
        }
    }

    /** What the console script calls (global __console): level is the Android log priority. */
    public final class Console {
        public void print(String level, String message) {
            int priority = Integer.parseInt(level);
            if (priority >= consoleLogLevel) {
                Log.println(priority, CONSOLE_TAG, message);
            }
        }
    }
}
