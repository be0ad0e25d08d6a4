// Stand-in for the device's local-ability bridge (ability.local.internal.bridge.service.helper),
// which reaches abilities of the device's own ability framework. That framework is not rebuilt:
// on a plain Android device abilities are reached as Android components, and the device lists no
// abilities of its own.
package ability.local.internal.bridge.service.helper;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;


import java.util.ArrayList;
import java.util.List;

public class AbilityBridge {
    /**
     * Binds the service the intent names; the caller unbinds with the same connection.
     */
    public static boolean connectAbility(Context context, Intent intent, ServiceConnection serviceConnection) {
        if (context == null) {
            throw new IllegalArgumentException("context is null, can't connect ability");
        }
        return context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * The device has no ability framework, so no ability answers any action.
     */
    public static List<Intent> queryAbilities(String intentAction) {
        return new ArrayList<>();
    }

    /**
     * Starts the activity the intent names.
     *
     * @throws IllegalArgumentException when the context is null or nothing on the device answers
     *     the intent
     */
    public static void startAbility(Context context, Intent intent) {
        startAbility(context, intent, null);
    }

    /**
     * Starts the activity the intent names with the activity options (may be null).
     *
     * @throws IllegalArgumentException when the context is null or nothing on the device answers
     *     the intent
     */
    public static void startAbility(Context context, Intent intent, ActivityOptions options) {
        if (context == null) {
            throw new IllegalArgumentException("context is null, can't start ability");
        }
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            throw new IllegalArgumentException("no ability answers " + intent);
        }
        context.startActivity(intent, options == null ? null : options.toBundle());
    }
}
