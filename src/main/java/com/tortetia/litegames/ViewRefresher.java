/*
 * Runnable that starts the wrapped video view, then requests a new layout pass and a redraw.
 */
package com.tortetia.litegames;

import org.cocos2dx.lib.Cocos2dxVideoView;

public final class ViewRefresher implements Runnable {
   public final Cocos2dxVideoView videoView;

   public ViewRefresher(Cocos2dxVideoView view) {
      this.videoView = view;
   }

   @Override
   public final void run() {
      this.videoView.start();
      this.videoView.requestLayout();
      this.videoView.invalidate();
   }
}
