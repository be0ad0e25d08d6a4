// Stand-in for the Petal Pay quick-app SDK's PayTaskActivityLauncher5: the payment activity for
// quick apps in a process whose name ends in 5 (PayApiImpl picks it by process name).
package com.huawei.petalpayquickapp.pay;

import com.huawei.petalpaysdk.pay.PayTaskActivity;

public class PayTaskActivityLauncher5 extends PayTaskActivity {
}
