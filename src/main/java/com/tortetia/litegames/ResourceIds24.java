/*
 * Re-exports two view ids: a live page id and a progress bar id.
 */
package com.tortetia.litegames;

public final class ResourceIds24 {
   public static final int livePageId = com.huawei.gamebox.service.R.id.livePage;

    public static final int resourceId = R.id.progress_bar;
}
