// Stand-in for HMS Core's SnsClient: the social service's calls. See Sns for what they answer.
package com.huawei.hms.support.api.sns.json;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.api.entity.sns.UserUnreadMsg;
import com.huawei.hms.support.api.entity.sns.internal.SnsSendMsgIntentReq;
import com.huawei.hms.support.api.entity.sns.internal.UiIntentReq;
import com.huawei.hms.support.api.entity.sns.internal.UserUnreadMsgReq;
import com.huawei.hms.support.api.entity.sns.json.SnsOutIntent;

public interface SnsClient {
    Task<SnsOutIntent> sendMsgIntent(SnsSendMsgIntentReq req, String transactionId);

    Task<SnsOutIntent> getUiIntent(UiIntentReq req, String transactionId);

    Task<UserUnreadMsg> getUserCount(UserUnreadMsgReq req, String transactionId);
}
