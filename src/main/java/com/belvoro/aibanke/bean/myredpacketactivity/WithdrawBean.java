/*
 * A single withdraw amount, parsed by Gson into a double with no setter.
 */
package com.belvoro.aibanke.bean.myredpacketactivity;

/**
 * One withdraw option; price reads 0.0 until set.
 */
public class WithdrawBean {
    private double price;

    public double getPrice() {
        return price;
    }
}
