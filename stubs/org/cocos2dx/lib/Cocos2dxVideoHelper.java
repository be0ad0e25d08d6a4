// Stand-in for the cocos game engine's Cocos2dxVideoHelper (org.cocos2dx.lib): puts the game's
// video views into the game's layout when the native engine asks; the engine itself is not rebuilt
// and no native library is loaded, so it only keeps the activity and layout the videos would go to.
package org.cocos2dx.lib;

import android.app.Activity;
import android.widget.RelativeLayout;

public class Cocos2dxVideoHelper {
    final Activity activity;

    final RelativeLayout layout;

    public Cocos2dxVideoHelper(Activity activity, RelativeLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }
}
