/*
 * Shows a form for adding or editing a prize receiving address and sends it to the server.
 * onCreate reads an optional AddressInfo extra, and whether it is present decides the title,
 * whether the form is pre-filled, whether a confirmation dialog comes before sending, and whether
 * an edit or an add request is built. ReceiverInfoAddView calls back into onAreaClick, which opens
 * AddressListActivity; the province, city and district it returns are joined into one area string
 * for the form. ReceiverInfoAddView also calls onSubmit to send the form. AddressSubmitCallback
 * holds the activity weakly, closes the loading dialog, and either finishes with RESULT_OK and the
 * caller's success URL or shows an error dialog.
 */
package com.huawei.litegames.service.personal.prizeaddress.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.huawei.appgallery.foundation.ui.framework.activity.BaseActivity;
import com.huawei.appgallery.foundation.ui.framework.widget.dialog.dialogactivity.DialogActivity;
import com.huawei.appgallery.foundation.ui.support.widget.dialog.BaseAlertDialog;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appgallery.taskfragment.api.TaskFragment;
import com.huawei.appmarket.framework.widget.LoadingDialog;
import com.huawei.litegames.service.personal.prizeaddress.bean.AddressBean;
import com.huawei.litegames.service.personal.prizeaddress.bean.AddressInfo;
import com.huawei.litegames.service.personal.prizeaddress.bean.AwardAddressAddReq;
import com.huawei.litegames.service.personal.prizeaddress.bean.AwardAddressEditReq;
import com.huawei.litegames.service.personal.prizeaddress.widget.ReceiverInfoAddView;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.tortetia.litegames.ActivityUtil;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.LoadingEvent;
import com.tortetia.litegames.R;
import com.tortetia.litegames.WindowUiUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import com.huawei.appgallery.foundation.store.ServerAgent;

public class InfoChangeActivity extends BaseActivity implements TaskFragment.ExecuteListener, ReceiverInfoAddView.AddressInputListener, View.OnClickListener {

    private static final String TAG = "InfoChangeActivity";
    /**
     * Tag under which showErrorDialog registers its DialogActivity.
     */
    private static final String AREA_DIALOG_TAG = "networkErrorDialog";
    /**
     * Sent as the request code to AddressListActivity, but onActivityResult compares it against
     * the result code, so the list screen must return this value as its result for the chosen area
     * to be applied.
     */
    private static final int ADDRESS_CHANGE_CODE = 1123;
    private static final String EMPTY = "";

    private RelativeLayout backIconView;
    private HwTextView titleView;
    protected ReceiverInfoAddView addressView;
    /**
     * Created anew for each edit-mode submit; onConfirmSubmit and onDestroy dismiss it.
     */
    private BaseAlertDialog confirmDialog;

    protected RelativeLayout fragmentContainer;
    protected RelativeLayout viewContainer;

    /**
     * Replaced on every submit; stays null if no submit has happened or the activity was already
     * finishing.
     */
    private LoadingDialog loadingDialog;
    /**
     * Null means add mode, non-null means edit mode; it is set only in onCreate, so the mode is
     * fixed for the life of the activity.
     */
    private AddressInfo addressInfo; // 已填写的地址信息

    /**
     * 拦截悬浮窗
     */
    private void blockSuspensionWindow() {
        // 禁止截屏、悬浮窗
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        AppLogger2.logInfo(TAG, "block suspensitonWindow");
        // Calls Window's addPrivateFlags through reflection; any failure, such as the method being
        // absent, is only logged so onCreate carries on.
        try {
            Class clazz = Class.forName("android.view.Window");
            Method method = clazz.getDeclaredMethod("addPrivateFlags", int.class);
            method.setAccessible(true);
            method.invoke(getWindow(), 524288);
        } catch (Exception e) {
            AppLogger2.logError(TAG, "addPrivateFlag error");
        }
    }

    /**
     * 更新抬头
     */
    private void updateTitle() {
        // Edit mode gets the receiving-address title, add mode the add-address title.
        titleView.setText((addressInfo != null) ?
                getString(R.string.gift_address_receiving_activity_title)
                : getString(R.string.gift_address_add_receiving_activity_title));
    }

