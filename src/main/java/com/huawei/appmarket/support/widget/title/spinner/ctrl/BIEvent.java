/*
 * String keys and event names for spinner click and spinner item click events, including name,
 * para, service type and item fields.
 */
package com.huawei.appmarket.support.widget.title.spinner.ctrl;

interface BIEvent {
    String NAME = "name";
    String PARA = "para";

    String SERVICE_TYPE = "service_type";

    String ITEM_NAME = "itemname";
    String ITEM_INDEX = "itemindex";

    String SPINNER_EXTEND_EVENT = "spinner_click";
    String SPINNER_ITEM_EVENT = "spinner_item_click";
}
