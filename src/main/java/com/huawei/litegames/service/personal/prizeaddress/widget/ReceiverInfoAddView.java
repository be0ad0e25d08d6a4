/*
 * Form view for adding or editing a prize address, inflated from a layout with area text, phone,
 * name and detail fields, a default switch, a consent check box and a submit button. Every text
 * change and every check box change recomputes whether the form is complete, and the submit button
 * is enabled only then. Tapping the area moves focus there and asks the listener to pick a region,
 * which comes back through setAreaInfo; bindAddressInfo fills the form for editing. Submit checks
 * the phone, parses the area text and hands a new AddressInfo to the listener.
 */
package com.huawei.litegames.service.personal.prizeaddress.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.litegames.service.personal.prizeaddress.bean.AddressInfo;
import com.huawei.uikit.hwswitch.widget.HwSwitch;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.tortetia.litegames.LengthLimitInputFilter;
import com.tortetia.litegames.PhoneNumberValidator;
import com.tortetia.litegames.R;
import com.tortetia.litegames.ArrayUtils;
import com.tortetia.litegames.ToastManager;

/**
 * 新增或编辑收货地址
 */
public class ReceiverInfoAddView extends LinearLayout implements CompoundButton.OnCheckedChangeListener {

    protected Context context;

    /**
     * 区域 view
     */
    private TextView areaText;

    /**
     * 手机号码 view
     */
    private EditText phoneEdit;

    /**
     * 姓名 view
     */
    private EditText nameEdit;

    /**
     * 详细地址 view
     */
    private EditText detailEdit;

    /**
     * 是否默认地址
     */
    private HwSwitch defaultAddressSwitch;

    /**
     * 提交按钮
     */
    protected HwButton submitButton;

    /**
     * 数据变更回调
     */
    private AddressInputListener listener;

