/*
 * Pairs a user's money balance, held as a double, with a list of WithdrawBean entries, both stored
 * and returned unchecked through getters and setters.
 */
package com.belvoro.aibanke.bean.myredpacketactivity;

import java.util.List;

public class MyRedPacketBean {
    private double userMoney;//double
    private List<WithdrawBean> withdrawList;

    public double getUserMoney() {
        return userMoney;
    }

    public void setUserMoney(double userMoney) {
        this.userMoney = userMoney;
    }

    /**
     * Returns the held list reference, which is null until set.
     */
    public List<WithdrawBean> getWithdrawList() {
        return withdrawList;
    }

    public void setWithdrawList(List<WithdrawBean> withdrawList) {
        this.withdrawList = withdrawList;
    }


}
