/*
 * Builds an alert dialog whose message lists the playable subpackages' names, one per line, and
 * whose positive button, labelled with the platform's OK string, runs the task it is given.
 */
package com.tortetia.litegames;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.List;

/**
 * Lists the playable subpackages found in a game's manifest by name; its button goes on to the
 * main package.
 */
public class PlayableDialog extends AlertDialog {
    public PlayableDialog(Context context, List<PlayablePackageExt> playablePackages,
            final Runnable mainGameRunnable) {
        super(context);
        StringBuilder names = new StringBuilder();
        for (PlayablePackageExt playablePackage : playablePackages) {
            // A newline goes before every name except the first, so names [a, b] give "a\nb", and
            // an empty list leaves the message empty.
            if (names.length() > 0) {
                names.append('\n');
            }
            names.append(playablePackage.getName());
        }
        setMessage(names.toString());
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(android.R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The runnable is final so the anonymous listener can hold it; it runs on
                        // each click of the button.
                        mainGameRunnable.run();
                    }
                });
    }
}
