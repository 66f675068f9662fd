/*
 * One order in the order list. Because a missing state reads 0, an order sent without a state
 * looks unpaid. orderTime is text like the two consumption fields.
 */
package com.belvoro.aibanke.bean.myorderlistactivity;

/**
 * One order row. consumptionTime and consumptionMoney are display text, not numbers; state reads 0
 * until set.
 */
public class MyOrderBean {
    private String orderNum;
    private String orderTime;
    private int state;//0未支付 1借用中 2已报失 3已报修 4失败 5已归还
    private String consumptionTime;
    private String consumptionMoney;

    public String getOrderNum() {
        return orderNum;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public int getState() {
        return state;
    }

    public String getConsumptionTime() {
        return consumptionTime;
    }

    public String getConsumptionMoney() {
        return consumptionMoney;
    }
}
