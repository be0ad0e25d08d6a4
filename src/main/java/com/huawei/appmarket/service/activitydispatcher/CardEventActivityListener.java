/*
 * Handles a tap on a card by turning the card's detail id into a page to open. First it checks a
 * few plain ids from the personal page, which go straight to sign-in, the account centre,
 * settings, search, messages or the coin wallet. For any other id, the text after the first '|' is
 * parsed as JSON that names an activity and optional params, and OpenGateway.resolve turns these
 * into a target. dispatchTarget then starts that target at once. If the target needs login and
 * nobody is signed in, it shows the login screen first and starts the target only if login reports
 * result code 102.
 */
package com.huawei.appmarket.service.activitydispatcher;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.appgallery.accountkit.api.IAccountManager;
import com.huawei.appgallery.accountkit.api.LoginParam;
import com.huawei.appgallery.accountkit.api.LoginResultBean;
import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.forum.messagelite.api.MessageLiteRequestApi;
import com.huawei.appgallery.usercenter.personal.api.PersonalConstant;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.support.account.AccountFacade;
import com.huawei.appmarket.support.account.AccountManagerWrapper;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.ui.Launcher;
import com.huawei.hmf.tasks.Task;
import com.huawei.secure.android.common.util.SafeString;
import com.tortetia.litegames.ActivityUtil;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.CardActionDispatcher;
import com.tortetia.litegames.HuaCoinWalletLauncher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.tortetia.litegames.ModuleLoader3;
import com.tortetia.litegames.ServiceStubWrapper;

import kotlin.Unit;

/**
 * 按钮点击跳转页面事件
 */
public class CardEventActivityListener implements CardActionDispatcher.CardHandler
{
    private static final String TAG = "CardEventActivityListener";

    /**
     * Runs when the login task completes. The target opens only when the task succeeded and its
     * result carries code 102; any other outcome opens nothing.
     */
    private static void onLoginResult(Context context, OpenGateway.GatewayTarget target, Task<LoginResultBean> task)
    {
        if (task.isSuccessful() && null != task.getResult() &&
            task.getResult().getResultCode() == 102)
        {
            startTarget(context, target);
        }
    }

    /**
     * 解析出跳转为
     *
     * @param detailID 包含跳转参数的字符串
     * @return 解析后的JSONObject
     */
    private static JSONObject parseDetailJson(String detailID)
    {
        int index = -1;
        String jsonStr = "";
        if (!TextUtils.isEmpty(detailID))
        {
            // Only the text after the first '|' is used. For example, 'x|{"activityName":"a"}'
            // gives the JSON {"activityName":"a"}. An empty id, an id with no '|', or one with
            // nothing after it returns null without logging.
            index = detailID.indexOf('|');
            if (index != -1)
            {
                jsonStr = SafeString.substring(detailID, index + 1);
            }
        }

        if (!TextUtils.isEmpty(jsonStr))
        {
            try
            {
                return new JSONObject(jsonStr);
            } catch (JSONException e)
            {
                // Malformed JSON is logged along with the whole id and also returns null, so
                // handle drops the tap.
                AppLogger2.logWarning(TAG, "parse json error, detailID:" + detailID + ",e: " + e.toString());
            }
        }
        return null;
    }

    private static void startTarget(Context context, OpenGateway.GatewayTarget target)
    {
        if (null == target)
        {
            return;
        }

        // Tries the ways a target can name its page in a fixed order: a request that builds the
        // intent, then a ready intent, then a UI module started through Launcher. If the target
        // has none of these, nothing starts and only a warning is logged.
        if (target.getRequest() != null)
        {
            context.startActivity(target.getRequest().createIntent(context));
        } else if (target.getIntent() != null)
        {
            context.startActivity(target.getIntent());
        } else if (target.getUiTarget() != null)
        {
            // 处理通过服务接口跳转的情况
            OpenGateway.GatewayTarget.UiTarget actionService = target.getUiTarget();
            Launcher.getLauncher().startActivity(context, actionService.uiModule, actionService.fillIntent);
        } else
        {
            AppLogger2.logWarning(TAG, "can not start target activity.Go MainActivity");
        }
    }

