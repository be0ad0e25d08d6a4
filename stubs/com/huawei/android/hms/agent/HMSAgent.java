// Stand-in for the HMS agent (HMSAgent): the older one-call front of HMS Core's sign-in and
// payments. Sign-in asked for here is the program's own sign-in, so it signs the device-local
// account in (see AccountAuthManager). Payments answer unpaid: each handler is told
// Pay.PAYMENT_UNAVAILABLE (orders: not found; listings: empty).
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.util.Log;

import com.huawei.android.hms.agent.common.ThreadUtil;
import com.huawei.android.hms.agent.hwid.handler.SignInHandler;
import com.huawei.android.hms.agent.pay.handler.GetOrderHandler;
import com.huawei.android.hms.agent.pay.handler.GetProductDetailsHandler;
import com.huawei.android.hms.agent.pay.handler.GetPurchaseInfoHandler;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.android.hms.agent.pay.handler.ProductPayHandler;
import com.huawei.hms.support.account.LocalAccountStore;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.auth.Scope;
import com.huawei.hms.support.api.entity.pay.OrderRequest;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.entity.pay.ProductDetailRequest;
import com.huawei.hms.support.api.entity.pay.ProductPayRequest;
import com.huawei.hms.support.api.entity.pay.PurchaseInfoRequest;
import com.huawei.hms.support.api.pay.OrderResult;
import com.huawei.hms.support.api.pay.PayResultInfo;
import com.huawei.hms.support.api.pay.ProductDetailResult;
import com.huawei.hms.support.api.pay.ProductPayResultInfo;
import com.huawei.hms.support.api.pay.PurchaseInfoResult;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;

import org.json.JSONException;

import java.util.LinkedHashSet;

/**
 * Every call runs against the one static activity that init set. Sign-in through Game or Hwid runs
 * on the main thread and gives the local account with an empty scope set instead of showing the
 * account sign-in. A missing activity or a JSON failure gives SIGN_IN_FAILED. Product details and
 * purchase info report code 0 while holding only a status. The checkUpdate, service and request
 * arguments are ignored.
 */
public final class HMSAgent {
    /** The code of a sign-in that could not be made. */
    public static final int SIGN_IN_FAILED = -1005;

    private static Activity activity;

    private HMSAgent() {
    }

    /** Remembers the activity that the agent's calls run for; appId and cpId name the caller. */
    public static boolean init(Activity act, String appId, String cpId, boolean checkUpdate) {
        activity = act;
        Log.i("HMSAgent", "init for app " + appId);
        return act != null;
    }

    private static void signIn(final SignInHandler handler, HuaweiIdAuthService service) {
        if (handler == null) {
            return;
        }
        ThreadUtil.INST.excuteInMainThread(() -> {
            if (activity == null) {
                handler.onResult(SIGN_IN_FAILED, null);
                return;
            }
            AuthAccount account = LocalAccountStore.signIn(activity, new LinkedHashSet<Scope>());
            try {
                handler.onResult(0, AuthHuaweiId.from(account));
            } catch (JSONException e) {
                handler.onResult(SIGN_IN_FAILED, null);
            }
        });
    }

    /** Game sign-in (with the real-name check of HMS Core, which is not here). */
    public static final class Game {
        private Game() {
        }

        public static void loginWithReal(SignInHandler handler, HuaweiIdAuthService service) {
            signIn(handler, service);
        }
    }

    /** ID sign-in. */
    public static final class Hwid {
        private Hwid() {
        }

        public static void signInWithIntent(SignInHandler handler, HuaweiIdAuthService service) {
            signIn(handler, service);
        }
    }

    /** Payments, answered unpaid. */
    public static final class Pay {
        private static final Status UNAVAILABLE = new Status(com.huawei.hms.support.api.paytask.Pay.PAYMENT_UNAVAILABLE,
            "payment service not available");

        private Pay() {
        }

        public static void pay(PayReq req, final PayHandler handler) {
            ThreadUtil.INST.excuteInMainThread(() -> handler.onResult(UNAVAILABLE.getStatusCode(),
                new PayResultInfo(UNAVAILABLE.getStatusCode(), UNAVAILABLE.getStatusMessage())));
        }

        public static void productPay(ProductPayRequest req, final ProductPayHandler handler) {
            ThreadUtil.INST.excuteInMainThread(() -> handler.onResult(UNAVAILABLE.getStatusCode(),
                new ProductPayResultInfo(UNAVAILABLE.getStatusCode(), UNAVAILABLE.getStatusMessage())));
        }

        public static void getOrderDetail(OrderRequest req, final GetOrderHandler handler) {
            Status notFound = new Status(com.huawei.hms.support.api.paytask.Pay.ORDER_NOT_FOUND, "order not found");
            ThreadUtil.INST.excuteInMainThread(() -> handler.onResult(notFound.getStatusCode(), new OrderResult(notFound)));
        }

        public static void getProductDetails(ProductDetailRequest req, final GetProductDetailsHandler handler) {
            ThreadUtil.INST.excuteInMainThread(() -> handler.onResult(0, new ProductDetailResult(new Status(0, "success"))));
        }

        public static void getPurchaseInfo(PurchaseInfoRequest req, final GetPurchaseInfoHandler handler) {
            ThreadUtil.INST.excuteInMainThread(() -> handler.onResult(0, new PurchaseInfoResult(new Status(0, "success"))));
        }
    }
}
