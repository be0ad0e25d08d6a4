/*
 * Holds one prize delivery address: recipient name and phone, province, city, district, detail
 * text, an address id and a default flag, all marked for network transmission, plus a selection
 * flag that carries no such mark. The view that edits addresses fills a new instance on submit,
 * and the add and edit requests send it inside BaseAddressReq.
 */
package com.huawei.litegames.service.personal.prizeaddress.bean;

import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.jsonkit.api.annotation.FieldSecurity;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.jsonkit.api.annotation.SecurityLevel;

import java.io.Serializable;

/**
 * 收货地址
 */
public class AddressInfo extends JsonBean implements Serializable
{
    private static final long serialVersionUID = 6107944491947831368L;
    /**
     * 地址id,用来编辑地址
     */
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @NetworkTransmission
    private String addressId;
    /**
     * 所属城市
     */
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @NetworkTransmission
    private String city;
    /**
     * 是否允许默认收货地址，1代表是，0代表否
     */
    @NetworkTransmission
    private int defaultAddressFlag;
    /**
     * 详细地址
     */
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @NetworkTransmission
    private String detailAddress;
    /**
     * 所属城市区域
     */
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @NetworkTransmission
    private String district;
    /**
     * 收件人
     */
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @NetworkTransmission
    private String name;
    /**
     * 收件人联系方式
     */
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @NetworkTransmission
    private String phoneNo;
    /**
     * 所属省份
     */
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @NetworkTransmission
    private String province;

    /**
     * 地址是否被选中
     */
    private boolean wasSelected;

    /**
     * Returns the same literal as serialVersionUID, so the two must be kept equal by hand.
     */
    public static long getSerialVersionUID() {
        return 6107944491947831368L;
    }

    /**
     * Replaces a null id with an empty string and stores it, so this getter never returns null; an
     * address whose id was never set, or was set to null, reports "".
     */
    public String getAddressId() {
        if (addressId == null){
            addressId = "";
        }
        return addressId;
    }

    public String getCity() {
        return city;
    }

    /**
     * 1 means this is the default address and 0 means it is not; the view maps its switch to
     * exactly these two values.
     */
    public int getDefaultAddressFlag() {
        return defaultAddressFlag;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public String getDistrict() {
        return district;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getProvince() {
        return province;
    }

    public boolean isWasSelected() {
        return wasSelected;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDefaultAddressFlag(int defaultAddressFlag) {
        this.defaultAddressFlag = defaultAddressFlag;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setWasSelected(boolean wasSelected) {
        this.wasSelected = wasSelected;
    }
}
