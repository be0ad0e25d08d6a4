// Stand-in for the cocos game engine's game-info listener (org.cocos2dx.lib, obfuscated names kept
// as the callers use them): made with the game and the layout parameters of its debug texts, it
// holds the debug text views (b: frame rate and GL mode texts), which stay absent until the
// engine shows its debug view; the native engine that would show it is not loaded here. d() gives
// the context of the running game.
package org.cocos2dx.lib;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

public class O000000000 {
    public final Cocos2dxActivity a;

    public final DebugTexts b = new DebugTexts();

    final LinearLayout.LayoutParams c;

    /** The debug text views; each is null until shown. */
    public static final class DebugTexts {
        public TextView l;
        public TextView m;
        public TextView o;
        public TextView p;
    }

    public O000000000(Cocos2dxActivity game, LinearLayout.LayoutParams textLayoutParams) {
        a = game;
        c = textLayoutParams;
    }

    /** The game activity (the host activity when no game runs). */
    public static Context d() {
        return Cocos2dxActivity.q != null ? Cocos2dxActivity.q : Cocos2dxActivity.o;
    }
}
