// Stand-in for a listener of the cocos game engine's video controls (org.cocos2dx.lib, obfuscated
// names kept as the callers use them): told of a seek and of play or pause.
package org.cocos2dx.lib;

public interface O00000 {
    /** The video was moved to this position in milliseconds. */
    void a(int position);

    /** The video is about to play (true) or pause (false). */
    void a(boolean playing);
}
