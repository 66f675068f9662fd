/*
 * Gson fills addr from the JSON key of the same name; there is no setter.
 */
package com.belvoro.aibanke.bean.shopdetailactivity;

/**
 * Where one charging cabinet stands in the shop; addr reads null until set.
 */
public class AddressBean {
    private String addr;

    public String getAddr() {
        return addr;
    }
}
