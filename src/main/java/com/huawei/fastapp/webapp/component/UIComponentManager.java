/*
 * Keeps the native picker dialogs that the web page asks for, keyed by component id, and relays
 * their events back to JavaScript. procUIEvent turns each command string into a show, update or
 * remove call on the map, and every picker is created with this manager as its IUICallback.
 * handleEvent wraps an event in a componentEventHandle message and sends it through the web view
 * callback's JS bridge, tagged with the web view id. The map is a ConcurrentHashMap, so concurrent
 * gets and puts do not corrupt it.
 */
package com.huawei.fastapp.webapp.component;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.webapp.component.picker.DatePicker;
import com.huawei.fastapp.webapp.component.picker.MultiPicker;
import com.huawei.fastapp.webapp.component.picker.TextPicker;
import com.huawei.fastapp.webapp.component.picker.TimePicker;
import com.huawei.fastapp.webapp.view.IWebViewCallBackInterface;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 组件管理
 *
 */
public class UIComponentManager implements IUICallback {
    private static final String TAG = "UIComponentManager";

    private static final String SELECT_PICKER_INSERT = "selectPickerInsert";
    private static final String SELECT_PICKER_REMOVE = "selectPickerRemove";

    private static final String DATE_PICKER_INSERT = "datePickerInsert";
    private static final String DATE_PICKER_REMOVE = "datePickerRemove";

    private static final String TIME_PICKER_INSERT = "timePickerInsert";
    private static final String TIME_PICKER_REMOVE = "timePickerRemove";

    private static final String MULTI_PICKER_INSERT = "multiPickerInsert";
    private static final String MULTI_PICKER_UPDATE = "multiPickerUpdate";
    private static final String MULTI_PICKER_REMOVE = "multiPickerRemove";

    private Context mContext;

    private IWebViewCallBackInterface mCallback;

    /**
     * Live pickers by id, at most one entry per id, of any picker type.
     */
    private ConcurrentHashMap<String, Object> mUiComponent;

    /**
     * 构造函数
     *
     * @param context  Context
     * @param callback callback
     */
    public UIComponentManager(Context context, IWebViewCallBackInterface callback) {
        this.mContext = context;
        this.mCallback = callback;
        mUiComponent = new ConcurrentHashMap<>();

    }

    /**
     * 删除pickerView
     *
     * @param id 每一个pickerView都有一个ID，根据id删除数据
     */
    private void removePicker(String id) {
        // Only drops the map entry; no method is called on the picker itself.
        mUiComponent.remove(id);
    }

    /**
     * 显示日期控件
     *
     * @param id   每一个pickerView都有一个ID
     * @param data 配置信息
     */
    private void showDatePickerView(String id, JSONObject data) {
        Object def = mUiComponent.get(id);
        DatePicker datePicker;
        // An existing DatePicker under this id is reused with the new settings; any other picker
        // type under the same id is replaced.
        if (def instanceof DatePicker) {
            datePicker = (DatePicker) def;
        } else {
            datePicker = new DatePicker(mContext, id, this);
            mUiComponent.put(id, datePicker);
        }
        datePicker.setAttribute(data);
        datePicker.show();
    }

    /**
     * 显示时间控件
     *
     * @param id   每一个pickerView都有一个ID
     * @param data 配置信息
     */
    private void showTimePickerView(String id, JSONObject data) {
        Object def = mUiComponent.get(id);
        TimePicker timePicker;
        if (def instanceof TimePicker) {
            timePicker = (TimePicker) def;
        } else {
            timePicker = new TimePicker(mContext, id, this);
            mUiComponent.put(id, timePicker);
        }
        timePicker.setAttribute(data);
        timePicker.show();
    }

