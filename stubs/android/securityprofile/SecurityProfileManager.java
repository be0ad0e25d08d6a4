// Stand-in for the device framework's android.securityprofile.SecurityProfileManager (a vendor ROM
// service, not in android-all): it takes signed security policies in a Bundle. This stand-in keeps
// the policies it is handed in memory and answers each "key" with "RESULT_key" = 0.
package android.securityprofile;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class SecurityProfileManager {
    private static final SecurityProfileManager DEFAULT = new SecurityProfileManager();

    private final Map<String, byte[]> policies = new HashMap<>();

    public static SecurityProfileManager getDefault() {
        return DEFAULT;
    }

    /**
     * Stores each byte-array entry of the bundle under its key and reports its result as
     * "RESULT_" + key: 0 when stored, -1 when the entry holds no bytes.
     */
    public synchronized Bundle setHwSignedInfoToSEAPP(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        Bundle result = new Bundle();
        for (String key : bundle.keySet()) {
            byte[] value = bundle.getByteArray(key);
            if (value == null || value.length == 0) {
                result.putInt("RESULT_" + key, -1);
            } else {
                policies.put(key, value.clone());
                result.putInt("RESULT_" + key, 0);
            }
        }
        return result;
    }
}
