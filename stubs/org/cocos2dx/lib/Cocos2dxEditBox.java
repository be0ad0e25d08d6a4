// Stand-in for the cocos game engine's Cocos2dxEditBox (org.cocos2dx.lib, obfuscated member names
// kept as the callers use them): the text field the engine shows over the game for keyboard input,
// hidden until the game asks for it. The engine itself is not rebuilt and no native library is
// loaded, so input handed to the engine (a(String)) is only logged.
package org.cocos2dx.lib;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

public class Cocos2dxEditBox {
    private static final String TAG = "Cocos2dxEditBox";

    /** The edit box of the running game. */
    public static Cocos2dxEditBox i;

    public O00000000 a;

    /** The text field itself. */
    public static class O00000000 extends EditText {
        public O00000000(Context context) {
            super(context);
        }
    }

    public Cocos2dxEditBox(RelativeLayout layout) {
        a = new O00000000(layout.getContext());
        a.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layout.addView(a, params);
        i = this;
    }

    /** Keyboard input for the game: no native engine takes it, so it is logged. */
    public static void a(String text) {
        Log.d(TAG, "keyboard input, no native engine: " + (text == null ? 0 : text.length()) + " chars");
    }
}
