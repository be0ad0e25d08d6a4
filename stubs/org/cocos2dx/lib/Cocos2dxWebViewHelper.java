// Stand-in for the cocos game engine's Cocos2dxWebViewHelper (org.cocos2dx.lib): puts web views
// over the game when the native engine asks; the engine itself is not rebuilt and no native library
// is loaded, so no web view is asked for.
package org.cocos2dx.lib;

public class Cocos2dxWebViewHelper {
}