    /**
     * 拉起目标activity的入口
     *
     * @param context Context
     * @param target 跳转目标
     */
    private void dispatchTarget(Context context, OpenGateway.GatewayTarget target)
    {
        if (null == target)
        {
            AppLogger2.logError(TAG, "getActivityResult == null");
            return;
        }

        // 直接拉起Target对应的activity，不需要检查权限
        if (!target.isNeedLogin())
        {
            // Targets that do not need login open without any session check.
            startTarget(context, target);
            return;
        }
        AppLogger2.logInfo(TAG, "Target activity need login first");
        // 需要检查权限
        if (UserSession.getInstance().isLoginSuccessful())
        {
            startTarget(context, target);
            return;
        }
        // 未登录账号，直接拉起登录界面
        LoginParam param = new LoginParam();
        param.setCanShowUpgrade(true);
        // Login finishes asynchronously. The listener captures the context and the target, so the
        // page opens later from onLoginResult rather than here.
        ModuleLoader3.loadModule("Account", IAccountManager.class)
                .login(context, param).addOnCompleteListener(task -> onLoginResult(context, target, task));
    }

    @Override
    public void handle(Context context, BaseCardBean f)
    {
        // A plain Context is replaced by the Activity found behind it, because later branches need
        // an Activity; the coin wallet, for example, casts to one. If no Activity is found, the
        // tap is dropped.
        if (!(context instanceof Activity))
        {
            Activity activity = ActivityUtil.findActivity(context);
            if (null != activity)
            {
                context = activity;
            } else
            {
                return;
            }
        }

        // The personal page's header sends its own plain id, no page in JSON: with nobody signed
        // in, its tap signs the user in; signed in, it opens the account centre with the user's info.
        if (PersonalConstant.ItemDetailId.PERSONAL_INFO_HEAD.equals(f.getDetailId_()))
        {
            if (UserSession.getInstance().isLoginSuccessful())
            {
                AccountManagerWrapper.getInstance().launchAccountCenter(context, launched -> {
                    AppLogger2.logInfo(TAG, "launch account center: " + launched);
                    return Unit.INSTANCE;
                });
            } else
            {
                AccountFacade.login(context);
            }
            return;
        }

        // The personal page's settings row sends its own plain id too: it names the settings page.
        if (PersonalConstant.ItemDetailId.PERSONAL_SETTING.equals(f.getDetailId_()))
        {
            // Settings uses the same resolve and login check as the JSON ids. It passes the plain
            // id as the name, null params and the app's own package name.
            dispatchTarget(context, OpenGateway.resolve(f.getDetailId_(), null,
                false, null, ApplicationWrapper.getInstance().getContext().getPackageName()));
            return;
        }

        // The personal page's search and bell send plain ids too: they open the search page and the messages page.
        if (PersonalConstant.ItemDetailId.PERSONAL_INFO_SEARCH.equals(f.getDetailId_()))
        {
            ServiceStubWrapper.getServiceStub().openSearchPage(context);
            return;
        }
        if (PersonalConstant.ItemDetailId.PERSONAL_MSG_BELL.equals(f.getDetailId_()))
        {
            ComponentRepository.getRepository().lookup("MessageLite").create(MessageLiteRequestApi.class)
                .openMessagePage(context, 0);
            return;
        }
        // The personal info card's coins row sends its own plain id too: it opens the coin wallet.
        if (PersonalConstant.ItemDetailId.PERSONAL_INFO_HCOIN.equals(f.getDetailId_()))
        {
            new HuaCoinWalletLauncher((Activity) context).start();
            return;
        }

        // Any id not matched above must carry JSON after a '|'; otherwise the tap does nothing.
        JSONObject json = parseDetailJson(f.getDetailId_());
        if (json == null)
        {
            return;
        }

        // 获取跳转信息
        String name = "";
        try
        {
            // A missing or non-string activityName is logged and leaves the name empty, which ends
            // handling at the check below.
            name = json.getString("activityName");
        } catch (JSONException e)
        {
            AppLogger2.logInfo(TAG, "createIntent, get activityName JSONException:" + e.toString());
        }

        AppLogger2.logInfo(TAG, "createIntent, activity:" + name);
        if (TextUtils.isEmpty(name))
        {
            return;
        }

        // 获取跳转参数
        JSONArray params = null;
        try
        {
            // params is optional. If it is missing or not an array, the exception is logged and
            // resolve receives null.
            params = json.getJSONArray("params");
        } catch (JSONException e)
        {
            AppLogger2.logInfo(TAG, "createIntent, get params JSONException:" + e.toString());
        }

        OpenGateway.GatewayTarget target =
            OpenGateway.resolve(name, params,
                false, null, ApplicationWrapper.getInstance().getContext().getPackageName());
        dispatchTarget(context, target);
    }
}
