/*
 * One wallet record, with all fields from parsing and no setters. time is a String here, unlike
 * the long millisecond times in the coupon, message and red packet beans.
 */
package com.belvoro.aibanke.bean.mywalletdetaillistactivity;

/**
 * One wallet record. state is the title line and type the channel line, both text; price is
 * signed.
 */
public class WalletDetailBean {
    private String state;
    private String time;
    private double price;
    private String type;

    public String getState() {
        return state;
    }

    public String getTime() {
        return time;
    }

    public double getPrice() {
        return price;
    }

    public String getType() {
        return type;
    }
}
