// Stand-in for the HarmonyOS device framework's InstantProvider (ohos local ability SDK): the JS
// engine's view holder of a JS form, which the form manager service hands in with a Form. Android
// has no such engine, so no form here carries one.
package com.huawei.ohos.localability;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

public interface InstantProvider {
    boolean isInstantMode();

    View createInstantView(Context context, String bundleName);

    View createPreviewView(Context context, String bundleName, float density, long formId);

    boolean canReuse(View view);

    void updateView(View view);

    void refresh();

    void setSize(int width, int height);

    Bundle getInstanceState();

    void setInstanceState(Bundle state);

    void attach(Context context, Form form);

    void destroy();
}
