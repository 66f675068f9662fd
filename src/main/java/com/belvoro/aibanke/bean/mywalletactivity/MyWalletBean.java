/*
 * Holds two double amounts, userMoney and cashPledge, each with a getter and setter; an unset
 * amount reads as 0.0.
 */
package com.belvoro.aibanke.bean.mywalletactivity;

public class MyWalletBean {
    private double userMoney;
    private double cashPledge;

    public double getUserMoney() {
        return userMoney;
    }

    public void setUserMoney(double userMoney) {
        this.userMoney = userMoney;
    }

    public double getCashPledge() {
        return cashPledge;
    }

    public void setCashPledge(double cashPledge) {
        this.cashPledge = cashPledge;
    }
}
