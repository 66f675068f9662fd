/*
 * Shop data for one home-map marker, taken from the ShopPopListData list. Field names match the
 * JSON keys, and there are no setters. latitude and longitude are the shop's coordinates as
 * doubles; both counts read 0 when the server omits them.
 */
package com.belvoro.aibanke.bean.homeactivity;

/**
 * One map marker's shop. The map joins these fields with commas into the marker snippet, so
 * shop_name and shop_address must hold none.
 */
public class ShopPopBean {
    /**
     * An int id, unlike the String ids of coupons and messages.
     */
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

    public String getShop_name() {
        return shop_name;
    }

    public String getShop_address() {
        return shop_address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getReturnNum() {
        return returnNum;
    }

    public int getLendedNum() {
        return lendedNum;
    }
}
