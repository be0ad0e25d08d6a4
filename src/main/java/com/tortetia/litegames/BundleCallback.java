/*
 * Callback that receives page params together with a result Bundle.
 */
package com.tortetia.litegames;

import android.os.Bundle;

public interface BundleCallback {


	public void onResult(PageParams params, Bundle resultBundle);
}