    /**
     * Makes the area text focusable and focuses it before calling the listener, so focus leaves
     * any edit field; with no listener set, only the focus moves.
     */
    View.OnClickListener areaClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            areaText.setFocusableInTouchMode(true);
            areaText.setFocusable(true);
            areaText.requestFocus();
            if (listener != null) {
                listener.onAreaClick();
            }
        }
    };

    /**
     * 已选中同意 check box
     */
    protected CheckBox collectTipsCheckBox;

    /**
     * 地址id
     */
    private String addressId;

    public ReceiverInfoAddView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ReceiverInfoAddView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * Splits the area text on single spaces: two parts give province and city with an empty
     * district, and three parts fill all three; any other count leaves the fields untouched. For
     * example "P C" sets province P, city C and district "".
     */
    private void parseArea(String areaText, AddressInfo address) {
        String[] areas = areaText.split(" ");
        if (ArrayUtils.isNullOrEmpty(areas)) {
            return;
        }
        if (2 == areas.length) {
            String proverce = areas[0];
            String city = areas[1];
            String area = "";
            address.setProvince(proverce);
            address.setCity(city);
            address.setDistrict(area);
        } else if (3 == areas.length) {
            String proverce = areas[0];
            String city = areas[1];
            String area = areas[2];
            address.setProvince(proverce);
            address.setCity(city);
            address.setDistrict(area);
        } else {
            return;
        }
    }

    /**
     * The form counts as complete when phone, name and detail each contain non-space text, the
     * area text is non-empty (it is not trimmed), and the consent box is ticked; the box is
     * consulted only after all four fields pass.
     */
    private boolean isFormComplete() {
        boolean inputState = true;
        boolean a = phoneEdit.getText().toString().trim().length() != 0;
        boolean b = nameEdit.getText().toString().trim().length() != 0;
        boolean c = detailEdit.getText().toString().trim().length() != 0;
        boolean d = !TextUtils.isEmpty(areaText.getText().toString());
        inputState = a && b && c && d;
        if (inputState) {
            return collectTipsCheckBox.isChecked();
        } else {
            return false;
        }
    }

    /**
     * Builds the area line by passing province and city through the minigame_prize_address format
     * string, then that result and the district; an empty city or district is skipped, and if the
     * province is empty the area text is left as it was.
     */
    private void showArea(AddressInfo addressInfo) {
        String address;
        if (!TextUtils.isEmpty(addressInfo.getProvince())) {
            address = addressInfo.getProvince();
            if (!TextUtils.isEmpty(addressInfo.getCity())) {
                address = context.getString(R.string.minigame_prize_address, address, addressInfo.getCity());
            }
            if (!TextUtils.isEmpty(addressInfo.getDistrict())) {
                address = context.getString(R.string.minigame_prize_address, address, addressInfo.getDistrict());
            }
            areaText.setText(address);
        }
    }

    /**
     * Rejects empty input and anything not exactly 11 characters, then passes the remaining check
     * to PhoneNumberValidator.
     */
    protected boolean isValidPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        if (phone.length() != 11) {
            return false;
        }
        return PhoneNumberValidator.isValidPhone(phone);
    }

    protected void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.userinfo_address_change, this);
        ScreenUiHelper.setDefaultSideMarginsById(rootView, R.id.address_info_layout);

        areaText = rootView.findViewById(R.id.user_info_area);
        areaText.setOnClickListener(areaClickListener);

        phoneEdit = rootView.findViewById(R.id.user_info_receiver_telephone);
        nameEdit = rootView.findViewById(R.id.user_info_name);
        // Caps the name at 50 and the detail at 200 through LengthLimitInputFilter; the phone
        // field gets its 11-character limit only once its text first changes.
        InputFilter[] nameFilters = new InputFilter[1];
        nameFilters[0] = new LengthLimitInputFilter(50);
        nameEdit.setFilters(nameFilters);
        detailEdit = rootView.findViewById(R.id.user_info_addr);
        InputFilter[] addrFilters = new InputFilter[1];
        addrFilters[0] = new LengthLimitInputFilter(200);
        detailEdit.setFilters(addrFilters);

        collectTipsCheckBox = rootView.findViewById(R.id.check_box_prize_collect_tips);
        defaultAddressSwitch = rootView.findViewById(R.id.default_address_switch);
        collectTipsCheckBox.setOnCheckedChangeListener(this);
        ScreenUiHelper.setDefaultSideMargins(collectTipsCheckBox);

        submitButton = rootView.findViewById(R.id.change_submit_btn);
        submitButton.setOnClickListener(new SubmitClickListener());
        // Starts disabled; only the watchers below and the check box callback turn it on, and only
        // when isFormComplete holds.
        submitButton.setEnabled(false);

        // The area text is watched too, so setAreaInfo and showArea re-evaluate the button just as
        // typing does.
        areaText.addTextChangedListener(new InputWatcher(areaText));
        phoneEdit.addTextChangedListener(new InputWatcher(phoneEdit));
        nameEdit.addTextChangedListener(new InputWatcher(nameEdit));
        detailEdit.addTextChangedListener(new InputWatcher(detailEdit));
    }

    /**
     * Keeps the address id so the next submitted AddressInfo carries it; setting the texts fires
     * the watchers, so the button state follows. A flag of 1 turns the default switch on, and any
     * other value turns it off.
     */
    public void bindAddressInfo(AddressInfo address) {
        addressId = address.getAddressId();
        showArea(address);
        phoneEdit.setText(address.getPhoneNo());
        nameEdit.setText(address.getName());
        detailEdit.setText(address.getDetailAddress());
        boolean isOn = address.getDefaultAddressFlag() == 1;
        defaultAddressSwitch.setChecked(isOn);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        submitButton.setEnabled(isFormComplete());
    }

    public void setAreaInfo(String area) {
        areaText.setText(area);
    }

    public interface AddressInputListener {
        void onSubmit(AddressInfo addressInfo);

        void onAreaClick();
    }

    /**
     * Re-checks completeness after every change of the watched field; the constructor rejects any
     * view that is not a TextView with a ClassCastException.
     */
    private class InputWatcher implements TextWatcher {
        /**
         * 最多输入手机号码位数
         */
        private final int PHONE_LENGTH = 11;

        private TextView view;

        public InputWatcher(View watchedView) {
            if (watchedView instanceof TextView) {
                view = ((TextView) watchedView);
            } else {
                throw new ClassCastException("view must be an instance Of TextView");
            }

        }

        @Override
        public void afterTextChanged(Editable editable) {
            submitButton.setEnabled(isFormComplete());
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        /**
         * For the phone field only, replaces its filters on every change with a single
         * 11-character LengthFilter, which drops any filters set before.
         */
        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            if (view.getId() == R.id.user_info_receiver_telephone) {
                InputFilter[] telFilters = new InputFilter[1];
                telFilters[0] = new InputFilter.LengthFilter(PHONE_LENGTH);
                phoneEdit.setFilters(telFilters);
            }
        }
    }

    private class SubmitClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // An invalid phone shows a toast and stops here, so the listener is not called.
            String phone = phoneEdit.getText().toString();
            if (!isValidPhone(phone)) {
                ToastManager.makeText(ReceiverInfoAddView.this.context, R.string.gift_address_input_receiverphone,
                        0).show();
                return;
            }

            String name = nameEdit.getText().toString();
            String detail = detailEdit.getText().toString();
            String area = areaText.getText().toString();

            // Switch on gives flag 1 and off gives 0. The area is parsed only when non-empty;
            // otherwise province, city and district stay null.
            int isDefaultFlag = (defaultAddressSwitch.isChecked()?1:0);
            AddressInfo address = new AddressInfo();
            if (!TextUtils.isEmpty(area)) {
                parseArea(area, address);
            }

            address.setDetailAddress(detail);
            address.setName(name);
            address.setPhoneNo(phone);
            address.setDefaultAddressFlag(isDefaultFlag);
            // addressId is null if bindAddressInfo was never called, and AddressInfo.getAddressId
            // then reports it as "".
            address.setAddressId(addressId);

            listener.onSubmit(address);
        }
    }

    /**
     * Receives area clicks and submitted addresses; until one is set, area clicks only move focus.
     */
    public void setOnAddressInfoSubmitListener(AddressInputListener listener) {
        this.listener = listener;
    }
}
