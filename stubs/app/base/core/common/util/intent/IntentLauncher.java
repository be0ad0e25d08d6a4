// Stand-in for an outside utility library's IntentLauncher (app.base.core.common.util.intent), which
// no registry serves: starts an intent from any context and reads intents written as intent URIs.
package app.base.core.common.util.intent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public final class IntentLauncher {
    private IntentLauncher() {
    }

    /**
     * Parses text written as an intent URI; text that is no valid intent URI gives an empty list.
     */
    public static List<Intent> queryIntents(String uri) {
        List<Intent> intents = new ArrayList<>();
        if (uri == null || uri.isEmpty()) {
            return intents;
        }
        try {
            intents.add(Intent.parseUri(uri, Intent.URI_INTENT_SCHEME));
        } catch (URISyntaxException e) {
            return intents;
        }
        return intents;
    }

    /**
     * Starts the intent; a context that is no activity starts it in a new task.
     */
    public static void launch(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
