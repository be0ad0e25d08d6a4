/*
 * Makes sure the user is logged in before the chain goes on. doCheck passes at once when the
 * session already reports a successful login; otherwise promptLogin asks the user. It shows a
 * LoginPromptDialog from the stored context, or goes through OpenLoginCheckerAction run inside
 * TransferActivity. A positive answer calls startLogin, which asks the Account module to log in
 * and reports the outcome on the main thread. A negative answer, or a dismissal with no button
 * press, fails the step. The userResponded flag is shared by the button and dismiss handlers, so a
 * dismissal after a press reports nothing more.
 */
package com.huawei.appgallery.forum.base.permission;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.huawei.appgallery.accountkit.api.IAccountManager;
import com.huawei.appgallery.accountkit.api.LoginParam;
import com.huawei.appgallery.accountkit.api.LoginResultBean;
import com.huawei.appgallery.forum.base.ForumLog;
import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.foundation.ui.framework.widget.dialog.dialogactivity.DialogActivity;
import com.huawei.appgallery.foundation.ui.framework.widget.dialog.dialogactivity.DialogButtonListener;
import com.huawei.gamebox.plugin.gameservice.view.TransferActivity;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.gamebox.plugin.gameservice.uikit.IBuoyWindowManagerApi;
import com.tortetia.litegames.ExportComponentChecker;
import com.tortetia.litegames.ModuleLoader3;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;

public class LoginChecker extends ExportComponentChecker {
    /**
     * userResponded starts false and turns true on the first button press; nothing resets it after
     * the constructor.
     */
    private boolean useTransferActivity, userResponded;

    /**
     * Bound to the main looper so that login results are reported on the main thread, whatever
     * thread completes the task.
     */
    private Handler mainHandler;

    public LoginChecker(Context context) {
        this(context, false);
    }

    public LoginChecker(Context context, boolean useTransferActivity) {
        this.context = context;
        this.useTransferActivity = useTransferActivity;
        userResponded = false;
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    private void startLogin(Context context) {
        LoginParam loginParam = new LoginParam();
        loginParam.setCanShowUpgrade(true);
        Task<LoginResultBean> result = ModuleLoader3.loadModule("Account", IAccountManager.class)
                .login(context, loginParam);

        result.addOnCompleteListener(new OnCompleteListener<LoginResultBean>() {
            @Override
            public void onComplete(Task<LoginResultBean> task) {
                // result code 102 means the login succeeded
                final boolean loginSucc = task.isSuccessful() && task.getResult() != null
                        && task.getResult().getResultCode() == 102;

                // A failed task, a null result or any code other than 102 counts as a failed
                // login; the decision is made on the completing thread, and only the report moves
                // to the main thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loginSucc) {
                            checkSuccess();
                        } else {
                            checkFailed();
                        }
                    }
                });
            }
        });
    }

    private void promptLogin() {
        if (useTransferActivity) {
            // The callback goes into a static slot that OpenLoginCheckerAction reads, so it must
            // be set before the transfer activity is started just below.
            OpenLoginCheckerAction.setOpenCallBack(new OpenLoginCheckerAction.LoginCheckResultCallback() {
                @Override
                public void onButtonClick(AlertDialog alertDialog, DialogActivity.Builder builder, int which, Context context) {
                    // Marked before anything else, so the dismissal that follows the press is not
                    // taken as a cancel. The context passed in is the host activity's, and
                    // startLogin uses it in place of the checker's own context.
                    userResponded = true;
                    if(DialogInterface.BUTTON_POSITIVE == which) {
                        startLogin(context);
                    } else {
                        checkFailed();
                    }
                }

                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Only a dismissal with no earlier button press fails here; after a press, the
                    // button handler has already reported.
                    if(!userResponded) {
                        checkFailed();
                    }
                }
            });
            Intent intent = new Intent(OpenLoginCheckerAction.ACTION);
            InterfaceBusManager.callMethod(IBuoyWindowManagerApi.class).startActivity(context, TransferActivity.class, intent);
        } else {
            final LoginPromptDialog promptDialog = new LoginPromptDialog(context);
            promptDialog.setButtonCallback(new DialogButtonListener() {
                @Override
                public void onButtonClick(AlertDialog alertDialog, DialogActivity.Builder builder, int which) {
                    // Same marking as on the transfer path, so the dismiss listener below stays
                    // silent after any button press.
                    userResponded = true;
                    if(DialogInterface.BUTTON_POSITIVE == which) {
                        startLogin(context);
                    } else {
                        checkFailed();
                    }
                    // If this dismissal reaches the dismiss listener, userResponded is already
                    // true, so no second result is reported.
                    promptDialog.dismiss();
                }
            });
            promptDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if(!userResponded) {
                        checkFailed();
                    }
                }
            });
            promptDialog.show();
        }
    }

    @Override
    public void doCheck() {
        ForumLog.info("LoginChecker", "start check if the user is login");
        // The session is read when the check runs, not at construction, and a logged-in user never
        // sees the prompt.
        if (UserSession.getInstance().isLoginSuccessful()) {
            checkSuccess();
        } else {
            promptLogin();
        }
    }

    @Override
    public String getName() {
        return "LoginChecker";
    }
}