    /**
     * 显示多选控件
     *
     * @param id   每一个pickerView都有一个ID
     * @param data 配置信息
     */
    private void showMultiPicker(String id, JSONObject data) {
        // Unlike the other pickers, a multi picker is always rebuilt, so any earlier entry under
        // this id is discarded first.
        if (mUiComponent.get(id) != null) {
            mUiComponent.remove(id);
        }
        MultiPicker multiPicker = new MultiPicker(mContext, id, this);
        mUiComponent.put(id, multiPicker);
        multiPicker.setAttribute(data);
        multiPicker.show();
    }

    /**
     * 显示单选控件
     *
     * @param id   每一个pickerView都有一个ID
     * @param data 配置信息
     */
    private void showTextPicker(String id, JSONObject data) {
        Object def = mUiComponent.get(id);
        TextPicker textPicker;
        if (def instanceof TextPicker) {
            textPicker = (TextPicker) def;
        } else {
            textPicker = new TextPicker(mContext, id, this);
            mUiComponent.put(id, textPicker);
        }
        textPicker.setAttribute(data);
        textPicker.show();

    }

    /**
     * 显示更新多选控件
     *
     * @param id   每一个pickerView都有一个ID
     * @param data 配置数据
     */
    private void updateMultiPickerView(String id, JSONObject data) {
        Object def = mUiComponent.get(id);
        MultiPicker multiPicker;
        // Updates reach only an existing multi picker; an id that holds another type or nothing is
        // just logged.
        if (def instanceof MultiPicker) {
            multiPicker = (MultiPicker) def;
            multiPicker.updatePicker(data);
        } else {
            FastLogUtils.e(TAG, "MultiPicker is not exist. ");
        }
    }

    @Override
    public void handleEvent(String type, JSONObject data, String id) {
        FastLogUtils.e(TAG, "event:" + type);
        if (data != null) {
            FastLogUtils.e(TAG, "data = " + data.toJSONString());
        }
        // The message takes the shape {message:"componentEventHandle", componentId:id,
        // componentEventName:type, componentEventData:{extraFields:data}} and is sent as a JSON
        // string to the "callNativeComponentManager" subscription.
        JSONObject extraFields = new JSONObject();
        extraFields.put("extraFields", data);
        JSONObject object = new JSONObject();
        object.put("message", "componentEventHandle");
        object.put("componentId", id);
        object.put("componentEventName", type);
        object.put("componentEventData", extraFields);
        mCallback.getJsCallback().executeSubscribe("callNativeComponentManager", object.toJSONString(),
                mCallback.getWebViewId());
    }

    /**
     * 处理从js侧发送来的命令
     *
     * @param cmdType cmd type
     * @param id      id
     * @param data    cmd data
     */
    public void procUIEvent(String cmdType, String id, JSONObject data) {
        FastLogUtils.d(TAG, "Receive UI Event:" + cmdType + "|  id = " + id);
        // When data is null, every command is dropped, removals included.
        if (data != null) {
            FastLogUtils.d(TAG, "Receive UI Event data = :" + data.toString());
            switch (cmdType) {
                case SELECT_PICKER_INSERT:
                    showTextPicker(id, data);
                    break;
                case SELECT_PICKER_REMOVE:
                    removePicker(id);
                    break;
                case DATE_PICKER_INSERT:
                    showDatePickerView(id, data);
                    break;
                case DATE_PICKER_REMOVE:
                    removePicker(id);
                    break;
                case TIME_PICKER_INSERT:
                    showTimePickerView(id, data);
                    break;
                case TIME_PICKER_REMOVE:
                    removePicker(id);
                    break;
                case MULTI_PICKER_INSERT:
                    showMultiPicker(id, data);
                    break;
                case MULTI_PICKER_UPDATE:
                    updateMultiPickerView(id, data);
                    break;
                case MULTI_PICKER_REMOVE:
                    removePicker(id);
                    break;
                // Unknown command types are ignored.
                default:
                    break;
            }
        } else {
            FastLogUtils.d(TAG, "data is null");
        }
    }

}
