// Stand-in for the Petal Pay quick-app SDK's PayTaskActivityLauncher3: the payment activity for
// quick apps in a process whose name ends in 3 (PayApiImpl picks it by process name).
package com.huawei.petalpayquickapp.pay;

import com.huawei.petalpaysdk.pay.PayTaskActivity;

public class PayTaskActivityLauncher3 extends PayTaskActivity {
}
