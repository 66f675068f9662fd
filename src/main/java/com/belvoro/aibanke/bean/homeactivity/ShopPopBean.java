package com.belvoro.aibanke.bean.homeactivity;

/**
 * One map marker's shop. The map joins these fields with commas into the marker snippet, so
 * shop_name and shop_address must hold none.
 */
public class ShopPopBean {
    private int merchantId;
    private String shop_name;//商户名字
    private String shop_address;//商户地址
    private double latitude;//纬度
    private double longitude;//经度
    private int returnNum;//可归还数量
    private int lendedNum;//可借出数量

    public int getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(int merchantId) {
        this.merchantId = merchantId;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getShop_address() {
        return shop_address;
    }

    public void setShop_address(String shop_address) {
        this.shop_address = shop_address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getReturnNum() {
        return returnNum;
    }

    public void setReturnNum(int returnNum) {
        this.returnNum = returnNum;
    }

    public int getLendedNum() {
        return lendedNum;
    }

    public void setLendedNum(int lendedNum) {
        this.lendedNum = lendedNum;
    }
}
