// Stand-in for the Petal Pay quick-app SDK's PayTaskActivityLauncher0: the payment activity for
// quick apps in a process whose name ends in no digit 1 to 5 (PayApiImpl picks it by process name).
package com.huawei.petalpayquickapp.pay;

import com.huawei.petalpaysdk.pay.PayTaskActivity;

public class PayTaskActivityLauncher0 extends PayTaskActivity {
}
