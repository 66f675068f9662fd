/*
 * Describes one shop through getter and setter pairs covering display text, contact and hours,
 * coordinates, counts and a list of AddressBean entries. Each pair stores and returns its value
 * unchanged, with no range or null checks.
 */
package com.belvoro.aibanke.bean.shopdetailactivity;

import java.util.List;

public class ShopDetailBean {
    private String head_img;//店铺图片
    private String consumption;//消费
    private int chargingPileNum;//充电桩数量
    private String merchantName;//店铺名字
    /**
     * Latitude and longitude are separate doubles with no range check, so a value outside -90..90
     * or -180..180 is stored as given. Left unset, both read 0.0, which is a real point on the
     * equator at the prime meridian.
     */
    private double merchantLatitude;//商家纬度
    private double merchantLongitude;//商家经度
    private String merchantAddress;//商家地址
    /**
     * canLendNum and canReturnNum are plain ints with no check against chargingPileNum or against
     * each other, so a negative or larger count is kept as set.
     */
    private int canLendNum;
    private int canReturnNum;
    /**
     * This is kept as one String, so any hours shown come from this text as given; nothing here
     * parses it into times.
     */
    private String businessTime;//开始营业时间
    private String merchantCall;//商户电话
    /**
     * The AddressBean list is held by reference and is null until set, so callers iterating it
     * need a null check.
     */
    private List<AddressBean> chargingPileAddressList;


    public int getCanLendNum() {
        return canLendNum;
    }

    public void setCanLendNum(int canLendNum) {
        this.canLendNum = canLendNum;
    }

    public int getCanReturnNum() {
        return canReturnNum;
    }

    public void setCanReturnNum(int canReturnNum) {
        this.canReturnNum = canReturnNum;
    }

    public String getMerchantCall() {
        return merchantCall;
    }

    public void setMerchantCall(String merchantCall) {
        this.merchantCall = merchantCall;
    }

    public String getConsumption() {
        return consumption;
    }

    public void setConsumption(String consumption) {
        this.consumption = consumption;
    }

    public String getBusinessTime() {
        return businessTime;
    }

    public void setBusinessTime(String businessTime) {
        this.businessTime = businessTime;
    }

    public int getChargingPileNum() {
        return chargingPileNum;
    }

    public void setChargingPileNum(int chargingPileNum) {
        this.chargingPileNum = chargingPileNum;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public double getMerchantLatitude() {
        return merchantLatitude;
    }

    public void setMerchantLatitude(double merchantLatitude) {
        this.merchantLatitude = merchantLatitude;
    }

    public double getMerchantLongitude() {
        return merchantLongitude;
    }

    public void setMerchantLongitude(double merchantLongitude) {
        this.merchantLongitude = merchantLongitude;
    }

    public String getMerchantAddress() {
        return merchantAddress;
    }

    public void setMerchantAddress(String merchantAddress) {
        this.merchantAddress = merchantAddress;
    }

    public List<AddressBean> getChargingPileAddressList() {
        return chargingPileAddressList;
    }

    public void setChargingPileAddressList(List<AddressBean> chargingPileAddressList) {
        this.chargingPileAddressList = chargingPileAddressList;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }
}
