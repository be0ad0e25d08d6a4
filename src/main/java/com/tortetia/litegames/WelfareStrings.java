/*
 * Gathers string resource ids from R.string under camel-case field names, so callers refer to
 * WelfareStrings fields rather than to R directly; each field only copies its id and holds no
 * text.
 */
package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class WelfareStrings {
    public static final int addAddressConfirm = R.string.add_address_confirm;
    public static final int addAddressTitle = R.string.add_address_title;
    public static final int costFormat = R.string.cost_format;
    public static final int dialogCancel = R.string.dialog_cancel;
    public static final int exchangeConfirm = R.string.exchange_confirm;
    public static final int exchangeFailed = R.string.exchange_failed;
    public static final int exchangeSuccess = R.string.exchange_success;
    /**
     * redeemState1 to redeemState5 keep the numbering of their resources, redeem_state1 to
     * redeem_state5.
     */
    public static final int redeemState1 = R.string.redeem_state1;
    public static final int redeemState2 = R.string.redeem_state2;
    public static final int redeemState3 = R.string.redeem_state3;
    public static final int redeemState4 = R.string.redeem_state4;
    public static final int redeemState5 = R.string.redeem_state5;
    public static final int requestError = R.string.request_error;
    /**
     * taskStatusDone and taskStatusTodo are the two task status labels kept here.
     */
    public static final int taskStatusDone = R.string.task_status_done;
    public static final int taskStatusTodo = R.string.task_status_todo;
}