    /**
     * 提交地址
     * @param addressInfo 地址信息
     */
    private void submitAddress(AddressInfo addressInfo){
        BaseRequestBean request;
        // A new random ID per submission, written to the log with the submit.
        String requestId = UUID.randomUUID().toString();
        AppLogger2.logInfo(TAG, "onSubmitClick requestId = " + requestId);
        // Shown before the request goes out; AddressSubmitCallback dismisses it when the response
        // arrives.
        showLoadingDialog();
        // The mode comes from the field (the address the screen was opened with), while the
        // parameter, the form's new data, is what gets sent.
        if(this.addressInfo != null){
            request = new AwardAddressEditReq(addressInfo, requestId);
        }else {
            request = new AwardAddressAddReq(addressInfo, requestId);
        }
        // The callback keeps only a weak reference, so a pending request does not hold the
        // activity in memory.
        ServerAgent.invokeServer(request, new AddressSubmitCallback(this));
    }

    private void onConfirmSubmit(AddressInfo addressInfo, View v){
        // Dismissed first so the confirmation is gone before the loading dialog appears.
        confirmDialog.dismiss();
        submitAddress(addressInfo);
    }

    /**
     * 显示保存对话框
     */
    private void showSaveAddressDialog(AddressInfo addressInfo){
        // The title is empty and the message comes from resources; the confirm listener is set
        // after show().
        confirmDialog = BaseAlertDialog.create(this, EMPTY, this
                .getString(R.string.gift_address_save_address_dialog_title));
        confirmDialog.show();
        confirmDialog.setButtonTextColor(BaseAlertDialog.ButtonType.CONFIRM, getColor(R.color.emui_accent));
        confirmDialog.setButtonTextColor(BaseAlertDialog.ButtonType.CANCEL, getColor(R.color.emui_accent));
        confirmDialog.setConfirmClickListener(v -> onConfirmSubmit(addressInfo, v));
    }

    /**
     * 显示加载对话框
     */
    private void showLoadingDialog(){
        // No dialog is shown on a finishing activity, and loadingDialog then keeps its earlier
        // value.
        if(!isFinishing()){
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setMessage(getString(R.string.str_loading_prompt));
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();
        }
    }

