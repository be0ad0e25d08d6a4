// Stand-in for the Petal Pay quick-app SDK's PayTaskActivityLauncher4: the payment activity for
// quick apps in a process whose name ends in 4 (PayApiImpl picks it by process name).
package com.huawei.petalpayquickapp.pay;

import com.huawei.petalpaysdk.pay.PayTaskActivity;

public class PayTaskActivityLauncher4 extends PayTaskActivity {
}
