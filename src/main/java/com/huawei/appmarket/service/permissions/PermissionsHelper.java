/*
 * Wraps Android runtime permissions: it checks grant results, lists permissions not yet granted,
 * asks the system directly, or opens the "permissions.activity" screen with a protocol holding the
 * request code, tip resource, permissions and an optional flag.
 */
package com.huawei.appmarket.service.permissions;

import android.app.Activity;
import android.content.Context;

import com.huawei.appgallery.foundation.ui.framework.activity.AbstractBaseActivity;
import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2;
import com.huawei.appgallery.foundation.ui.framework.uikit.Offer;

import java.util.ArrayList;
import java.util.List;

public final class PermissionsHelper
{
  public static boolean isAllGranted(int[] grantResults)
  {
    int i = grantResults.length;
    for (int j = 0; j < i; ++j)
    {
      // Zero is the platform's granted value; any other result makes the whole check false, and an
      // empty array returns true.
      if (grantResults[j] == 0) {
        continue;
      }

      return false;
    }

    return true;
  }

  public static List<String> getDeniedPermissions(Context context, String... permissions)
  {
    List<String> deniedList = new ArrayList<>();
    int i = permissions.length;
    for (int j = 0; j < i; ++j)
    {
      String permission = permissions[j];
      // Denied permissions keep their input order, and duplicates stay in the list.
      if (context.checkSelfPermission(permission) != 0)
        deniedList.add(permission);
    }

    return deniedList;
  }

  public static void requestPermissions(Activity activity, int requestCode, String[] permissions)
  {
    // The system returns the outcome to the activity's permission callback under this request
    // code.
    activity.requestPermissions(permissions, requestCode);
  }

  public static void showPermissionsActivity(Context context, int tipResId, int requestCode, boolean optional, String[] permissionStrings)
  {
    PermissionsProtocol protocol = new PermissionsProtocol();
    protocol.setRequest(new PermissionsProtocol.Request(requestCode, tipResId, permissionStrings));
    // The optional flag is set after construction because the request constructor takes only three
    // values.
    protocol.getRequest().setOptional(optional);
    Offer offer = new Offer("permissions.activity", protocol);
    // When no current activity is returned, the screen starts from the application context
    // instead.
    Activity activity = AbstractBaseActivity.getCurrentActivity();
    if (activity == null) {
      // starting from a non-activity context requires FLAG_ACTIVITY_NEW_TASK
      offer.getIntent(context.getApplicationContext()).addFlags(268435456);
      Launcher2.getInstance().startActivity(context.getApplicationContext(), offer);
    }
    else
    {
      Launcher2.getInstance().startActivity(activity, offer);
    }
  }
}