    /**
     * 关闭加载对话框
     */
    private void dismissLoadingDialog(){
        // The null check covers the case where showLoadingDialog never created a dialog.
        if(loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }

    /**
     * 显示错误对话框
     * @param tip 需要显示的提示信息
     */
    private void showErrorDialog(String tip){
        // One confirm-text button and the given tip as the message, registered under
        // AREA_DIALOG_TAG.
        new DialogActivity.Builder(this, AREA_DIALOG_TAG)
                .setButtonTextRes(-1, R.string.exit_confirm)
                .setButtonTextColor(-2, 8)
                .setMessage(tip)
                .show();
    }

    /**
     *  请求地址选择
     */
    @Override
    public void onAreaClick() {
        // An empty list goes under "addresslist", so the list screen starts with no pre-loaded
        // entries.
        ArrayList<AddressBean> addresslist = new ArrayList<>();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("addresslist", addresslist);
        intent.putExtras(bundle);
        intent.setClass(this, AddressListActivity.class);
        try {
            // If the list screen cannot be started, the failure is only logged and the area field
            // stays as it was.
            startActivityForResult(intent, ADDRESS_CHANGE_CODE);
        } catch (ActivityNotFoundException e) {
            AppLogger2.logWarning(TAG, "ActivityNotFoundException :" + e.toString());
        }
    }

    private void initViews(){
        fragmentContainer = (RelativeLayout) findViewById(R.id.fragment_container);
        viewContainer = (RelativeLayout) findViewById(R.id.view_container);
        addressView = (ReceiverInfoAddView) findViewById(R.id.user_addr_changed);
        // The back icon id comes from another R class; onClick compares against the same id.
        backIconView = (RelativeLayout) findViewById(com.huawei.hms.pay.R.id.back_icon);
        backIconView.setOnClickListener(this);
        titleView = (HwTextView)findViewById(R.id.title_textview);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SafeIntent safeIntent = new SafeIntent(data);
        // Each extra is used only if it is an AddressBean; a missing or wrongly typed extra stays
        // null.
        if (ADDRESS_CHANGE_CODE == resultCode) {
            Parcelable provinceParcelable = safeIntent.getParcelableExtra("addressprovinceSelect");
            AddressBean province = null;
            if (provinceParcelable instanceof AddressBean) {
                province = (AddressBean) provinceParcelable;
            }

            Parcelable cityParcelable = safeIntent.getParcelableExtra("addresscitySelect");
            AddressBean city = null;
            if (cityParcelable instanceof AddressBean) {
                city = (AddressBean) cityParcelable;
            }

            Parcelable districtParcelable = safeIntent.getParcelableExtra("addressdistrictSelect");
            AddressBean district = null;
            if (districtParcelable instanceof AddressBean) {
                district = (AddressBean) districtParcelable;
            }

            // Nothing changes without a province. City and district are each appended through the
            // same format string; for example, a province and a district with no city gives
            // format(province, district), with no city part.
            if (province != null) {
                // 省
                String areaInfo = province.name;
                if (city != null) {
                    // 省 + 市
                    areaInfo = getString(R.string.minigame_prize_address, areaInfo, city.name);
                }
                if (district != null) {
                    // 省 + 市 + 区
                    areaInfo = getString(R.string.minigame_prize_address, areaInfo, district.name);
                }
                if(addressView != null) {
                    addressView.setAreaInfo(areaInfo);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Cancellation is reported with an empty intent, which makes PrizeAddressFragment remove
        // itself without loading a URL.
        super.onBackPressed();
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }

    @Override
    public void onClick(View v) {
        // The back icon reports a cancel just like the system back key.
        if (v.getId() == com.huawei.hms.pay.R.id.back_icon) {
            setResult(RESULT_CANCELED, new Intent());
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        blockSuspensionWindow();
        WindowUiUtils.setBarColors(this, R.color.appgallery_color_appbar_bg, R.color.appgallery_color_sub_background);
        getWindow().setBackgroundDrawableResource(R.color.appgallery_color_sub_background);
        // Absent extra gives null, which puts the screen in add mode.
        addressInfo = (AddressInfo)new SafeIntent(getIntent()).getSerializableExtra("address_info");
        setContentView(R.layout.activity_user_info);
        // The layout has its own title text and back icon, so the system action bar is hidden.
        if (getActionBar() != null) {
            getActionBar().hide();
        }
        // showAddressForm uses the views found here, so initViews must run first.
        initViews();
        showAddressForm();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Open dialogs are dismissed so none stays attached to a destroyed window.
        if(confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        dismissLoadingDialog();
    }

    /**
     * 确认地址
     */
    @Override
    public void onSubmit(AddressInfo addressInfo) {
        // Edit mode asks for confirmation before overwriting; add mode sends straight away.
        if(this.addressInfo != null){
            showSaveAddressDialog(addressInfo);
        }else {
            submitAddress(addressInfo);
        }
    }

    /**
     * Not used by this activity; requests go through ServerAgent instead.
     */
    @Override
    public boolean onCompleted(TaskFragment taskFragment, TaskFragment.ResultPair resultPair) {
        return false;
    }

    @Override
    public void onPrepareRequestParams(TaskFragment taskFragment, List<BaseRequestBean> list) {
    }

    protected void showAddressForm() {
        // The fragment container is hidden and the form container shown; the form is the only
        // content this screen displays.
        fragmentContainer.setVisibility(View.GONE);
        viewContainer.setVisibility(View.VISIBLE);
        addressView.setVisibility(View.VISIBLE);
        addressView.setOnAddressInfoSubmitListener(this);
        updateTitle();
        // Pre-fill happens only in edit mode; add mode leaves the form blank.
        if(addressInfo != null){
            addressView.bindAddressInfo(addressInfo);
        }
    }

    /**
     * Server response handler that turns the result into either a finished activity or an error
     * dialog.
     */
    private static class AddressSubmitCallback implements IServerCallBack{

        private WeakReference<InfoChangeActivity> activityRef;

        public AddressSubmitCallback(InfoChangeActivity activity){
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {
            if (activityRef == null) {
                return;
            }
            InfoChangeActivity activity = activityRef.get();
            // If the activity is gone or unavailable, the response is dropped.
            if (ActivityUtil.isActivityUnavailable(activity)) {
                return;
            }
            activity.dismissLoadingDialog();
            // Success needs both a transport response code of 0 and a business return code of 0.
            if(responseBean.getResponseCode() == 0
                    && responseBean.getRtnCode_() == 0){
                // A caller that passed a success callback (PrizeAddressFragment) gets it back to load.
                activity.setResult(Activity.RESULT_OK, new Intent().putExtra("webview_load_url",
                        new SafeIntent(activity.getIntent()).getStringExtra("get_address_success_callback")));
                activity.finish();
            }else {
                String errorMsg;
                if(responseBean.getResponseCode() == 0
                        && responseBean.getRtnCode_() == 811010){
                    errorMsg = activity.getString(R.string.gift_address_count_limit);
                }else {
                    // Every other failure shows the title that LoadingEvent derives from the
                    // request and response.
                    errorMsg = LoadingEvent.fromResponse(requestBean, responseBean, null).getTitle();
                }
                activity.showErrorDialog(errorMsg);
            }
        }

        @Override
        public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {

        }
    }
}
