/*
 * Summarises one shop with an int merchantId, text fields, coordinates and several counts, each
 * behind a getter and setter that store values unchanged.
 */
package com.belvoro.aibanke.bean.shoplistactivity;

public class ShopBean {
    /**
     * merchantId is an int, so an unset id reads as 0 and can't be told apart from a real id of 0.
     */
    private int merchantId;
    private String shop_name;//商户名字
    /**
     * count_number, power_bank_number, canLendNum and canReturnNum are unchecked ints, so a
     * negative value, or a lendable count above power_bank_number, is stored as given.
     */
    private int count_number;//充电桩数量
    private int power_bank_number;//充电宝数量
    private int canLendNum;//可借出数量
    private int canReturnNum;
    private String consumption;
    /**
     * The coordinates are doubles with no range check; left unset, both read 0.0.
     */
    private double latitude;//纬度
    private double longitude;//经度
    /**
     * shop_address and head_img are Strings that read null until set.
     */
    private String shop_address;
    private String head_img;

    public int getCanLendNum() {
        return canLendNum;
    }

    public void setCanLendNum(int canLendNum) {
        this.canLendNum = canLendNum;
    }

    public int getCount_number() {
        return count_number;
    }

    public void setCount_number(int count_number) {
        this.count_number = count_number;
    }

    public int getCanReturnNum() {
        return canReturnNum;
    }

    public void setCanReturnNum(int canReturnNum) {
        this.canReturnNum = canReturnNum;
    }

    public String getConsumption() {
        return consumption;
    }

    public void setConsumption(String consumption) {
        this.consumption = consumption;
    }

    public int getPower_bank_number() {
        return power_bank_number;
    }

    public void setPower_bank_number(int power_bank_number) {
        this.power_bank_number = power_bank_number;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public String getShop_address() {
        return shop_address;
    }

    public void setShop_address(String shop_address) {
        this.shop_address = shop_address;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(int merchantId) {
        this.merchantId = merchantId;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }
}
