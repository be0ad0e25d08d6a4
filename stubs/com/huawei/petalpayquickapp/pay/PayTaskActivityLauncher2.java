// Stand-in for the Petal Pay quick-app SDK's PayTaskActivityLauncher2: the payment activity for
// quick apps in a process whose name ends in 2 (PayApiImpl picks it by process name).
package com.huawei.petalpayquickapp.pay;

import com.huawei.petalpaysdk.pay.PayTaskActivity;

public class PayTaskActivityLauncher2 extends PayTaskActivity {
}
